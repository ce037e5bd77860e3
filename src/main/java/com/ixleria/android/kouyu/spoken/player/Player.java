/*
 * Contract for a playable item keyed by playId, with start and stop, status queries and a callback
 * hook.
 */
package com.ixleria.android.kouyu.spoken.player;

public interface Player {
    void start();

    void setListener(PlayerCallback listener);

    boolean isPlaying();

    boolean isLoading();

    int getCurrentPosition();

    void stop();

    int getPlayId();
}
