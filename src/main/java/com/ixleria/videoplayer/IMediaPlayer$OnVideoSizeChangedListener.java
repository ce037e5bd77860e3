/*
 * Callback that receives the player and the new video width and height.
 */
package com.ixleria.videoplayer;

public interface IMediaPlayer$OnVideoSizeChangedListener {
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height);
}
