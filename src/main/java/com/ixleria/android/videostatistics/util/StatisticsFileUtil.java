package com.ixleria.android.videostatistics.util;

import android.content.Context;

import com.ixleria.android.BaseApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The statistics files: one folder, each file named by the time it was begun, records appended one
 * a line.
 */
public class StatisticsFileUtil {

	public static String getFolderPath() {
		File folder = new File(BaseApplication.getBaseApplication().getFilesDir(), "videostatistics");
		folder.mkdirs();
		return folder.getAbsolutePath() + File.separator;
	}

	public static String createFileName(Context context) {
		return System.currentTimeMillis() + ".txt";
	}

	/** The time a file was begun, from its name; 0 for a name createFileName did not make. */
	public static long parseFileTime(String fileName) {
		int dot = fileName.indexOf('.');
		try {
			return Long.parseLong(dot < 0 ? fileName : fileName.substring(0, dot));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static String formatDate(long time) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
	}

	public static String formatDay(long time) {
		return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(time));
	}

	public static void saveContent(String filePath, String content) {
		File file = new File(filePath);
		file.getParentFile().mkdirs();
		try (FileWriter writer = new FileWriter(file, true)) {
			writer.write(content);
			writer.write("\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
