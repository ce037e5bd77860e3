/*
 * Callback that takes no arguments and returns nothing, named for player-info initialisation.
 */
package com.ixleria.videoplayer;

public interface IMediaPlayer$OnInitPlayerInfoListener {
    public void onInitPlayerInfo();
}
