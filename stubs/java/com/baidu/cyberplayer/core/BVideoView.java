/*
 * Plays nothing: the key, library, decode and cache settings are ignored, and the error, info,
 * buffer and speed listeners are never kept, so only prepared and completion ever fire, unlike the
 * SDK.
 */
package com.baidu.cyberplayer.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * Stand-in for Baidu's CyberPlayer view (com.baidu.cyberplayer.core.BVideoView), a native player
 * SDK that no registry here serves. The renderer is not rebuilt: the view keeps the address, the
 * position asked for and whether it plays, and reports to its listeners the way the SDK does
 * (prepared once started, completion once stopped, from its own thread), but decodes nothing, so
 * its duration stays 0.
 */
public class BVideoView extends SurfaceView {
    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

    public interface OnErrorListener {
        boolean onError(int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(int what, int extra);
    }

    public interface OnPlayingBufferCacheListener {
        void onPlayingBufferCache(int percent);
    }

    public interface OnNetworkSpeedListener {
        void onNetworkSpeedUpdate(int kbps);
    }

    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private String path;
    private boolean started;
    private boolean playing;
    private int position;

    public BVideoView(Context context) {
        super(context);
    }

    public BVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAKSK(String accessKey, String secretKey) {
    }

    public void setNativeLibsDirectory(String dir) {
    }

    public void setDecodeMode(int mode) {
    }

    public void showCacheInfo(boolean show) {
    }

    public void setVideoPath(String path) {
        this.path = path;
    }

    public void start() {
        if (path == null || started) {
            return;
        }
        started = true;
        playing = true;
        if (preparedListener != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    preparedListener.onPrepared();
                }
            }).start();
        }
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
        playing = started;
    }

    public void seekTo(int position) {
        this.position = position;
    }

    public void stopPlayback() {
        if (!started) {
            return;
        }
        started = false;
        playing = false;
        if (completionListener != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    completionListener.onCompletion();
                }
            }).start();
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public int getDuration() {
        return 0;
    }

    /**
     * Gives back the last seekTo value and never advances while playing, unlike the SDK's player.
     */
    public int getCurrentPosition() {
        return position;
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        preparedListener = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        completionListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
    }

    public void setOnInfoListener(OnInfoListener l) {
    }

    public void setOnPlayingBufferCacheListener(OnPlayingBufferCacheListener l) {
    }

    public void setOnNetworkSpeedListener(OnNetworkSpeedListener l) {
    }
}
