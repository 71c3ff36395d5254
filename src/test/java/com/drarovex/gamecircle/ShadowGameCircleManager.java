// Stand-in for the engine's native library: plays the two native callbacks, records and logs each one.
package com.drarovex.gamecircle;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GameCircleManager.class)
public class ShadowGameCircleManager
{
    /**
     * Static and shared by every test, so GameCircleManagerTest clears both lists in setUp; each
     * entry is the handle, a space and the payload, such as "7 Ann".
     */
    public static final List<String> userInfo = new ArrayList<>();
    public static final List<String> achievements = new ArrayList<>();

    @Implementation
    protected static void nativeUserInfoUpdatedCallback(int handle, String userId)
    {
        // Logged under the manager's tag, so ShadowLog shows each callback in order among the
        // manager's own lines.
        Log.d(GameCircleManager.LOG, "nativeUserInfoUpdatedCallback " + handle + " " + userId);
        userInfo.add(handle + " " + userId);
    }

    /**
     * Receives an empty payload when the Achievements feature is off, recorded as "7 ".
     */
    @Implementation
    protected static void nativeUserUserAchivementsReceivedCallback(int handle, String data)
    {
        Log.d(GameCircleManager.LOG, "nativeUserUserAchivementsReceivedCallback " + handle + " " + data);
        achievements.add(handle + " " + data);
    }
}
