// Stand-in for the GameCircle SDK, which no registry serves.
package com.amazon.ags.api;

public interface AmazonGamesCallback
{
    void onServiceReady();

    void onServiceNotReady(AmazonGamesStatus status);
}
