/*
 * Process-wide registry of Player objects keyed by playId, used to derive a numeric status for
 * each id and to stop playback. It is built lazily through a holder class.
 */
package com.ixleria.android.kouyu.spoken.player;

import android.support.annotation.Nullable;
import android.util.SparseArray;

public class PlayerManager {
    /**
     * Keyed by playId. Adding a player whose id is already present replaces the old entry.
     */
    private SparseArray<Player> players = new SparseArray<>();

    public static PlayerManager getInstance() {
        return PlayerManager.InstanceHolder.instance;
    }

    private PlayerManager() {
    }

    public void addPlayer(Player player) {
        players.put(player.getPlayId(), player);
    }

    public void removePlayer(int playId) {
        players.remove(playId);
    }

    // 0 = stopped, 1 = paused, 2 = playing, 3 = loading
    public int getStatus(int id) {
        // Checks run in order: playing, then loading, then a non-zero position. For example, an
        // AudioPlayer after stop has both flags false and position 0, so it reports 0.
        Player player = players.get(id);
        if (player == null) {
            return 0;
        } else {
            if (player.isPlaying()) {
                return 2;
            } else if (player.isLoading()) {
                return 3;
            } else {
                if (player.getCurrentPosition() != 0) {
                    return 1;
                } else {
                    return 0;
                }
            }
        }
    }

    /**
     * Acts only when exactly one player is registered. With two or more, getCurrentPlayer returns
     * null and nothing is stopped or cleared. After release, SharedMediaPlayer.getPlayer builds a
     * fresh MediaPlayer on next use.
     */
    public void stopAll() {
        if (getCurrentPlayer() != null) {
            getCurrentPlayer().stop();
            SharedMediaPlayer.getInstance().release();
            players.clear();
        }
    }

    @Nullable
    public Player getCurrentPlayer() {
        // A current player exists only when exactly one is registered.
        if (players.size() == 0) {
            return null;
        } else if (players.size() == 1) {
            return players.valueAt(0);
        }
        return null;
    }

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * creates the instance exactly once.
     */
    private static final class InstanceHolder {
        private static final PlayerManager instance = new PlayerManager();
    }
}
