package com.ixleria.android.player.ui;

import com.ixleria.android.player.ui.event.PlayerEvent;
import com.ixleria.videoplayer.IMediaPlayer;

/**
 * Told by PlayerController of a playing error; the event it returns is shown over the video
 * (null shows nothing).
 */
public interface PlayerErrorListener {
    PlayerEvent onError(IMediaPlayer mp, int what, int extra, Object obj);
}
