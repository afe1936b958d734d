package com.dratatec.ownengine;

import android.app.Activity;
import android.os.Bundle;
import android.os.Process;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.Keep;

import com.dratatec.ownengine.io.AssetsLoader;
import com.dratatec.ownengine.sound.OwnBGMPlayer;

/**
 * The game's base activity. It starts the engine's singletons (assets, utilities, music and
 * sound) before the game builds its controller, and hands its pause and resume on to the GL view
 * and the music.
 */
@Keep
public class OwnActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AssetsLoader.initialize(this);
        OwnUtilities.initialize();
        OwnBGMPlayer.initialize(getAssets(), this);
        setImmersive();
    }

    @Override
    protected void onPause() {
        super.onPause();
        OwnGameController.Instance.getmGLSurfaceView().onPause();
        OwnBGMPlayer.getInstance().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        OwnGameController.Instance.getmGLSurfaceView().onResume();
        OwnBGMPlayer.getInstance().onResume();
    }

    private DisplayMetrics getScreenMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }

    /**
     * Width of the display in pixels.
     */
    public int getWidthScreen() {
        return getScreenMetrics().widthPixels;
    }

    /**
     * Height of the display in pixels.
     */
    public int getHeightScreen() {
        return getScreenMetrics().heightPixels;
    }

    /**
     * Hides the status and navigation bars; they come back for a moment on a swipe from the edge.
     */
    public void setImmersive() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * Closes the game: this activity finishes and the process ends.
     */
    public void exitGame() {
        finish();
        Process.killProcess(Process.myPid());
    }
}
