/*
 * Central audio service for the engine, covering background music, short effects and playback of a
 * URI handed in through an Intent. Music and effects are registered first, and the returned ids
 * are their list positions, used by every later play, stop and volume call. Music playback
 * resolves an id to a path, then to a cached OwnBGMFile, which is created on first use with the
 * loop mode recorded at registration. Pool effects are claimed by setting sfxIsRunning, then
 * loaded asynchronously. This object, as each pool player's listener, starts them in onPrepared
 * and frees them or moves on through a queued sequence in onCompletion.
 */
package com.dratatec.ownengine.sound;

import android.content.Intent;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.Keep;

import com.dratatec.ownengine.OwnActivity;
import com.dratatec.ownengine.io.AssetsLoader;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Singleton that is null until initialize runs. Music ids index the path list musicPaths, and
 * players are loaded lazily into activeMusic keyed by path. SFX go through an 8-slot MediaPlayer
 * pool, or through SoundPool when marked special.
 */
@Keep public class OwnBGMPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener{
	private static OwnBGMPlayer instance;
	public static OwnBGMPlayer getInstance() {
		return instance;
	}
	/**
	 * Must run before getInstance is used. It also creates the SoundPoolManager singleton, which
	 * reads the effect volume back from this instance.
	 */
	public static void initialize(AssetManager am, OwnActivity activity) {
		instance = new OwnBGMPlayer(am, activity);
		SoundPoolManager.initialize(am, activity);
	}
	private OwnActivity activity;
	private AssetManager assetManager;
	private HashMap<String, OwnBGMFile> activeMusic;
	private List<String> musicPaths;
	private List<String> sfxes;
	/**
	 * Loop mode per music id: 1 loops, 0 loops through the forced-looping flag of OwnBGMFile, and
	 * -1 plays once.
	 */
	private HashMap<Integer, Integer> bgmLoop;
	/**
	 * Remaining effect ids still queued for a pool channel; null or absent means the channel has
	 * nothing more to play.
	 */
	private HashMap<MediaPlayer, int[]> sfxSequenceMap;
	/**
	 * Maps an effect id to the sample id returned by SoundPoolManager.loadSound.
	 */
	private HashMap<Integer, Integer> specialSFX;
	
	private MediaPlayer[] sfxPool;
	/**
	 * Parallel to sfxPool by index: true from the moment a slot is claimed until its effect
	 * completes or fails to load.
	 */
	private boolean[] sfxIsRunning;
    
    private boolean isGamePaused;
    
    private float bgmGeneralVolume;
    private float sfxGeneralVolume;

    /**
     * Ids last passed to changeMusic. It starts empty, so stopCurTrack and setBGMVolume do nothing
     * before the first change.
     */
    private int[] curTrack;

	private OwnBGMPlayer(AssetManager am, OwnActivity act) {
		this.activity = act;
		activeMusic = new HashMap<>();
		musicPaths = new LinkedList<>();
		sfxes = new LinkedList<>();
		bgmLoop = new HashMap<>();
		specialSFX = new HashMap<>();
		sfxSequenceMap = new HashMap<>();
		assetManager = am;
        curTrack = new int[0];

		sfxPool = new MediaPlayer[8];
		sfxIsRunning = new boolean[8];
        
		for(int i = 0; i < sfxPool.length; ++i)
		{
			sfxPool[i] = new MediaPlayer();
			sfxIsRunning[i] = false;
			sfxPool[i].setOnPreparedListener(this);
			sfxPool[i].setOnCompletionListener(this);
		}

		sfxGeneralVolume = 0.2f;
		bgmGeneralVolume = 0.3f;
	}
	
	/**
	 * Returns the first free slot and marks it busy before returning it, so the same slot is not
	 * handed out twice; returns null when all eight are busy.
	 */
	private MediaPlayer getAChannelForSFX()
	{
		for(int i = 0; i < sfxPool.length; ++i)
		{
			if(sfxPool[i] == null || !sfxIsRunning[i])
			{
				sfxIsRunning[i] = true;
				return sfxPool[i];
			}
		}
		
		return null;
	}
	
	/**
	 * activeMusic is keyed by the unresolved path, while the player receives the full path. A loop
	 * mode other than 0, 1 or -1 leaves mp null, and null is what gets stored and returned.
	 */
	private OwnBGMFile loadMusic(String path, Integer loopMode) {
		OwnBGMFile mp = null;
		if(loopMode == 0) {
			mp = new OwnBGMFile(assetManager, true, AssetsLoader.getInstance().getFullPathForDoc(path), true);
		} else if (loopMode == 1) {
			mp = new OwnBGMFile(assetManager, true, AssetsLoader.getInstance().getFullPathForDoc(path));
		} else if(loopMode == -1) {
			mp = new OwnBGMFile(assetManager, false, AssetsLoader.getInstance().getFullPathForDoc(path));
		}

		activeMusic.put(path, mp);

		return mp;
	}
	private String loadSFX(String path) {
		return AssetsLoader.getInstance().getFullPathForDoc(path);
	}
	/**
	 * Playback does not begin here: prepareAsync returns at once and onPrepared starts the
	 * channel. If loading throws, the queued sequence is dropped and the channel's slot is found
	 * by its position in sfxPool and freed.
	 */
	private void playSFX(MediaPlayer channel, int soundID)
	{
		if(channel == null)
		{
			return;
		}
		
		try
		{
            Log.d("Play SFX Seq","soundID: " + soundID);
			channel.setDataSource(sfxes.get(soundID));
			channel.prepareAsync();
			
			channel.setVolume(sfxGeneralVolume, sfxGeneralVolume);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			sfxSequenceMap.put(channel, null);
			sfxIsRunning[Arrays.asList(sfxPool).indexOf(channel)] = false;
		}
	}

	/**
	 * Ids are positions in musicPaths, while players are shared per path. For example,
	 * addMusic("a") returns 0 and addNotLoopMusic("a") returns 1. Both ids then use
	 * activeMusic["a"], and whichever id loads it first decides its loop mode.
	 */
	public int addMusic(String path) {
		musicPaths.add(path);
		int musicId = musicPaths.size() - 1;
		bgmLoop.put(musicId, 1);//Loop Mode
		return musicId;
	}
    
    public int addMusicSpecialLoop(String path) {
        musicPaths.add(path);
        int musicId = musicPaths.size() - 1;
        bgmLoop.put(musicId, 0);//Loop Mode
        return musicId;
    }
	
	public int addNotLoopMusic(String path) {
		musicPaths.add(path);
		int musicId = musicPaths.size() - 1;
		bgmLoop.put(musicId, -1);//No Loop Mode
		return musicId;
	}

	/**
	 * Unlike music, the effect path is resolved to its full path once, at registration.
	 */
	public int addSFX(String path) {
		sfxes.add(loadSFX(path));
		return sfxes.size() - 1;
	}

	/**
	 * The unresolved path is passed on because SoundPoolManager.loadSound resolves it itself. The
	 * returned id always indexes sfxes, even for special effects.
	 */
	public int addSFX(String path, boolean special) {
		int sfxid = addSFX(path);
		if(special) {
			int soundId = SoundPoolManager.getInstance().loadSound(path);
			specialSFX.put(sfxid, soundId);
		}
		return sfxid;
	}
	
	public void changeMusic(int mpId) {
        stopCurTrack();
        Log.d("CHANGE MUSIC", "MUSIC: " + mpId);
        curTrack = new int[]{mpId};
        playMusic(curTrack);
	}

    /**
     * The array is kept by reference, so later changes the caller makes to it change what
     * stopCurTrack and setBGMVolume act on.
     */
    public void changeMusic(int[] mpId) {
        stopCurTrack();
        Log.d("CHANGE MUSIC", "MUSIC: " + Arrays.toString(mpId));
        curTrack = mpId;
        playMusic(curTrack);
    }

    public float getBGMVolume() {
        return bgmGeneralVolume;
    }

	public float getSFXVolume() {
		return sfxGeneralVolume;
	}
	
	/**
	 * An id whose player was never loaded, or was nulled by stopMusic, counts as finished. An id
	 * outside musicPaths throws from List.get.
	 */
	public boolean isFinish(int mpId) {
		OwnBGMFile mp = activeMusic.get(musicPaths.get(mpId));
		if (mp == null) {
			return true;
		} else {
			return mp.isFinish();
		}
	}

	/**
	 * Only pool players have this listener. Trace for playSFXSequence([3,5,7]): 3 plays and [5,7]
	 * is stored. On completion the length is 2, so [7] is stored and 5 plays on the same channel.
	 * On the next completion the length is 1, so the slot is freed and 7 goes through
	 * playSFX(int), which rechecks pause and special routing and picks the first free slot.
	 */
	@Override
	public void onCompletion(final MediaPlayer mp) {
		try {
			// stop then reset returns the player to idle, which is needed before setDataSource can
			// load the next effect.
			mp.stop();
			for(int i = 0; i < sfxPool.length; ++i) {
				if(sfxPool[i] == mp) {
					mp.reset();
					
					int[] sequence = sfxSequenceMap.get(mp);
					if(sequence == null || sequence.length == 0)
					{
						sfxSequenceMap.put(mp, null);
						sfxIsRunning[i] = false;
						return;
					}
					
					if(sequence.length > 1)
					{
						sfxSequenceMap.put(mp, Arrays.copyOfRange(sequence, 1, sequence.length));
						playSFX(mp, sequence[0]);
						return;
					}
					
					sfxSequenceMap.put(mp, null);
					sfxIsRunning[i] = false;
					playSFX(sequence[0]);
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returning false lets the framework go on to call the player's completion listener.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.d("MEDIA PLAYER ERROR: ", what + " " + extra);
		mp.release();
		return false;
	}

    /**
     * Only music is paused. isGamePaused makes playSFX(int) drop new effects until onResume.
     */
    public void onPause() {
        for (Map.Entry<String, OwnBGMFile> entry : activeMusic.entrySet()) {
            if (entry.getValue() != null && entry.getValue().isPlaying()) {
                entry.getValue().pause();
            }
        }
        isGamePaused = true;
    }

    @Override
	public void onPrepared(MediaPlayer mp) {
        mp.start();
	}

    /**
     * Starts every loaded track whose isLoop is true, so tracks registered with addNotLoopMusic
     * stay paused after a resume.
     */
    public void onResume() {
        for (Map.Entry<String, OwnBGMFile> entry : activeMusic.entrySet()) {
            if (entry.getValue() != null && entry.getValue().isLoop()) {
                entry.getValue().start();
            }
        }
        isGamePaused = false;
    }

    /**
     * State for playFromURI: two players that alternate, plus the URI their completion listeners
     * reload from.
     */
    MediaPlayer mPlayer;
	MediaPlayer mp2;
	Uri uri;
	/**
	 * Builds two players on the same URI and links mPlayer to mp2 with setNextMediaPlayer so
	 * playback moves to mp2 when mPlayer ends. Each completion listener releases the finished
	 * player, builds a fresh one, prepares it and links it after the other one, so playback keeps
	 * alternating. Volume is fixed at 0.5 and does not follow bgmGeneralVolume.
	 */
	public void playFromURI(final OwnActivity context, Intent intent, int mpId) {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
        }
        if (mp2 != null) {
            mp2.stop();
            mp2.release();
        }

        mPlayer = new MediaPlayer();
        mPlayer.setOnErrorListener(this);

        try
        {
			// Kept in a field because the completion listeners rebuild players long after this
			// call has returned.
			uri = intent.getData();
			mPlayer.setDataSource(context, intent.getData());
			// setNextMediaPlayer needs API 16; below that only mPlayer is built and it plays once.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			{
				mp2 = new MediaPlayer(); 
				mp2.setDataSource(context, intent.getData());
				mp2.prepare();
				mp2.setVolume(0.5f, 0.5f);
				mp2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(final MediaPlayer mp) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            mp.release();
                            mp2 = new MediaPlayer();
                            try {
                                mp2.setDataSource(context, uri);
                                mp2.prepare();
                            } catch (Exception e) { return; }
                            mp2.setVolume(0.5f, 0.5f);
                            // Registering the same listener on the replacement keeps the chain
                            // going on every later completion.
                            mp2.setOnCompletionListener(this);
                            mPlayer.setNextMediaPlayer(mp2);
                        }
                    }
                });
                // mp2 was prepared synchronously above, which setNextMediaPlayer requires.
                mPlayer.setNextMediaPlayer(mp2);
            }
        } catch (Exception e) {
			e.printStackTrace();
        }
        try {
            mPlayer.prepare();
            mPlayer.setVolume(0.5f, 0.5f);
            mPlayer.start();
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(final MediaPlayer mp) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mp.release();
                        mPlayer = new MediaPlayer();
                        try {
                            mPlayer.setDataSource(context, uri);
                            mPlayer.prepare();
                        } catch (Exception e) {
                            return;
                        }
                        mPlayer.setVolume(0.5f, 0.5f);
                        mPlayer.setOnCompletionListener(this);
                        mp2.setNextMediaPlayer(mPlayer);
                    }
                }
            });
        } catch (Exception E) { }

	}
	/**
	 * Loads the track on first use and returns early when it is already playing, so repeated calls
	 * do not restart it. curTrack is not changed. A missing loop entry defaults to 0 (forced
	 * looping).
	 */
	public void playMusic(int mpId, float volume) {
		OwnBGMFile mp = activeMusic.get(musicPaths.get(mpId));
		Integer loopobj = bgmLoop.get(mpId);
		int loop = 0;
		if(loopobj != null) {
			loop = loopobj.intValue();
		}
		if (mp == null) {
			mp = loadMusic(musicPaths.get(mpId), loop);
		}
		if(mp.isPlaying()) {
			return;
		}
		try {
			mp.setVolume(volume);
			mp.start();
		} catch (Exception e) { e.printStackTrace(); }
	}

    /**
     * The return below leaves the whole loop, so with [2,4] and track 2 already playing, track 4
     * is not started.
     */
    public void playMusic(int[] mpId) {
        for (int i = 0; i <mpId.length ; i++) {
            OwnBGMFile mp = activeMusic.get(musicPaths.get(mpId[i]));
            Integer loopobj = bgmLoop.get(mpId[i]);
            int loop = 0;
            if (loopobj != null) {
                loop = loopobj.intValue();
            }
            if (mp == null) {
                mp = loadMusic(musicPaths.get(mpId[i]), loop);
            }
            if (mp.isPlaying()) {
                return;
            }
            try {
                mp.setVolume(bgmGeneralVolume);
                mp.start();
                Log.d("PLAYING SOUND", "ID: " + mpId[i]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

	/**
	 * The effect is dropped while paused or when all eight slots are busy. The slot is claimed on
	 * the calling thread before the worker thread starts, so a second call picks a different slot.
	 * The worker only loads the effect, and onPrepared starts it.
	 */
	public void playSFX(final int sfxId)
	{
    if(isGamePaused)
    {
      return;
    }
    if(specialSFX.containsKey(sfxId))  {

        int soundId = specialSFX.get(sfxId);
        SoundPoolManager.getInstance().playSound(soundId);

    } else {
        try {
    		int channelId = -1;
    		for(int i = 0; i < sfxPool.length; ++i) {
    			if(sfxPool[i] == null || !sfxIsRunning[i])
    			{
    				channelId = i;
    				break;
    			}
    		}
    		// every channel is busy
    		if(channelId < 0)
    		{
    			return;
    		}
    		
    		final int channel = channelId;
    		sfxIsRunning[channel] = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try
                    {
                        sfxPool[channel].setDataSource(sfxes.get(sfxId));
                        sfxPool[channel].prepareAsync();
                        sfxPool[channel].setVolume(sfxGeneralVolume, sfxGeneralVolume);
                    }
                    catch (Exception e)
                    {
                        sfxIsRunning[channel] = false;
                        Log.d("FAILED TO PLAY", "" + sfxes.get(sfxId));
                        e.printStackTrace();
                    }
                }
            }).start();
        } catch (Exception e) {
    		Log.d("FAILED TO PLAY", "" + sfxes.get(sfxId));
            e.printStackTrace();
        }

    	
    }

	}
	
	/**
	 * Needs at least one id: with an empty array, copyOfRange(arr, 1, 0) throws after a channel
	 * has been claimed. This path ignores isGamePaused and specialSFX.
	 */
	public void playSFXSequence(int[] _sfxSequence)
	{
		MediaPlayer channel = getAChannelForSFX();
		if(channel != null)
		{
			sfxSequenceMap.put(channel, Arrays.copyOfRange(_sfxSequence, 1, _sfxSequence.length));
			playSFX(channel, _sfxSequence[0]);
		}
	}
    
    /**
     * Applies at once to loaded tracks in curTrack, skipping ids past musicPaths, and is also the
     * volume playMusic(int[]) uses for later starts.
     */
    public void setBGMVolume(float volume) {
        bgmGeneralVolume = volume;
        if (curTrack.length > 0) {
            for (int i = 0; i < curTrack.length; i++) {
                if (curTrack[i] < musicPaths.size()) {
                    OwnBGMFile mp = activeMusic.get(musicPaths.get(curTrack[i]));
                    if (mp != null) {
                        mp.setVolume(volume);
                    }
                }
            }
        }
    }
    
    /**
     * Only effects started later use the new value, and SoundPoolManager reads it on every play.
     */
    public void setSFXVolume(float volume)
    {
        sfxGeneralVolume = volume;
    }

	public void setVolume(int mpId, float volume) {
		OwnBGMFile mp = activeMusic.get(musicPaths.get(mpId));
		if (mp == null) {
			return;
		} else {
			mp.setVolume(volume);
		}
	}
    /**
     * curTrack is left as it is, so a later setBGMVolume still reaches these ids if they are
     * reloaded.
     */
    public void stopCurTrack() {
        if (curTrack.length > 0) {
            for (int i = 0; i <curTrack.length ; i++) {
                if (curTrack[i] < musicPaths.size()) {
                    stopMusic(curTrack[i]);
                }
            }
        }
    }
	/**
	 * Ids outside musicPaths are ignored. If the track was never loaded, mp is null and the
	 * NullPointerException is caught. Storing null afterwards makes the next playMusic build a new
	 * player from scratch.
	 */
	public void stopMusic(int mpId) {
		if(mpId < 0 || mpId >= musicPaths.size()) {
			return;
		}
		OwnBGMFile mp = activeMusic.get(musicPaths.get(mpId));
		try {
			mp.pause();
			mp.stop();
			mp.reset();
			mp.release();
		} catch (Exception E) {
		}

		activeMusic.put(musicPaths.get(mpId), null);
	}
	/**
	 * Throws IndexOutOfBoundsException for an id never added, and does not change the SoundPool
	 * sample loaded for a special effect.
	 */
	public void updateSfx(int sfxid,String path)
	{
		sfxes.set(sfxid, loadSFX(path));
	}

}
