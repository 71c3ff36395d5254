/*
 * Runs the manager once the way a host would, under Robolectric with the manager's native
 * callbacks shadowed, and prints the results rather than asserting them. The activity is built
 * first and the clock moved on a minute, as GameCircleManagerTest's setUp does before each test.
 */
package com.drarovex;

import com.drarovex.activity.VerdeActivity;
import com.drarovex.gamecircle.GameCircleManager;
import com.drarovex.gamecircle.ShadowGameCircleManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Plays the host: Android starts VerdeActivity, then the engine drives GameCircleManager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGameCircleManager.class)
public class GameCircleExample
{
    @Test
    public void run()
    {
        // Sends android.util.Log output, including each line the shadow logs for a callback, to
        // the console.
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(VerdeActivity.class).setup();
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        // The 1 comes back as the handle in each shadowed callback, for example "1 Ann" in the
        // user info.
        GameCircleManager manager = new GameCircleManager(1);
        manager.addFeature(GameCircleManager.FEATURE_ACHIEVEMENTS);
        manager.addFeature(GameCircleManager.FEATURE_LEADERBOARDS);
        manager.showLogin();
        System.out.println("logged in " + manager.isLoggedIn());
        System.out.println("user name " + manager.getUserName());
        // The stub client signs in only when the system property gamecircle.player is non-empty;
        // this example never sets it, so the block runs only when the property is supplied to the
        // JVM.
        if (manager.isLoggedIn()) {
            manager.awardAchievement("first_win", 100);
            manager.awardAchievement("collector", 40);
            manager.submitScore("high_score", 1200);
            manager.submitScore("high_score", 900);
            manager.getAllAchievements();
            manager.showAchievements();
            manager.showLeaderboards();
        }
    }
}
