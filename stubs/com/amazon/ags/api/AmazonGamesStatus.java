// Stand-in for the GameCircle SDK, which no registry serves.
package com.amazon.ags.api;

public enum AmazonGamesStatus
{
    CANNOT_BIND, CANNOT_AUTHORIZE, NOT_AUTHORIZED, NOT_AUTHENTICATED
}
