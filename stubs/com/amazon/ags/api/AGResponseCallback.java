// Stand-in for the GameCircle SDK, which no registry serves.
package com.amazon.ags.api;

public interface AGResponseCallback<T>
{
    void onComplete(T result);
}
