package net.ixleria.koolearnvideolib.webserver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import net.ixleria.koolearnvideolib.VideoInfo;
import net.ixleria.koolearnvideolib.util.LibDirUtil;

/**
 * Opens a video page: the second player's screen where its libraries are on the device, else the
 * system player's, with the video as "VIDEOLIB_VideoInfo" and the page's title bar flag.
 */
public class VideoWebLauncher {
	private final Activity activity;
	private final Class<?> secondPlayerScreen;
	private final Class<?> playerScreen;
	private final VideoInfo videoInfo;
	private final boolean showTitle;
	private final Bundle extras;

	public VideoWebLauncher(Activity activity, Class<?> secondPlayerScreen, Class<?> playerScreen, String title, String url,
			boolean showTitle, boolean autoPlay, Bundle extras) {
		this.activity = activity;
		this.secondPlayerScreen = secondPlayerScreen;
		this.playerScreen = playerScreen;
		this.videoInfo = new VideoInfo(title, url, autoPlay, false);
		this.showTitle = showTitle;
		this.extras = extras;
	}

	public void start() {
		Intent intent = new Intent(activity, LibDirUtil.isSupported(activity) ? secondPlayerScreen : playerScreen);
		if (extras != null) {
			intent.putExtras(extras);
		}
		intent.putExtra("VIDEOLIB_VideoInfo", videoInfo);
		intent.putExtra("VIDEOLIB_SHOWTITLE_FLAG", showTitle);
		activity.startActivity(intent);
	}
}
