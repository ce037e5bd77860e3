/*
 * Wraps one MediaPlayer that streams audio from a URI with a Referer header, passing buffering,
 * prepared, completion and error events to the listeners given at construction. A caller calls
 * loadSource, waits for the prepared listener, then drives playback through the public player
 * field and pause. stop(false) returns the player to idle for another loadSource, while release or
 * stop(true) frees it, after which isPlaying and pause must not be called.
 */
package com.ixleria.android.kouyu.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ixleria.android.BaseApplication;

import java.util.HashMap;

public class AudioPlayer {
    public MediaPlayer player;
    private HashMap<String, String> headers = new HashMap<>();
    private MediaPlayer.OnErrorListener errorListener;

    public AudioPlayer(MediaPlayer.OnBufferingUpdateListener bufferingUpdateLister,
                       MediaPlayer.OnPreparedListener preparedListener,
                       MediaPlayer.OnCompletionListener completionListener,
                       MediaPlayer.OnErrorListener errorListener) {

        Log.d("=T=AudioPlayer", "AudioPlayer: " + Build.VERSION.RELEASE);
        Log.d("=T=AudioPlayer", "AudioPlayer: " + Build.VERSION.SDK_INT);
        // On these three Android release strings the header key is stored with a trailing space;
        // every other release gets the plain key.
        if ("4.4.2".equals(Build.VERSION.RELEASE) || "4.4.3".equals(Build.VERSION.RELEASE) || "4.4.4".equals(Build.VERSION.RELEASE)) {
            headers.put("Referer ", "www.ixleria.com");
        } else {
            headers.put("Referer", "www.ixleria.com");
        }
        this.errorListener = errorListener;
        // If creating or configuring the player throws, the exception is only logged and player
        // may stay null.
        try {
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnBufferingUpdateListener(bufferingUpdateLister);
            player.setOnPreparedListener(preparedListener);
            player.setOnCompletionListener(completionListener);
            player.setOnErrorListener(errorListener);
        } catch (Exception e) {
            Log.e("mediaPlayer", "error", e);
        }
    }

    /**
     * A null source is ignored. reset() returns the player to idle, which setDataSource requires.
     * Readiness is reported later through the prepared listener, a source that cannot be set
     * through the error listener.
     */
    public void loadSource(String source) {
        try {
            if (null != source) {
                player.reset();
                player.setDataSource(BaseApplication.getBaseApplication(), Uri.parse(source), headers);
                player.prepareAsync();
            }
        } catch (IllegalArgumentException e) {
            // These two exceptions are only printed, and the error listener is not told about
            // them.
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            Log.e("mediaPlayer", "error", e);
            // As MediaPlayer does, the error listener hears of it on the main thread (loadSource
            // may run on a worker), unless the player is released by then.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (null != player && null != errorListener) {
                        errorListener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
                    }
                }
            });
        }
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void pause() {
        player.pause();
    }

    public void release() {
        // Nulling the field turns later release or stop calls into no-ops, and it lets the posted
        // error callback skip a released player.
        if (null != player) {
            player.stop();
            player.release();
            player = null;
        }
    }

    /**
     * stop followed by reset leaves the player idle, ready for the next loadSource; with isRelease
     * true it is also freed, as in release.
     */
    public void stop(boolean isRelease) {
        if (null != player) {
            player.stop();
            player.reset();
            if (isRelease) {
                player.release();
                player = null;
            }
        }
    }
}
