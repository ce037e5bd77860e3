/*
 * Info callback that takes the player and two int codes, and returns a boolean.
 */
package com.ixleria.videoplayer;

public interface IMediaPlayer$OnInfoListener {
    boolean onInfo(IMediaPlayer mp, int what, int extra);
}
