package com.ixleria.android.player.ui;

import com.ixleria.videoplayer.IMediaPlayer;

/**
 * Told by PlayerController of the media player's state: prepared, buffering, info, completion.
 */
public interface PlayerStateListener {
    void onPrepared(IMediaPlayer mp);

    void onBufferingUpdate(IMediaPlayer mp, int percent);

    void onInfo(IMediaPlayer mp, int what, int extra);

    void onCompletion(IMediaPlayer mp);
}
