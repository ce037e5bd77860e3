/*
 * Callback that receives the player and its buffering progress as a percent.
 */
package com.ixleria.videoplayer;

public interface IMediaPlayer$OnBufferingUpdateListener {
    void onBufferingUpdate(IMediaPlayer mp, int percent);
}
