/*
 * Callback that receives the player once preparation finishes, set through setOnPreparedListener.
 */
package com.ixleria.videoplayer;

public interface IMediaPlayer$OnPreparedListener {
    void onPrepared(IMediaPlayer mp);
}
