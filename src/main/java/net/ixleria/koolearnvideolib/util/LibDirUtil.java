package net.ixleria.koolearnvideolib.util;

import android.content.Context;

import java.io.File;

/**
 * Where the second player's (Baidu's) native libraries lie on the device, and the player's last
 * play state (0 idle, 1 playing, 2 paused by the user), kept across the player screens.
 */
public final class LibDirUtil {
	private static final String PREFS = "koolearnvideolib";
	private static final String LIB = "libcyberplayer.so";

	private LibDirUtil() {
	}

	/** The folder holding the native libraries, or "" when they are not on the device. */
	public static String getLibDir(Context context) {
		File dir = new File(context.getFilesDir(), "cyberplayer");
		return new File(dir, LIB).isFile() ? dir.getAbsolutePath() : "";
	}

	/** Whether the second player can run here. */
	public static boolean isSupported(Context context) {
		return !"".equals(getLibDir(context));
	}

	public static int getPlayState(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("playState", 0);
	}

	public static void setPlayState(Context context, int state) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt("playState", state).apply();
	}
}
