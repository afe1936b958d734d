/*
 * Holds one SoundPool for the effects that OwnBGMPlayer registers as special, through a singleton
 * that OwnBGMPlayer.initialize creates. loadSound resolves the path and returns the pool's sample
 * id, which OwnBGMPlayer stores and later passes to playSound. Each play reads the current effect
 * volume from OwnBGMPlayer, so a volume change applies from the next play on.
 */
package com.dratatec.ownengine.sound;

import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import com.dratatec.ownengine.OwnActivity;
import com.dratatec.ownengine.io.AssetsLoader;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class SoundPoolManager {
    private OwnActivity activity;
    private AssetManager assetManager;

    private List<String> soundPaths;
    private SoundPool soundPool;
    private HashMap<Integer, Integer> soundIdMap;

    private static SoundPoolManager instance;
    public static SoundPoolManager getInstance() {
        return instance;
    }
    public static void initialize(AssetManager am, OwnActivity activity) {
        instance = new SoundPoolManager(am, activity);
    }

    public SoundPoolManager(AssetManager am, OwnActivity act) {
        this.activity = act;
        assetManager = am;
        soundPaths = new LinkedList<>();
        // Up to 50 streams can sound at once on the music stream; a source quality of 0 is the
        // standard value.
        soundPool = new SoundPool(50, AudioManager.STREAM_MUSIC, 0);
        soundIdMap = new HashMap<>();
    }

    private String resolvePath(String path) {
        return AssetsLoader.getInstance().getFullPathForDoc(path);
    }
    public int loadSound(String path) {
        return soundPool.load(resolvePath(path), 1);
    }
    public void playSound(int soundId) {
        try {
            // Priority 1, loop 0 (play once) and rate 1 (normal speed). Failures, including a null
            // OwnBGMPlayer instance, are logged with the sample id.
            soundPool.play(soundId, OwnBGMPlayer.getInstance().getSFXVolume(), OwnBGMPlayer.getInstance().getSFXVolume(), 1, 0, 1f);
        }
        catch (Exception e) {
            Log.d("FAILED TO PLAY", "" + soundId);
            e.printStackTrace();
        }
    }
}
