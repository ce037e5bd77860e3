package org.ixleria.mediaplayer;

/**
 * Stand-in for the player interface of the Ixleria video library (org.ixleria.mediaplayer), which
 * can't be had. Only the members the app calls; KoolVideoView implements it on Android's own
 * MediaPlayer.
 */
public interface IMediaPlayer {
    void start();

    void pause();

    void stop();

    void seekTo(int msec);

    boolean isPlaying();

    int getDuration();

    int getCurrentPosition();

    int getVideoWidth();

    int getVideoHeight();

    void setLogLevel(int level);

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp, int extra);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp, int extra);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra, Object obj);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }
}
