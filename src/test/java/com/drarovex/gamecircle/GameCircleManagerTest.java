/*
 * Checks the manager against the in-memory GameCircle client and the shadow that records the two
 * native callbacks. setUp clears the client singleton and both recorded lists, names the player
 * Ann, starts the activity and moves the clock on a minute, so every test begins signed out with
 * nothing recorded. Most tests log in through login(), which enables achievements and leaderboards
 * and calls showLogin. They then inspect the recorded callbacks or the overlay lines the client
 * logs.
 */
package com.drarovex.gamecircle;

import static com.drarovex.gamecircle.ShadowGameCircleManager.achievements;
import static com.drarovex.gamecircle.ShadowGameCircleManager.userInfo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.amazon.ags.api.AmazonGamesClient;
import com.drarovex.activity.VerdeActivity;
import com.drarovex.app.VerdeApplication;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGameCircleManager.class)
public class GameCircleManagerTest
{
    private final GameCircleManager manager = new GameCircleManager(7);

    @Before
    public void setUp() throws Exception
    {
        // The client outlives each test in the sandbox.
        Field instance = AmazonGamesClient.class.getDeclaredField("instance");
        // Nulling the static field means no client, with its progress and best scores, is left
        // over from an earlier test.
        instance.setAccessible(true);
        instance.set(null, null);
        // The shadow's lists are static and would otherwise keep entries from earlier tests.
        userInfo.clear();
        achievements.clear();
        // The stub client treats a non-empty gamecircle.player as signed in; a test that needs no
        // player overwrites it.
        System.setProperty("gamecircle.player", "Ann");
        Robolectric.buildActivity(VerdeActivity.class).setup();
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
    }

    private void login()
    {
        // The two names differ in case, so a passing login relies on the manager matching feature
        // names without regard to case.
        manager.addFeature("Achievements");
        manager.addFeature("LEADERBOARDS");
        manager.showLogin();
    }

    private static boolean logged(String tag, String message)
    {
        // Matches a whole message exactly, not a substring.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(message));
    }

    @Test
    public void addFeatureThenShowLoginLogsIn()
    {
        assertTrue(RuntimeEnvironment.getApplication() instanceof VerdeApplication);
        login();
        assertTrue(manager.isLoggedIn());
        // One user-info callback: handle 7 and alias Ann joined by a space.
        assertEquals(List.of("7 Ann"), userInfo);
    }

    @Test
    public void userNameIsThePlayersAlias()
    {
        login();
        assertEquals("Ann", manager.getUserName());
        assertEquals("Ann", manager.getUserAlias());
    }

    @Test
    public void awardedAchievementsAreSentAsJson()
    {
        login();
        manager.awardAchievement("first_win", 100);
        manager.awardAchievement("collector", 40);
        manager.getAllAchievements();
        // The stub keeps progress in insertion order, so the JSON lists first_win before
        // collector.
        assertEquals(List.of("7 [{\"achievementID\":\"first_win\",\"progress\":100},{\"achievementID\":\"collector\",\"progress\":40}]"),
                achievements);
    }

    @Test
    public void leaderboardsOverlayShowsTheBestScore()
    {
        login();
        manager.submitScore("high_score", 1200);
        // The stub keeps the higher of the two scores per board, so the overlay still shows 1200.
        manager.submitScore("high_score", 900);
        manager.showLeaderboards();
        assertTrue(logged(AmazonGamesClient.LOG, "Leaderboards overlay {high_score=1200}"));
    }

    @Test
    public void achievementsOverlayShowsTheAwardedAchievements()
    {
        login();
        manager.awardAchievement("first_win", 100);
        manager.showAchievements();
        assertTrue(logged(AmazonGamesClient.LOG, "Achievements overlay {first_win=100}"));
    }

    @Test
    public void unknownFeaturesInitializeNothing()
    {
        // Only a name the manager does not recognise is added, so it logs that nothing is enabled
        // and never signs in.
        manager.addFeature("chat");
        manager.showLogin();
        assertTrue(logged(GameCircleManager.LOG, "No features enabled"));
        assertFalse(manager.isLoggedIn());
        assertEquals("", manager.getUserName());
    }

    @Test
    public void withoutAPlayerNothingIsLoggedInOrSent()
    {
        // An empty player makes the stub call onServiceNotReady with NOT_AUTHENTICATED.
        System.setProperty("gamecircle.player", "");
        login();
        assertTrue(logged(GameCircleManager.LOG, "GameCircle is not authenticated"));
        assertFalse(manager.isLoggedIn());
        assertEquals("", manager.getUserName());
        // Even when asked directly, the manager sends no achievements while signed out.
        manager.getAllAchievements();
        assertTrue(userInfo.isEmpty());
        assertTrue(achievements.isEmpty());
    }

    @Test
    public void aliasIsReportedOnlyWhenChangedAndAtMostOnceAMinute()
    {
        login();
        // Timeline: login reports Ann. A minute later getUserName finds no change and reports
        // nothing. Bob is then set, but the name is not read again yet, so Ann is returned and
        // nothing new is recorded. Another minute on, Bob is read and recorded as "7 Bob".
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        manager.getUserName();
        System.setProperty("gamecircle.player", "Bob");
        assertEquals("Ann", manager.getUserName());
        assertEquals(List.of("7 Ann"), userInfo);
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        assertEquals("Bob", manager.getUserName());
        assertEquals(List.of("7 Ann", "7 Bob"), userInfo);
    }

    @Test
    public void achievementsOutsideTheFeaturesAreSentAsEmpty()
    {
        // Without the Achievements feature the stub returns a null map, and the manager sends an
        // empty string, recorded as "7 ".
        manager.addFeature("leaderboards");
        manager.showLogin();
        manager.getAllAchievements();
        assertEquals(List.of("7 "), achievements);
    }
}
