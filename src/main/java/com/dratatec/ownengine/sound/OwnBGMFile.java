/*
 * Plays one background-music file from a resolved file path through an Android MediaPlayer that
 * the constructor prepares synchronously at volume 0.5. Looping is set on that player when either
 * the loop flag or the extra constructor flag is true. A second player for the same path can take
 * over when a player that reports to this object completes. onCompletion and onPrepared coordinate
 * that handover through nextIsPrepared and playAfterPrepared, so the next player starts either at
 * once or as soon as its preparation ends. The playback methods act on mCurrentPlayer, and the
 * stop and reset methods also act on mNextPlayer when it exists.
 */
package com.dratatec.ownengine.sound;

import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Build;

import androidx.annotation.Keep;

@Keep
public class OwnBGMFile implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
    private AssetManager am;
    private MediaPlayer mCurrentPlayer;
    private MediaPlayer mNextPlayer;
    private boolean loop;
    private String path;
    private float volume;
    private boolean nextIsPrepared;
    private boolean playAfterPrepared;
    public OwnBGMFile(AssetManager am, boolean loop, String path)
    {
        this(am, loop, path, false);
    }
    /**
     * When _hackBgm is true, looping is forced on even if loop is false, but the loop field still
     * keeps the caller's value, so isLoop reports that value. Any exception from loading or
     * preparing is swallowed, which leaves an unprepared player, and setLooping still runs.
     */
    public OwnBGMFile(AssetManager am, boolean loop, String path, boolean _hackBgm)
    {

        this.am = am;
        this.path = path;
        // This default applies until setVolume is called; OwnBGMPlayer calls setVolume right
        // before every start.
        volume = 0.50f;
        this.loop = loop;
        mCurrentPlayer = new MediaPlayer();

        try
        {
            mCurrentPlayer.setDataSource(path);
            mCurrentPlayer.prepare();
            mCurrentPlayer.setVolume(volume, volume);
        }
        catch (Exception e)
        {
        }
        if(_hackBgm || loop) {
            mCurrentPlayer.setLooping(true);
        }
    }

    /**
     * Builds the second player synchronously and makes this object its completion listener. Below
     * API 16 (JELLY_BEAN) nothing is created and mNextPlayer stays null.
     */
    private void createFirstNextMediaPlayer() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mNextPlayer = new MediaPlayer();
                mNextPlayer.setDataSource(path);
                mNextPlayer.prepare();
                mNextPlayer.setVolume(volume, volume);
                mNextPlayer.setOnCompletionListener(this);
            }
        } catch (Exception e) { }
    }
    /**
     * Reuses the mNextPlayer object, which onCompletion has just reset to idle, so setDataSource
     * is allowed. nextIsPrepared is cleared before prepareAsync so a stale true cannot be read
     * while preparation runs; onPrepared sets it again.
     */
    private void createNextMediaPlayer() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mNextPlayer.setDataSource(path);
                nextIsPrepared = false;
                mNextPlayer.prepareAsync();
                mNextPlayer.setVolume(volume, volume);
            }
        } catch (Exception e) { }
    }

    public float getVolume() {
        return volume;
    }
    /**
     * Also true while paused or before the first start, because it only checks isPlaying.
     */
    public boolean isFinish() {
        return !mCurrentPlayer.isPlaying();
    }
    public boolean isLoop() {
        return loop;
    }
    public boolean isPlaying()
    {
        return mCurrentPlayer.isPlaying();
    }
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Resetting the finished player first returns it to the idle state, so
        // createNextMediaPlayer can load it again once it becomes mNextPlayer.
        mp.reset();
        mCurrentPlayer = mNextPlayer;
        if (nextIsPrepared) {
            mCurrentPlayer.start();
            mNextPlayer = mp;
            playAfterPrepared = false;

            createNextMediaPlayer();
        } else {
            // The next player is still preparing, so onPrepared will start it when preparation
            // finishes instead of setting nextIsPrepared.
            playAfterPrepared = true;
        }
    }
    @Override
    public void onPrepared(MediaPlayer mp) {
        if (playAfterPrepared) {
            mp.start();
            playAfterPrepared = false;
        } else {
            nextIsPrepared = true;
        }

    }
    public void pause()
    {
        mCurrentPlayer.pause();
    }
    /**
     * After this call mCurrentPlayer is null, so isFinish, isPlaying, pause, reset and stop throw
     * NullPointerException, while start and setVolume check for null.
     */
    public void release()
    {
        mCurrentPlayer.release();
        mCurrentPlayer = null;
        if(mNextPlayer != null)
        {
            mNextPlayer.release();
            mNextPlayer = null;
        }
    }
    public void reset()
    {
        mCurrentPlayer.reset();
        if(mNextPlayer != null)
        {
            mNextPlayer.reset();
        }
    }
    public void setVolume(float volume)
    {
        // The stored value is also what createFirstNextMediaPlayer and createNextMediaPlayer apply
        // to a player they set up later.
        this.volume = volume;
        try {
            if(mCurrentPlayer != null)
            {
                mCurrentPlayer.setVolume(volume, volume);
                if (mNextPlayer != null) {
                    mNextPlayer.setVolume(volume, volume);
                }
            }
        } catch (Exception e) { }
    }
    public void start()
    {
        if(mCurrentPlayer != null)
        {
            mCurrentPlayer.start();
        }
    }
    /**
     * A stopped MediaPlayer must be prepared again before it can play, and start here does not
     * re-prepare it.
     */
    public void stop()
    {
        mCurrentPlayer.stop();
        if(mNextPlayer != null)
        {
            mNextPlayer.stop();
        }
    }
}
