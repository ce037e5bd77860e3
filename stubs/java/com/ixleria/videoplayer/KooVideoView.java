package com.ixleria.videoplayer;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;

import org.ixleria.mediaplayer.KoolVideoView;

/**
 * Stand-in for the old video library's view (com.ixleria.videoplayer.KooVideoView), a player SDK
 * that can't be had and is not rebuilt: the old player's IMediaPlayer on the library's current
 * stand-in (KoolVideoView, on Android's own MediaPlayer). It plays a local file or a served URL;
 * the surface is the view's own, so the display and surface setters keep nothing.
 */
public class KooVideoView extends KoolVideoView implements IMediaPlayer {
    private IMediaPlayer$OnVideoSizeChangedListener sizeChangedListener;
    private IMediaPlayer$OnSeekCompleteListener seekCompleteListener;

    public KooVideoView(Context context) {
        super(context);
    }

    @Override
    public void setEnableLog(boolean isEnableLog) {
        setLogLevel(isEnableLog ? 1 : 0);
    }

    @Override
    public void setDisplay(SurfaceHolder surface) {
    }

    @Override
    public void setSurface(Surface surface) {
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        setKeepScreenOn(screenOn);
    }

    @Override
    public void prepare() {
    }

    @Override
    public void prepareAsync() {
    }

    @Override
    public void reset() {
        stopPlayback();
    }

    @Override
    public void release() {
        stopPlayback();
    }

    @Override
    public void seekTo(int msec) {
        super.seekTo(msec);
        // The listener is told at once, inside seekTo, unlike Android's MediaPlayer, which reports
        // a seek complete only once the seek is done.
        if (seekCompleteListener != null) {
            seekCompleteListener.onSeekComplete(this);
        }
    }

    @Override
    public void setOnPreparedListener(final IMediaPlayer$OnPreparedListener l) {
        setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(org.ixleria.mediaplayer.IMediaPlayer mp, int extra) {
                // The size is reported only here, once per prepare, unlike Android's MediaPlayer,
                // which reports each size change as it happens.
                if (sizeChangedListener != null) {
                    sizeChangedListener.onVideoSizeChanged(KooVideoView.this, getVideoWidth(), getVideoHeight());
                }
                l.onPrepared(KooVideoView.this);
            }
        });
    }

    @Override
    public void setOnCompletionListener(final IMediaPlayer$OnCompletionListener l) {
        setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(org.ixleria.mediaplayer.IMediaPlayer mp, int extra) {
                l.onCompletion(KooVideoView.this);
            }
        });
    }

    @Override
    public void setOnBufferingUpdateListener(final IMediaPlayer$OnBufferingUpdateListener l) {
        setOnBufferingUpdateListener(new OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(org.ixleria.mediaplayer.IMediaPlayer mp, int percent) {
                l.onBufferingUpdate(KooVideoView.this, percent);
            }
        });
    }

    @Override
    public void setOnSeekCompleteListener(IMediaPlayer$OnSeekCompleteListener l) {
        seekCompleteListener = l;
    }

    @Override
    public void setOnVideoSizeChangedListener(IMediaPlayer$OnVideoSizeChangedListener l) {
        sizeChangedListener = l;
    }

    @Override
    public void setOnErrorListener(final IMediaPlayer$OnErrorListener l) {
        setOnErrorListener(new OnErrorListener() {
            @Override
            public boolean onError(org.ixleria.mediaplayer.IMediaPlayer mp, int what, int extra, Object obj) {
                return l.onError(KooVideoView.this, what, extra, obj);
            }
        });
    }

    @Override
    public void setOnInfoListener(final IMediaPlayer$OnInfoListener l) {
        setOnInfoListener(new OnInfoListener() {
            @Override
            public boolean onInfo(org.ixleria.mediaplayer.IMediaPlayer mp, int what, int extra) {
                return l.onInfo(KooVideoView.this, what, extra);
            }
        });
    }
}
