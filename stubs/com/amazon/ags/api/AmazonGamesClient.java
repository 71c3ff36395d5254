// Stand-in for the GameCircle SDK, which no registry serves, in memory. The signed-in player is the
// system property gamecircle.player; this one object is also the profiles, achievements and leaderboards client.
package com.amazon.ags.api;

import android.content.Context;
import android.util.Log;

import com.amazon.ags.api.achievements.Achievement;
import com.amazon.ags.api.achievements.GetAchievementsResponse;
import com.amazon.ags.api.achievements.UpdateProgressResponse;
import com.amazon.ags.api.leaderboards.SubmitScoreResponse;
import com.amazon.ags.api.profiles.Player;
import com.amazon.ags.api.profiles.RequestPlayerProfileResponse;

import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;

public class AmazonGamesClient
{
    public static String LOG = "AmazonGamesClient";

    private static AmazonGamesClient instance;

    private final EnumSet<AmazonGamesFeature> features;
    private final Map<String, Integer> progress = new LinkedHashMap<>();
    private final Map<String, Integer> bestScores = new LinkedHashMap<>();
    private boolean ready;

    private AmazonGamesClient(EnumSet<AmazonGamesFeature> features)
    {
        this.features = EnumSet.copyOf(features);
    }

    public static void initialize(Context context, AmazonGamesCallback callback, EnumSet<AmazonGamesFeature> features)
    {
        instance = new AmazonGamesClient(features);
        instance.ready = !player().isEmpty();
        if (instance.ready) {
            callback.onServiceReady();
        } else {
            callback.onServiceNotReady(AmazonGamesStatus.NOT_AUTHENTICATED);
        }
    }

    public static AmazonGamesClient getInstance()
    {
        return instance;
    }

    private static String player()
    {
        return System.getProperty("gamecircle.player", "");
    }

    public boolean isReady()
    {
        return ready;
    }

    public AmazonGamesClient getProfilesClient()
    {
        return this;
    }

    public AmazonGamesClient getAchievementsClient()
    {
        return this;
    }

    public AmazonGamesClient getLeaderboardsClient()
    {
        return this;
    }

    public Request<RequestPlayerProfileResponse> getLocalPlayerProfile()
    {
        return new Request<>(new RequestPlayerProfileResponse(player().isEmpty() ? null : new Player(player())));
    }

    public Request<UpdateProgressResponse> updateProgress(String id, int percent)
    {
        progress.put(id, percent);
        return new Request<>(new UpdateProgressResponse());
    }

    public Request<GetAchievementsResponse> getAchievements()
    {
        Map<String, Achievement> achievements = null;
        if (features.contains(AmazonGamesFeature.Achievements)) {
            achievements = new LinkedHashMap<>();
            for (Map.Entry<String, Integer> entry : progress.entrySet()) {
                achievements.put(entry.getKey(), new Achievement(entry.getValue()));
            }
        }
        return new Request<>(new GetAchievementsResponse(achievements));
    }

    public Request<SubmitScoreResponse> submitScore(String id, int score)
    {
        bestScores.merge(id, score, Math::max);
        return new Request<>(new SubmitScoreResponse());
    }

    /**
     * Only logs the recorded progress map, where the SDK opens its achievements screen.
     */
    public void showAchievementsOverlay()
    {
        Log.d(LOG, "Achievements overlay " + progress);
    }

    /**
     * Only logs the best-score map, where the SDK opens its leaderboards screen.
     */
    public void showLeaderboardsOverlay()
    {
        Log.d(LOG, "Leaderboards overlay " + bestScores);
    }

    public static class Request<T>
    {
        private final T result;

        Request(T result)
        {
            this.result = result;
        }

        /**
         * Delivers the result at once on the calling thread, whereas the SDK completes requests
         * asynchronously.
         */
        public void setCallback(AGResponseCallback<T> callback)
        {
            callback.onComplete(result);
        }
    }
}
