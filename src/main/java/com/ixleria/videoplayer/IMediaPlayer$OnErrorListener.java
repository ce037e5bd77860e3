/*
 * Error callback that takes the player, two int codes and an object, and returns a boolean.
 */
package com.ixleria.videoplayer;

public interface IMediaPlayer$OnErrorListener {
    boolean onError(IMediaPlayer mp, int what, int extra, Object object);
}
