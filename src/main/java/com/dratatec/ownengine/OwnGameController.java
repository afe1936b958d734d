package com.dratatec.ownengine;

import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The game's renderer and touch source. It owns the GL view inside a RelativeLayout wrapper, which
 * the activity shows and on which the text box and the banner are added. Touches on the GL view
 * reach the onJavaTouch methods with the pointer id and view pixels; while isMultitouch is false
 * only the first pointer (id 0) is passed on.
 */
@Keep
public class OwnGameController implements GLSurfaceView.Renderer, View.OnTouchListener {

    public static OwnGameController Instance;

    protected boolean isMultitouch = true;
    private final int hCanvas;
    private final GLSurfaceView mGLSurfaceView;
    private final RelativeLayout wrapper;

    public OwnGameController(OwnActivity activity, int widthCanvas, int heightCanvas) {
        Instance = this;
        this.hCanvas = heightCanvas;

        mGLSurfaceView = new GLSurfaceView(activity);
        mGLSurfaceView.setEGLContextClientVersion(2);
        mGLSurfaceView.setRenderer(this);
        mGLSurfaceView.setOnTouchListener(this);

        wrapper = new RelativeLayout(activity);
        wrapper.addView(mGLSurfaceView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    public GLSurfaceView getmGLSurfaceView() {
        return mGLSurfaceView;
    }

    public RelativeLayout getWrapper() {
        return wrapper;
    }

    public int gethCanvas() {
        return hCanvas;
    }

    /**
     * Puts the banner above the GL view; its layout params are set when it is shown.
     */
    public void addBanner(View banner) {
        wrapper.addView(banner);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        gl.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int index = event.getActionIndex();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                if (isPassedOn(event, index))
                    onJavaTouchBegin(event.getPointerId(index), (int) event.getX(index), (int) event.getY(index));
                break;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < event.getPointerCount(); i++) {
                    if (isPassedOn(event, i))
                        onJavaTouchDragged(event.getPointerId(i), (int) event.getX(i), (int) event.getY(i));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                if (isPassedOn(event, index))
                    onJavaTouchEnded(event.getPointerId(index), (int) event.getX(index), (int) event.getY(index));
                break;
            case MotionEvent.ACTION_CANCEL:
                for (int i = 0; i < event.getPointerCount(); i++) {
                    if (isPassedOn(event, i))
                        onJavaTouchCanceled(event.getPointerId(i), (int) event.getX(i), (int) event.getY(i));
                }
                break;
        }
        return true;
    }

    private boolean isPassedOn(MotionEvent event, int index) {
        return isMultitouch || event.getPointerId(index) == 0;
    }

    public void onJavaTouchBegin(int id, int x, int y) {
    }

    public void onJavaTouchDragged(int id, int x, int y) {
    }

    public void onJavaTouchEnded(int id, int x, int y) {
    }

    public void onJavaTouchCanceled(int id, int x, int y) {
    }
}
