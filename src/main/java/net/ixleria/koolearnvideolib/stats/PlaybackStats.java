/*
 * Keeps the last video passed to record and counts the calls that bring a non-null video;
 * isWifiConnected separately checks that the active network is a connected Wi-Fi one.
 */
package net.ixleria.koolearnvideolib.stats;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import net.ixleria.koolearnvideolib.VideoInfo;

/** The player's record of what it was asked to play: the video and how often. */
public class PlaybackStats {
	private VideoInfo video;
	private int plays;

	public void record(VideoInfo videoInfo) {
		// A null video is ignored: neither the stored video nor the count changes.
		if (videoInfo != null) {
			video = videoInfo;
			plays++;
		}
	}

	public VideoInfo getVideo() {
		return video;
	}

	public int getPlays() {
		return plays;
	}

	public static boolean isWifiConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
