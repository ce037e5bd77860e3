/*
 * Callback that receives the player after a seek completes, set through setOnSeekCompleteListener.
 */
package com.ixleria.videoplayer;

public interface IMediaPlayer$OnSeekCompleteListener {
    void onSeekComplete(IMediaPlayer mp);
}
