/*
 * Drives the Play Games manager singleton against Robolectric and test versions of the Games
 * clients, whose static collections record unlocked achievements, leaderboard scores, and saved,
 * opened and conflicting snapshots. Each test sets the sign-in state, launches the game and calls
 * tryConnect, then calls manager methods. It checks both the client records and the engine lines
 * that NativeLog captures. Cloud loads go through the saved-games picker, which the test answers
 * by hand through the shadow activity.
 */
package com.dratatec.ownengine.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dratatec.kota.MainActivity;
import com.dratatec.ownengine.sdk.playservice.PlayServiceManager;
import com.dratatec.testing.Game;
import com.dratatec.testing.NativeLog;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.games.SnapshotsClient;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PlayServiceManagerTest {
    /**
     * These are native method names as the engine prints them; NativeLog.calls matches a line
     * equal to the name or starting with the name and a space, so a load result follows the name
     * after one space.
     */
    private static final String FINISH_LOGIN = "PlayServiceManager.callListenerFinishLogin";
    private static final String LOAD_FINISH = "PlayServiceManager.onLoadCloudFinish";

    @Before
    public void setUp() {
        // The client records are static, so without these clears one test's unlocks or saves would
        // break another test's isEmpty checks.
        AchievementsClient.unlocked.clear();
        LeaderboardsClient.scores.clear();
        SnapshotsClient.saved.clear();
        SnapshotsClient.opened.clear();
        SnapshotsClient.conflicts.clear();
    }

    /** Opens the saved-games picker and answers it as the player would. */
    private static void answerPicker(ShadowActivity shadow, int resultCode, android.content.Intent data) {
        PlayServiceManager.getInstance().openLoadCloudData();
        // The picker is started for a result; 9009 is the request code the assertion expects for
        // it, so the answer below goes back under that same code.
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals(9009, picker.requestCode);
        // receiveResult delivers the answer to the activity as onActivityResult would;
        // RESULT_CANCELED with null data models a player backing out.
        shadow.receiveResult(picker.intent, resultCode, data);
    }

    @Test
    public void signedInPlayerUnlocksScoresAndLoadsBackACloudSave() {
        GamesSignInClient.setSignedIn(true);
        PlayersClient.displayName = "Ayu";
        MainActivity activity = Game.launch();
        PlayServiceManager games = PlayServiceManager.getInstance();
        // Capture starts after launch, so only lines from tryConnect onward count.
        NativeLog.start();
        games.tryConnect();
        assertTrue(games.isGoogleAccountConnected());
        // A one-element list shows the finish-login callback ran exactly once.
        assertEquals(List.of(FINISH_LOGIN), NativeLog.calls(FINISH_LOGIN));
        assertEquals("Ayu", games.getName());

        games.unlockAchievement("ach-first");
        games.submitScoreToLeaderboard("board-coins", 1234L);
        games.syncCloudSave("slot-1", "level=7;coins=99", "Level 7");
        assertEquals(List.of("ach-first"), AchievementsClient.unlocked);
        assertEquals(Long.valueOf(1234L), LeaderboardsClient.scores.get("board-coins"));

        // selectResult builds picker result data naming slot-1, as if the player had chosen the
        // save written just above.
        answerPicker(shadowOf(activity), Activity.RESULT_OK, SnapshotsClient.selectResult("slot-1"));
        // The load finishes off the test's thread, so the main looper is pumped until the callback
        // line appears.
        Game.idleUntil(() -> !NativeLog.calls(LOAD_FINISH).isEmpty());
        assertEquals(List.of(LOAD_FINISH + " level=7;coins=99"), NativeLog.calls(LOAD_FINISH));
        assertEquals("level=7;coins=99", games.getTheCloudData());
        // Every snapshot opened for the save or the load has to be closed again by the end.
        assertTrue("a snapshot was left open", SnapshotsClient.opened.isEmpty());
    }

    @Test
    public void saveOverAnotherDevicesSaveResolvesTheConflictAndKeepsThisSave() {
        GamesSignInClient.setSignedIn(true);
        Game.launch();
        PlayServiceManager games = PlayServiceManager.getInstance();
        games.tryConnect();
        // The test seeds an older save, "level=3", and a pending conflict on the same slot, so the
        // next save runs into that conflict.
        SnapshotsClient.saved.put("slot-1", "level=3".getBytes());
        SnapshotsClient.conflicts.add("slot-1");

        games.syncCloudSave("slot-1", "level=7", "Level 7");
        // The conflict resolves in favour of this device: the slot holds level=7, not level=3, and
        // no conflict is left.
        assertEquals("level=7", new String(SnapshotsClient.saved.get("slot-1")));
        assertTrue(SnapshotsClient.conflicts.isEmpty());
        assertTrue("a snapshot was left open", SnapshotsClient.opened.isEmpty());
    }

    @Test
    public void signedOutDropsGameCallsAndQueuedAchievementsOpenAfterSignIn() {
        GamesSignInClient.setSignedIn(false);
        MainActivity activity = Game.launch();
        ShadowActivity shadow = shadowOf(activity);
        PlayServiceManager games = PlayServiceManager.getInstance();
        NativeLog.start();
        games.tryConnect();
        // Even when signed out, tryConnect ends with one finish-login callback.
        assertFalse(games.isGoogleAccountConnected());
        assertEquals(List.of(FINISH_LOGIN), NativeLog.calls(FINISH_LOGIN));
        games.unlockAchievement("ach-first");
        games.submitScoreToLeaderboard("board-coins", 1234L);
        games.syncCloudSave("slot-1", "level=7", "Level 7");
        // Without an account, unlock, submit and sync reach none of the clients.
        assertTrue(AchievementsClient.unlocked.isEmpty());
        assertTrue(LeaderboardsClient.scores.isEmpty());
        assertTrue(SnapshotsClient.saved.isEmpty());

        games.openAchievement();
        // Signed out, opening achievements starts no screen; the request is held until sign-in.
        assertNull(shadow.getNextStartedActivityForResult());
        GamesSignInClient.setSignedIn(true);
        NativeLog.start();
        // After a successful sign-in the held request runs: the achievements screen opens with
        // request code 8999, and the finish callback is not printed.
        games.tryConnect();
        ShadowActivity.IntentForResult opened = shadow.getNextStartedActivityForResult();
        assertEquals(8999, opened.requestCode);
        assertEquals("games.achievements", opened.intent.getAction());
        assertTrue("an action ran instead of the finish callback", NativeLog.calls(FINISH_LOGIN).isEmpty());

        // the player backs out of the picker: the load still finishes, empty
        answerPicker(shadow, Activity.RESULT_CANCELED, null);
        // A cancelled picker still gives one load-finish line whose payload is empty, so it is the
        // name followed by a single space.
        assertEquals(List.of(LOAD_FINISH + " "), NativeLog.calls(LOAD_FINISH));
    }
}
