/* Stand-in for Play Games' achievements client (not served here): records unlocks. */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AchievementsClient {
    /** For tests: unlocked achievement ids, in order. */
    public static final List<String> unlocked = new CopyOnWriteArrayList<>();

    AchievementsClient() {
    }

    /** Unlocks an achievement. */
    public void unlock(String achievementId) {
        unlocked.add(achievementId);
    }

    /** Intent of the achievements screen (a plain intent). */
    public Task<Intent> getAchievementsIntent() {
        return new Task<>(new Intent("games.achievements"));
    }
}
