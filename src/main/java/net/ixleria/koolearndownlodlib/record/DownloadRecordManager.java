package net.ixleria.koolearndownlodlib.record;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixleria.android.utils.UserManager;

import net.ixleria.koolearndownlodlib.model.DownloadTaskInfo;

import java.io.File;

/**
 * The old course downloads' records, per unit and user: the bytes fetched and the file's size,
 * and the file itself, under the user's download folder.
 */
public class DownloadRecordManager {
	private static DownloadRecordManager instance;
	private final SharedPreferences records;

	private DownloadRecordManager(Context context) {
		records = context.getApplicationContext().getSharedPreferences("download_records", Context.MODE_PRIVATE);
	}

	public static synchronized DownloadRecordManager getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadRecordManager(context);
		}
		return instance;
	}

	public long getTotalSize(String id, String userKey) {
		return records.getLong(userKey + "/" + id + "/total", 0);
	}

	public long getCurrentSize(String id, String userKey) {
		return records.getLong(userKey + "/" + id + "/current", 0);
	}

	public void save(String id, String userKey, long current, long total) {
		records.edit().putLong(userKey + "/" + id + "/current", current)
				.putLong(userKey + "/" + id + "/total", total).apply();
	}

	/** The unit's video file of that user. */
	public File getFile(String id, String userKey) {
		return new File(new File(UserManager.getInstance().getDownloadPath(), userKey), id + ".mp4");
	}

	/** Forgets the unit's record and deletes what was fetched. */
	public void delete(DownloadTaskInfo info, String userKey) {
		records.edit().remove(userKey + "/" + info.getId() + "/current")
				.remove(userKey + "/" + info.getId() + "/total").apply();
		getFile(info.getId(), userKey).delete();
	}
}
