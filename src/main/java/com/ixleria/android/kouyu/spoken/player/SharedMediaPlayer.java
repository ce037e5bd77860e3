/*
 * Holds the MediaPlayer that every AudioPlayer shares, created with the music stream type on first
 * access and rebuilt by getPlayer after release.
 */
package com.ixleria.android.kouyu.spoken.player;

import android.media.AudioManager;
import android.media.MediaPlayer;

public class SharedMediaPlayer {
    private MediaPlayer player;

    private SharedMediaPlayer() {
        createPlayer();
    }

    private void createPlayer() {
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    public static SharedMediaPlayer getInstance() {
        return InstanceHolder.instance;
    }

    public synchronized MediaPlayer getPlayer() {
        if (player == null) {
            createPlayer();
        }
        return player;
    }

    public void release() {
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            // A released MediaPlayer cannot be reused. Clearing the field makes the next getPlayer
            // call create a new one.
            player = null;
        }
    }

    private static final class InstanceHolder {
        private static final SharedMediaPlayer instance = new SharedMediaPlayer();
    }

}
