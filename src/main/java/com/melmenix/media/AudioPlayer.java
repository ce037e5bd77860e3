package com.melmenix.media;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.soltedor.Flags;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AudioPlayer implements MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
	private MediaPlayer player;
	private boolean paused = false;

	public AudioPlayer() {
		player = new MediaPlayer();
		player.setOnPreparedListener(this);
		player.setOnErrorListener(this);
	}

	public void play(String url) {
		String result = "";
		try {
			// 编码
			result = URLEncoder.encode(url, "utf-8");
			// 将+替换成%20
			result = result.replaceAll("\\+", "%20");
			// 将 %3A %2F替换回:/
			result = result.replaceAll("%3A", ":").replaceAll("%2F", "/");
			// 将 %3F %26 %3D替换回?&=
			result = result.replaceAll("%3F", "?").replaceAll("%26", "&").replaceAll("%3D", "=");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Resetting returns the player to the idle state that setDataSource requires.
		stop();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		try {
			player.setDataSource(result);
			player.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isPlaying() {
		return player.isPlaying();
	}

	public boolean isPaused() {
		return paused;
	}

	public void stop() {
		paused = false;
		if (player.isPlaying()) {
			player.stop();
		}
		player.reset();
	}

	public void pause() {
		if (player != null && player.isPlaying()) {
			player.pause();
			paused = true;
		}
	}

	public void resume() {
		// Resume only applies after pause or a held start in onPrepared, which are the two places
		// that set paused.
		if (player != null && paused == true) {
			player.start();
			paused = false;
		}
	}

	@Override
	public void onPrepared(MediaPlayer player) {
		if (Flags.enabled) {
			paused = true;
			return;
		}
		paused = false;
		player.start();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		paused = false;
		// Returning true marks the error as handled, so MediaPlayer does not go on to call a
		// completion listener.
		return true;
	}
}
