/*
 * Drives the native game on the engine's GL surface. Each frame calls the native main after the
 * engine's own draw, and each touch is rescaled from view pixels to canvas units before it reaches
 * the native handlers. Multitouch is switched off, and the EGL context is kept across pauses.
 */
package com.dratatec.kota;

import android.util.Log;

import androidx.annotation.Keep;

import com.dratatec.ownengine.OwnActivity;
import com.dratatec.ownengine.OwnGameController;

import javax.microedition.khronos.opengles.GL10;

@Keep
public class MainGame extends OwnGameController {

    private int wLayar;
    private int hLayar;
    private int wCanvas;
    private int hCanvas;

    public native void main();
    public native void onTouchBegin(int id, int x, int y);
    public native void onTouchCanceled(int id, int x, int y);
    public native void onTouchDragged(int id, int x, int y);
    public native void onTouchEnded(int id, int x, int y);
    
    


    public MainGame(OwnActivity activity,int widthCanvas,int heightCanvas){
        super(activity,widthCanvas,heightCanvas);

        this.wLayar = activity.getWidthScreen();
        this.hLayar = activity.getHeightScreen();
        this.wCanvas = widthCanvas;
        this.hCanvas = heightCanvas;

        // Keeping the EGL context across a pause preserves textures and other GL resources for
        // when the app resumes.
        getmGLSurfaceView().setPreserveEGLContextOnPause(true);

        isMultitouch = false;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        super.onDrawFrame(gl);
        main();
    }
    @Override
    public void onJavaTouchBegin(int id, int x, int y) {
        Log.d("WIDTH_HEIGHT","BEGIN_"+x+" "+ y);
        // x is scaled by wCanvas/viewWidth in integer math, multiplying first: with a 1080-wide
        // view and a 768 canvas, x=540 becomes 540*768/1080 = 384. All four touch handlers use the
        // same formula.
        onTouchBegin(id, x*wCanvas/getmGLSurfaceView().getWidth(), y*hCanvas/getmGLSurfaceView().getHeight());
    }

    @Override
    public void onJavaTouchCanceled(int id, int x, int y) {
        onTouchCanceled(id, x*wCanvas/getmGLSurfaceView().getWidth(), y*hCanvas/getmGLSurfaceView().getHeight());
    }

    @Override
    public void onJavaTouchDragged(int id, int x, int y) {
        Log.d("WIDTH_HEIGHT","DRAGGED_"+x+" "+ y);
        onTouchDragged(id, x*wCanvas/getmGLSurfaceView().getWidth(), y*hCanvas/getmGLSurfaceView().getHeight());
    }

    @Override
    public void onJavaTouchEnded(int id, int x, int y) {
        Log.d("WIDTH_HEIGHT","RELEASE_"+x+" "+ y);
        onTouchEnded(id, x*wCanvas/getmGLSurfaceView().getWidth(), y*hCanvas/getmGLSurfaceView().getHeight());
    }
}
