/*
 * SurfaceView that registers itself as its own SurfaceHolder callback in each constructor and sets
 * the push-buffers surface type. AdapterJni reads and writes its public frameWidth, frameHeight
 * and playing fields when it hands playback from one player to another. The surface callbacks do
 * nothing.
 */
package com.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.nio.ByteBuffer;

public class VideoPlayer extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Public boxed values that AdapterJni.switchPlayer copies from the outgoing player to the
     * incoming one.
     */
    public Integer frameWidth = new Integer(0);
    public Integer frameHeight = new Integer(0);
    private Bitmap frameBitmap = null;
    private Bitmap bufferBitmap = null;
    private Matrix matrix = null;
    private ByteBuffer frameBuffer = null;
    private float scaleX = 0;
    private float scaleY = 0;
    private int rotation = 0;
    /**
     * AdapterJni sets this false when switching players, both at once and again after the
     * one-second delay.
     */
    public boolean playing = false;

    public VideoPlayer(Context context) {
        super(context);
        getHolder().addCallback(this);
        // setType has been deprecated since API level 11 and is ignored there, where the surface
        // type is chosen automatically.
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    public VideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getHolder().addCallback(this);
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * The surface lifecycle isn't tracked here: create, change and destroy all do nothing.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

}
