package net.ixleria.koolearnvideolib.util;

import android.content.Context;

import com.ixleria.android.utils.AppPrefs;

/** The user's "play only on Wi-Fi" setting, as the app's settings screen keeps it. */
public final class WifiUtil {
	private WifiUtil() {
	}

	public static boolean isWifiOnly(Context context) {
		return AppPrefs.getJustPlayUnderWifi();
	}
}
