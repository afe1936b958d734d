/*
 * Checks the game's music and sound-effect player against Robolectric's media player shadows.
 * setUp records every MediaPlayer made, launches the game through an ActivityController so
 * lifecycle steps can be driven, and fetches the player singleton. place writes a file and
 * registers its duration, so a track or effect ends once the main looper's clock moves on by that
 * much. The helpers find players by data source and state. Effects start asynchronously, so the
 * tests wait with Game.idleUntil before counting playing players.
 */
package com.dratatec.ownengine.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.util.DataSource.toDataSource;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Looper;

import com.dratatec.kota.MainActivity;
import com.dratatec.testing.Game;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class OwnBGMPlayerTest {
    /**
     * The helpers iterate this list while effects may still be adding players; a copy-on-write
     * list iterates over a snapshot and never throws on concurrent adds.
     */
    private final List<MediaPlayer> created = new CopyOnWriteArrayList<>();
    private ActivityController<MainActivity> game;
    private MainActivity activity;
    private OwnBGMPlayer bgm;

    @Before
    public void setUp() {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created.add(player));
        // The controller is kept so tests can drive pause, stop, restart and resume.
        game = Game.controller(Game.launcherIntent()).setup();
        activity = game.get();
        bgm = OwnBGMPlayer.getInstance();
    }

    /** Places a sound of that length in the files directory, where the game looks for documents. */
    private String place(String name, int durationMs) throws Exception {
        // The file only has to exist; its length comes from the media info registered next under
        // the same absolute path.
        Files.write(new File(path(name)).toPath(), new byte[1]);
        ShadowMediaPlayer.addMediaInfo(toDataSource(path(name)), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        return name;
    }

    private String path(String name) {
        return new File(activity.getFilesDir(), name).getAbsolutePath();
    }

    /** The player last given that document. */
    private MediaPlayer player(String name) {
        MediaPlayer found = null;
        for (MediaPlayer player : created) {
            // The loop keeps overwriting, so when several players had the document, the last one
            // made is returned.
            if (toDataSource(path(name)).equals(shadowOf(player).getDataSource())) found = player;
        }
        return found;
    }

    /** How many players are playing that document. */
    private int playing(String name) {
        int n = 0;
        for (MediaPlayer player : created) {
            // Only STARTED players count, so paused, prepared or released ones are left out.
            if (toDataSource(path(name)).equals(shadowOf(player).getDataSource())
                    && shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED) n++;
        }
        return n;
    }

    /** The earliest made player of that track that is prepared and not started. */
    private MediaPlayer queued(Uri track) {
        for (MediaPlayer player : created) {
            // The first match returns, so the earliest queued player wins; the URI becomes a data
            // source with the activity as context, the same way it was registered.
            if (toDataSource(activity, track).equals(shadowOf(player).getDataSource())
                    && shadowOf(player).getState() == ShadowMediaPlayer.State.PREPARED) return player;
        }
        return null;
    }

    private static void advance(int ms) {
        // idleFor moves the looper clock forward, and that is what ends shadow playback of a given
        // length.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void musicLoopModesChangeVolumeStopAndPause() throws Exception {
        // The three add methods give three loop modes: looping, play once, and special loop.
        int looped = bgm.addMusic(place("a.ogg", 5000));
        int once = bgm.addNotLoopMusic(place("b.ogg", 5000));
        int special = bgm.addMusicSpecialLoop(place("c.ogg", 5000));

        bgm.changeMusic(looped);
        MediaPlayer a = player("a.ogg");
        assertTrue(a.isPlaying());
        assertTrue(a.isLooping());
        bgm.setBGMVolume(0.7f);
        // The volume applies to the running player at once; the left channel is checked.
        assertEquals(0.7f, shadowOf(a).getLeftVolume(), 0f);

        // Switching to a set of tracks releases the previous player (END), and the new ones take
        // the current 0.7 volume.
        bgm.changeMusic(new int[] {once, special});
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(a).getState());
        MediaPlayer b = player("b.ogg");
        MediaPlayer c = player("c.ogg");
        assertTrue(b.isPlaying() && c.isPlaying());
        assertFalse(b.isLooping());
        assertTrue(c.isLooping());
        assertEquals(0.7f, shadowOf(b).getLeftVolume(), 0f);

        // pause holds every track; resume restarts the looping ones only
        bgm.onPause();
        assertFalse(b.isPlaying() || c.isPlaying());
        bgm.onResume();
        assertFalse(b.isPlaying());
        assertTrue(c.isPlaying());

        // Stopping releases that player, and isFinish then reports true for its id.
        bgm.stopMusic(special);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(c).getState());
        assertTrue(bgm.isFinish(special));
    }

    @Test
    public void loopingMusicPausesAndResumesWithTheGame() throws Exception {
        int looped = bgm.addMusic(place("a.ogg", 5000));
        int special = bgm.addMusicSpecialLoop(place("c.ogg", 5000));
        bgm.changeMusic(new int[] {looped, special});

        // Only the activity lifecycle is driven here, yet both looping tracks pause and later
        // restart.
        game.pause().stop();
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player("a.ogg")).getState());
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player("c.ogg")).getState());
        game.restart().start().resume();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player("a.ogg")).getState());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player("c.ogg")).getState());
    }

    @Test
    public void effectsShareEightChannelsAndSpecialOnesGoThroughSoundPool() throws Exception {
        int hit = bgm.addSFX(place("hit.ogg", 100));
        // Nine requests meet eight channels, so only eight play; after 100 ms, the effect's
        // length, all have ended.
        for (int i = 0; i < 9; i++) bgm.playSFX(hit);
        Game.idleUntil(() -> playing("hit.ogg") == 8);
        advance(100);
        assertEquals(0, playing("hit.ogg"));

        // finished channels are free again
        bgm.playSFX(hit);
        Game.idleUntil(() -> playing("hit.ogg") == 1);

        // a special effect plays through SoundPool, not while the game is paused
        int ding = bgm.addSFX(place("ding.ogg", 100), true);
        // The pool is read by reflection from the soundPool field so its played paths can be
        // checked.
        Field field = SoundPoolManager.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        SoundPool pool = (SoundPool) field.get(SoundPoolManager.getInstance());
        bgm.onPause();
        bgm.playSFX(ding);
        assertFalse(shadowOf(pool).wasPathPlayed(path("ding.ogg")));
        bgm.onResume();
        bgm.playSFX(ding);
        assertTrue(shadowOf(pool).wasPathPlayed(path("ding.ogg")));
        // The special effect plays at rate 1 and never gets a MediaPlayer.
        assertEquals("normal speed", 1f, shadowOf(pool).getPathPlaybacks(path("ding.ogg")).get(0).rate, 0f);
        assertNull(player("ding.ogg"));
    }

    @Test
    public void effectsThatFailToLoadGiveTheirChannelBack() throws Exception {
        // No file is placed, so this load fails.
        int gone = bgm.addSFX("gone.ogg"); // no such file
        int hit = bgm.addSFX(place("hit.ogg", 100));
        // Each of the eight sequences starts with the missing part; the single hit below can only
        // play if every failed part gave its channel back.
        for (int i = 0; i < 8; i++) bgm.playSFXSequence(new int[] {gone, hit});
        bgm.playSFX(hit);
        Game.idleUntil(() -> playing("hit.ogg") == 1);
        advance(100);

        for (int i = 0; i < 8; i++) bgm.playSFX(gone);
        // Waiting for all eight failure logs makes sure each failure has finished before the
        // channel check.
        Game.idleUntil(() -> ShadowLog.getLogsForTag("FAILED TO PLAY").size() == 8);
        bgm.playSFX(hit);
        Game.idleUntil(() -> playing("hit.ogg") == 1);
    }

    @Test
    public void sequencePlaysItsPartsInTurnOnOneChannel() throws Exception {
        int[] parts = {bgm.addSFX(place("s1.ogg", 100)), bgm.addSFX(place("s2.ogg", 100)), bgm.addSFX(place("s3.ogg", 100))};
        bgm.playSFXSequence(parts);
        Game.idleUntil(() -> playing("s1.ogg") == 1);
        // This is the channel that took the first part.
        MediaPlayer channel = player("s1.ogg");
        advance(100);
        // After 100 ms the same MediaPlayer holds the second part, so the whole sequence reuses
        // one player.
        assertEquals(channel, player("s2.ogg"));
        assertEquals(1, playing("s2.ogg"));
        advance(100);
        // The third part may need more looper pumping before it starts.
        Game.idleUntil(() -> playing("s3.ogg") == 1);
        assertEquals(channel, player("s3.ogg"));
    }

    @Test
    public void uriTrackRepeatsUntilTheNextOneReplacesIt() {
        Uri song = Uri.parse("content://media/song"), other = Uri.parse("content://media/other");
        // Both content URIs are registered as 1000 ms tracks.
        ShadowMediaPlayer.addMediaInfo(toDataSource(activity, song), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.addMediaInfo(toDataSource(activity, other), new ShadowMediaPlayer.MediaInfo(1000, 0));
        bgm.playFromURI(activity, new Intent().setData(song), 0);
        // a device starts the queued player when the one before it ends; here the test does
        for (int round = 0; round < 4; round++) {
            advance(1000);
            // After each 1000 ms round, a prepared player of the same song must be waiting; the
            // test starts it itself.
            MediaPlayer next = queued(song);
            assertNotNull("the track stopped repeating in round " + round, next);
            next.start();
        }

        // Switching to another URI releases every player of the first song, queued ones included,
        // and leaves exactly one player playing.
        bgm.playFromURI(activity, new Intent().setData(other), 0);
        for (MediaPlayer player : created) {
            if (toDataSource(activity, song).equals(shadowOf(player).getDataSource())) {
                assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
            }
        }
        assertEquals(1, created.stream().filter(MediaPlayer::isPlaying).count());
    }
}
