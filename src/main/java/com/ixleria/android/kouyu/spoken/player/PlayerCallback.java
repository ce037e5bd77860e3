/*
 * Events a Player reports: preparation, periodic progress, errors with codes, stop and completion.
 */
package com.ixleria.android.kouyu.spoken.player;

public interface PlayerCallback {
    void onPrepared(Player player);

    void onProgress(Player player, int percent);

    void onError(Player player, int what, int extra);

    void onStop(Player player);

    void onCompletion(Player player);
}
