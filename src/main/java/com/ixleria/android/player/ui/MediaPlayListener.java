/*
 * Callbacks PlayerUi forwards from its video view's prepared, completion, info and error events; a
 * non-null ErrorEvent returned by mError chooses which error overlay appears.
 */
package com.ixleria.android.player.ui;

import com.ixleria.android.player.ui.common.ErrorEvent;

import org.ixleria.mediaplayer.IMediaPlayer;

public interface MediaPlayListener {
    void mPrepared(IMediaPlayer mediaPlayer);

    void mCompletion(IMediaPlayer mediaPlayer);

    void mInfo(IMediaPlayer mediaPlayer, int what, int extra);

    ErrorEvent mError(IMediaPlayer mediaPlayer, int what, int extra, Object object);
}
