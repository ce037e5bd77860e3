package com.ixleria.android.videostatistics.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the statistics keep between runs: the file being written, the day of the last upload and
 * the user id; the header fields read the same store.
 */
public class PrefsStore {
	private static PrefsStore instance;
	private final SharedPreferences prefs;

	private PrefsStore(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("video_statistics", Context.MODE_PRIVATE);
	}

	public static synchronized PrefsStore getInstance(Context context) {
		if (instance == null) {
			instance = new PrefsStore(context);
		}
		return instance;
	}

	public String getFilePath() {
		return prefs.getString("file_path", "");
	}

	public void setFilePath(String filePath) {
		prefs.edit().putString("file_path", filePath).apply();
	}

	public String getUploadDate() {
		return prefs.getString("upload_date", "");
	}

	public void setUploadDate(String date) {
		prefs.edit().putString("upload_date", date).apply();
	}

	public String getUserId() {
		return prefs.getString("user_id", "");
	}

	public void setUserId(String userId) {
		prefs.edit().putString("user_id", userId).apply();
	}

	public String getAppName() {
		return prefs.getString("app_name", "");
	}

	public String getPlatform() {
		return prefs.getString("platform", "");
	}

	public String getVer() {
		return prefs.getString("ver", "");
	}
}
