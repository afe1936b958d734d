/* Stand-in for Play Games' leaderboards client (not served here): records submitted scores. */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LeaderboardsClient {
    /** For tests: the last score submitted to each leaderboard id. */
    public static final Map<String, Long> scores = new ConcurrentHashMap<>();

    LeaderboardsClient() {
    }

    /** Submits a score. */
    public void submitScore(String leaderboardId, long score) {
        scores.put(leaderboardId, score);
    }

    /** Intent of the all-leaderboards screen (a plain intent). */
    public Task<Intent> getAllLeaderboardsIntent() {
        return new Task<>(new Intent("games.leaderboards"));
    }

    /** Intent of one leaderboard's screen (a plain intent). */
    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return new Task<>(new Intent("games.leaderboard").putExtra("id", leaderboardId));
    }
}
