/*
 * Callback that receives the player when playback completes, registered through
 * setOnCompletionListener.
 */
package com.ixleria.videoplayer;

public interface IMediaPlayer$OnCompletionListener {
    void onCompletion(IMediaPlayer mp);
}
