/*
 * Wraps one Android MediaPlayer at a time, rebuilt on each open, and relays its callbacks to the
 * IMediaPlayer listeners with this view as the player. A start before preparation only sets
 * startWhenPrepared, which the prepared callback acts on; pause, stop, errors, completion and each
 * new open clear it. Position, duration and seeks answer only in a playback state, otherwise
 * giving 0, -1 or nothing.
 */
package org.ixleria.mediaplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Stand-in for the Ixleria video library's KoolVideoView (org.ixleria.mediaplayer), which can't be
 * had. A plain player on Android's own MediaPlayer: it plays a local file or a served URL and shows
 * it on this SurfaceView. No decoder, cache or token checks of the library are rebuilt: the
 * token, cache, timestamp and skip settings are kept only. An ad (a product's trailer) plays as the
 * library plays it, after the video: prepared with extra 1, it starts by itself.
 * States follow android.widget.VideoView: -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing,
 * 4 paused, 5 completed.
 */
public class KoolVideoView extends SurfaceView implements IMediaPlayer, SurfaceHolder.Callback {
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    private MediaPlayer mediaPlayer;
    private int state = STATE_IDLE;
    private boolean startWhenPrepared;
    private float speed = 1.0f;
    private SurfaceHolder surfaceHolder;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;

    private String token;
    private boolean cacheEnable;
    private String cacheDir;
    private boolean cacheStopFlag;
    private long timestamp;
    private String adsVideoURL;
    private boolean skipBMode;

    public KoolVideoView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public void setVideoURI(Uri uri) {
        open(uri, false);
    }

    private void open(Uri uri, final boolean ad) {
        releasePlayer();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                state = STATE_PREPARED;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(KoolVideoView.this, ad ? 1 : 0);
                }
                // The state check skips the start when the prepared listener itself stopped or
                // reopened the player.
                if ((ad || startWhenPrepared) && state == STATE_PREPARED) {
                    start();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                state = STATE_PLAYBACK_COMPLETED;
                startWhenPrepared = false;
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(KoolVideoView.this, 0);
                }
                // Only the main video leads on to the ad, so an ad's own completion does not
                // replay it.
                if (!ad && adsVideoURL != null && !adsVideoURL.isEmpty() && state == STATE_PLAYBACK_COMPLETED) {
                    open(Uri.parse(adsVideoURL), true);
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                state = STATE_ERROR;
                startWhenPrepared = false;
                // With no error listener the error counts as handled, so MediaPlayer does not go
                // on to call the completion listener.
                return onErrorListener == null || onErrorListener.onError(KoolVideoView.this, what, extra, "");
            }
        });
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return onInfoListener != null && onInfoListener.onInfo(KoolVideoView.this, what, extra);
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (onBufferingUpdateListener != null) {
                    onBufferingUpdateListener.onBufferingUpdate(KoolVideoView.this, percent);
                }
            }
        });
        try {
            mediaPlayer.setDataSource(getContext(), uri);
            if (surfaceHolder != null) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
            state = STATE_PREPARING;
            startWhenPrepared = false;
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            state = STATE_ERROR;
            if (onErrorListener != null) {
                onErrorListener.onError(this, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO, String.valueOf(e.getMessage()));
            }
        }
    }

    private boolean inPlaybackState() {
        return mediaPlayer != null && state != STATE_ERROR && state != STATE_IDLE && state != STATE_PREPARING;
    }

    @Override
    public void start() {
        if (inPlaybackState()) {
            mediaPlayer.start();
            state = STATE_PLAYING;
            applySpeed();
        } else {
            startWhenPrepared = true;
        }
    }

    @Override
    public void pause() {
        if (inPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            state = STATE_PAUSED;
        }
        startWhenPrepared = false;
    }

    @Override
    public void stop() {
        if (mediaPlayer != null && state != STATE_ERROR) {
            mediaPlayer.stop();
        }
        state = STATE_IDLE;
        startWhenPrepared = false;
    }

    public void stopPlayback() {
        releasePlayer();
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        state = STATE_IDLE;
        startWhenPrepared = false;
    }

    @Override
    public void seekTo(int msec) {
        if (inPlaybackState()) {
            mediaPlayer.seekTo(msec);
        }
    }

    @Override
    public boolean isPlaying() {
        return inPlaybackState() && mediaPlayer.isPlaying();
    }

    @Override
    public int getDuration() {
        return inPlaybackState() ? mediaPlayer.getDuration() : -1;
    }

    @Override
    public int getCurrentPosition() {
        return inPlaybackState() ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getVideoWidth() {
        return mediaPlayer != null ? mediaPlayer.getVideoWidth() : 0;
    }

    @Override
    public int getVideoHeight() {
        return mediaPlayer != null ? mediaPlayer.getVideoHeight() : 0;
    }

    @Override
    public void setLogLevel(int level) {
    }

    public int getCurrentState() {
        return state;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        if (isPlaying()) {
            applySpeed();
        }
    }

    public float getSpeed() {
        return speed;
    }

    /**
     * Applied while playing only: on a prepared player a new speed would start playback.
     */
    private void applySpeed() {
        try {
            mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        } catch (Throwable e) {
            // a player without speed control keeps the normal speed
        }
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
        onBufferingUpdateListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnInfoListener(OnInfoListener l) {
        onInfoListener = l;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setCacheEnable(boolean cacheEnable) {
        this.cacheEnable = cacheEnable;
    }

    public void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    public void setCacheStopFlag(boolean cacheStopFlag) {
        this.cacheStopFlag = cacheStopFlag;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setAdsVideoURL(String adsVideoURL) {
        this.adsVideoURL = adsVideoURL;
    }

    public void setSkipBMode(boolean skipBMode) {
        this.skipBMode = skipBMode;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }
}
