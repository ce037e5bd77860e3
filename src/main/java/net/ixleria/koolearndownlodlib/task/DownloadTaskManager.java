/*
 * Downloads unit videos on one worker thread, so units are fetched one at a time in the order
 * start is called. start records each queued FutureTask in running under its unit id, and stop
 * removes and cancels it, which interrupts the read loop. fetch resumes from the file's current
 * length and saves progress to DownloadRecordManager after every buffer.
 */
package net.ixleria.koolearndownlodlib.task;

import android.content.Context;

import com.ixleria.android.utils.UserManager;

import net.ixleria.koolearndownlodlib.model.DownloadTaskInfo;
import net.ixleria.koolearndownlodlib.record.DownloadRecordManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * Fetches the old course screens' unit videos one after another: a started unit goes on from the
 * bytes already fetched (its record in DownloadRecordManager), a stopped one keeps them.
 */
public class DownloadTaskManager {
	private static DownloadTaskManager instance;
	private final ExecutorService queue = Executors.newSingleThreadExecutor();
	private final Map<String, Future<?>> running = new ConcurrentHashMap<>();

	public static synchronized DownloadTaskManager getInstance() {
		if (instance == null) {
			instance = new DownloadTaskManager();
		}
		return instance;
	}

	public void start(Context context, final DownloadTaskInfo info, String userId) {
		final DownloadRecordManager records = DownloadRecordManager.getInstance(context);
		final String userKey = UserManager.getInstance().getUserKey();
		// Lets the Runnable, built before its FutureTask exists, refer to that task.
		final FutureTask<?>[] self = new FutureTask<?>[1];
		self[0] = new FutureTask<Void>(new Runnable() {
			@Override
			public void run() {
				try {
					fetch(info, records, userKey);
				} catch (IOException e) {
					// the unit stays as far as it came; starting it again goes on from there
				} finally {
					// Removes the entry only if it still maps to this task, so a newer start of
					// the same unit keeps its own entry.
					running.remove(info.getId(), self[0]);
				}
			}
		}, null);
		running.put(info.getId(), self[0]);
		queue.execute(self[0]);
	}

	public void stop(Context context, DownloadTaskInfo info) {
		Future<?> task = running.remove(info.getId());
		if (task != null) {
			task.cancel(true);
		}
	}

	private static void fetch(DownloadTaskInfo info, DownloadRecordManager records, String userKey) throws IOException {
		File file = records.getFile(info.getId(), userKey);
		file.getParentFile().mkdirs();
		long done = file.exists() ? file.length() : 0;
		HttpURLConnection connection = (HttpURLConnection) new URL(info.getUrl()).openConnection();
		try {
			// Asks for the rest of the file; any answer but 206 means the whole file comes, so
			// done resets and the stream below overwrites instead of appending.
			connection.setRequestProperty("Range", "bytes=" + done + "-");
			if (connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
				done = 0;
			}
			// E.g. 1000 bytes on disk and a 206 with Content-Length 4000 give a total of 5000.
			long total = done + connection.getContentLength();
			try (InputStream in = connection.getInputStream();
					FileOutputStream out = new FileOutputStream(file, done > 0)) {
				byte[] buffer = new byte[8192];
				// Ends at end of stream or once cancel(true) has interrupted the thread; what was
				// written stays in the file and the record.
				for (int n; (n = in.read(buffer)) > 0 && !Thread.currentThread().isInterrupted(); ) {
					out.write(buffer, 0, n);
					done += n;
					records.save(info.getId(), userKey, done, total);
				}
			}
		} finally {
			InputStream error = connection.getErrorStream();
			if (error != null) {
				error.close();
			}
			connection.disconnect();
		}
	}
}
