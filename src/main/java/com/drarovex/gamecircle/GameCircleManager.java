/*
 * Bridges native game code to the Amazon GameCircle client. Native code picks features with
 * addFeature, then showLogin initializes the client on the UI thread with that feature set. Once
 * the service is ready, a throttled profile request caches the local player and reports alias
 * changes through nativeUserInfoUpdatedCallback. Achievement and leaderboard calls go straight to
 * the shared client instance. Achievement progress is read back, encoded as a JSON array and
 * delivered through the second native callback, and both native callbacks carry the handle given
 * to the constructor.
 */
package com.drarovex.gamecircle;

import android.util.Log;

import com.amazon.ags.api.AGResponseCallback;
import com.amazon.ags.api.AmazonGamesCallback;
import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.AmazonGamesFeature;
import com.amazon.ags.api.AmazonGamesStatus;
import com.amazon.ags.api.achievements.Achievement;
import com.amazon.ags.api.achievements.GetAchievementsResponse;
import com.amazon.ags.api.achievements.UpdateProgressResponse;
import com.amazon.ags.api.leaderboards.SubmitScoreResponse;
import com.amazon.ags.api.profiles.Player;
import com.amazon.ags.api.profiles.RequestPlayerProfileResponse;
import com.drarovex.activity.VerdeActivity;
import com.drarovex.app.VerdeApplication;

import java.util.EnumSet;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameCircleManager
{
    public static String LOG = "GameCircleManager";

    /**
     * These keys are matched case-insensitively by addFeature.
     */
    public static String FEATURE_ACHIEVEMENTS = "achievements";
    public static String FEATURE_WHISPERSYNC = "whispersync";
    public static String FEATURE_LEADERBOARDS = "leaderboards";

    /**
     * Must be filled before showLogin, which hands this set to initialize and refuses to start
     * while it is empty.
     */
    EnumSet<AmazonGamesFeature> gameFeaturesEnabled = EnumSet.noneOf(AmazonGamesFeature.class);

    /**
     * Last profile received; null until the first successful reply, and compared by alias so
     * native code hears only of changes.
     */
    private Player localPlayer;
    /**
     * Time of the last profile request in epoch milliseconds; the starting 0 lets the first
     * request through.
     */
    private long lastRequestForPlayerInfoTimestamp = 0;
    private static long PLAYER_UPDATE_INTERVAL_MILLIS = 1 * 60 * 1000;

    /**
     * Passed back unchanged as the first argument of both native callbacks.
     */
    private int nativeHandle;

    public GameCircleManager(int nativeHandle)
    {
        this.nativeHandle = nativeHandle;
    }

    /**
     * Unknown keys are ignored without error, and adding the same key twice leaves the set
     * unchanged.
     */
    public void addFeature(String key)
    {
        Log.d(LOG, "addFeature " + key);
        if (key.equalsIgnoreCase(FEATURE_ACHIEVEMENTS)) {
            gameFeaturesEnabled.add(AmazonGamesFeature.Achievements);
        } else if (key.equalsIgnoreCase(FEATURE_LEADERBOARDS)) {
            gameFeaturesEnabled.add(AmazonGamesFeature.Leaderboards);
        } else if (key.equalsIgnoreCase(FEATURE_WHISPERSYNC)) {
            gameFeaturesEnabled.add(AmazonGamesFeature.Whispersync);
        }
    }

    private void updateUserInfo()
    {
        // Throttles profile requests to one per 60000 ms. The first call with a client passes
        // because the timestamp starts at 0. The timestamp is set before the reply arrives, so a
        // failed request also blocks retries for a minute.
        if (AmazonGamesClient.getInstance() != null && System.currentTimeMillis() - lastRequestForPlayerInfoTimestamp >= PLAYER_UPDATE_INTERVAL_MILLIS) {
            lastRequestForPlayerInfoTimestamp = System.currentTimeMillis();
            AmazonGamesClient.getInstance().getProfilesClient().getLocalPlayerProfile().setCallback(new AGResponseCallback<RequestPlayerProfileResponse>()
            {
                @Override
                public void onComplete(RequestPlayerProfileResponse result)
                {
                    if (result.isError() || result.getPlayer() == null) {
                        Log.d(LOG, "Error while logging into GameCircle");
                    } else {
                        // Native code is notified only when the alias differs from the cached one,
                        // and the first successful reply always notifies because localPlayer is
                        // null. Native code is told before localPlayer is replaced, so a
                        // getUserName call made from inside that callback still returns the old
                        // alias.
                        if (localPlayer == null || localPlayer.getAlias() == null || !localPlayer.getAlias().equals(result.getPlayer().getAlias())) {
                            nativeUserInfoUpdatedCallback(nativeHandle, result.getPlayer().getAlias());
                            localPlayer = result.getPlayer();
                        }
                    }
                }
            });
        }
    }

    /**
     * Only logs when no feature was added. Otherwise it initializes the client on the UI thread,
     * and the ready callback then fetches the profile.
     */
    public void showLogin()
    {
        if (gameFeaturesEnabled.isEmpty()) {
            Log.d(LOG, "No features enabled");
        } else {
            VerdeActivity.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AmazonGamesClient.initialize(VerdeApplication.getApplication(), new AmazonGamesCallback()
                    {
                        @Override
                        public void onServiceReady()
                        {
                            updateUserInfo();
                            Log.d(LOG, "GameCircle services ready");
                        }

                        @Override
                        public void onServiceNotReady(AmazonGamesStatus status)
                        {
                            // Only these four statuses are logged; any other status passes through
                            // the switch silently.
                            switch (status) {
                                case CANNOT_BIND:
                                    Log.d(LOG, "Could not use GameCircle");
                                    break;
                                case CANNOT_AUTHORIZE:
                                    Log.d(LOG, "Could not authorize with GameCircle");
                                    break;
                                case NOT_AUTHORIZED:
                                    Log.d(LOG, "Device not registered with account");
                                    break;
                                case NOT_AUTHENTICATED:
                                    Log.d(LOG, "GameCircle is not authenticated");
                                    break;
                            }
                        }
                    }, gameFeaturesEnabled);
                }
            });
        }
    }

    public boolean isLoggedIn()
    {
        // getInstance is checked for null first, so isReady is never called on a missing client.
        return AmazonGamesClient.getInstance() != null && AmazonGamesClient.getInstance().isReady();
    }

    /**
     * The profile refresh started here completes asynchronously. The value returned is the alias
     * cached before this call, or an empty string until a profile has arrived.
     */
    public String getUserName()
    {
        updateUserInfo();
        return localPlayer != null ? localPlayer.getAlias() : "";
    }

    /**
     * Alias and user name are the same value here.
     */
    public String getUserAlias()
    {
        return getUserName();
    }

    public void showAchievements()
    {
        AmazonGamesClient.getInstance().getAchievementsClient().showAchievementsOverlay();
    }

    public void getAllAchievements()
    {
        // Without a ready client nothing is requested and no native callback fires.
        if (isLoggedIn()) {
            AmazonGamesClient.getInstance().getAchievementsClient().getAchievements().setCallback(new AGResponseCallback<GetAchievementsResponse>()
            {
                @Override
                public void onComplete(GetAchievementsResponse result)
                {
                    Map<String, Achievement> items = result.getAchievementsMap();
                    // A null map is reported as an empty string, while an empty map yields "[]",
                    // so native code can tell the two apart.
                    if (items == null) {
                        nativeUserUserAchivementsReceivedCallback(nativeHandle, "");
                    } else {
                        // Each entry becomes an object with keys achievementID and progress. For
                        // example, a1 at 50 percent and b2 at 100 give two objects in the map's
                        // iteration order.
                        JSONArray array = new JSONArray();
                        Iterator<Map.Entry<String, Achievement>> iterator = items.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<String, Achievement> entry = iterator.next();
                            // An entry whose put throws is left out, and the loop continues with
                            // the rest.
                            try {
                                JSONObject object = new JSONObject();
                                object.put("achievementID", entry.getKey());
                                object.put("progress", entry.getValue().getProgress());
                                array.put(object);
                            } catch (JSONException e) {
                            }
                        }
                        String jsonString = array.toString();
                        if (jsonString != null) {
                            nativeUserUserAchivementsReceivedCallback(nativeHandle, jsonString);
                        }
                    }
                }
            });
        }
    }

    /**
     * percentComplete goes to updateProgress as the new progress. The response is ignored, so
     * native code gets no success or failure signal.
     */
    public void awardAchievement(final String key, int percentComplete)
    {
        AmazonGamesClient.getInstance().getAchievementsClient().updateProgress(key, percentComplete).setCallback(new AGResponseCallback<UpdateProgressResponse>()
        {
            @Override
            public void onComplete(UpdateProgressResponse result)
            {
            }
        });
    }

    /**
     * The score is submitted to the leaderboard named by key, and as with achievements the result
     * is discarded.
     */
    public void submitScore(final String key, int score)
    {
        AmazonGamesClient.getInstance().getLeaderboardsClient().submitScore(key, score).setCallback(new AGResponseCallback<SubmitScoreResponse>()
        {
            @Override
            public void onComplete(SubmitScoreResponse result)
            {
            }
        });
    }

    /**
     * Opens the SDK's leaderboards overlay on the shared client instance.
     */
    public void showLeaderboards()
    {
        AmazonGamesClient.getInstance().getLeaderboardsClient().showLeaderboardsOverlay();
    }

    /**
     * Called with the local player's alias, under the parameter name userId.
     */
    public static native void nativeUserInfoUpdatedCallback(int handle, String userId);

    /**
     * Receives the JSON array string built in getAllAchievements, or an empty string when the SDK
     * gave no map.
     */
    public static native void nativeUserUserAchivementsReceivedCallback(int handle, String data);
}
