package net.ixleria.koolearnvideolib.common;

/** Tells a served address from a file on the device. */
public final class UrlChecker {
	private UrlChecker() {
	}

	public static boolean isNetworkUrl(String url) {
		if (url == null) {
			return false;
		}
		String u = url.trim().toLowerCase();
		return u.startsWith("http://") || u.startsWith("https://") || u.startsWith("rtmp://") || u.startsWith("rtsp://");
	}
}
