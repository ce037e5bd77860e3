/*
 * Stores ThreadInfo rows in thread_info through a DatabaseManager built on DownloadDbHelper's
 * shared instance. Every method is synchronized on this DAO. Each one opens the database, runs one
 * statement or query, and then calls dbManager.close(). Rows are written with their thread_id,
 * which deletes and single-range updates use.
 */
package com.minevan.download.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.minevan.download.entites.ThreadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * ThreadDao over the thread_info table of live_download.db: the byte ranges of the files being
 * downloaded, so a stopped download resumes where each range stopped. Rows are found by url.
 */
public class FileDownloadDao implements ThreadDao {

	private DatabaseManager dbManager;

	public FileDownloadDao(Context context) {
		dbManager = DatabaseManager.getInstance(DownloadDbHelper.getInstance(context));
	}

	@Override
	public synchronized void insertThreadInfo(ThreadInfo info) {
		SQLiteDatabase db = dbManager.openWritable();
		// The values line up with the column list; thread_id takes info.getId().
		db.execSQL("insert into thread_info(thread_id,url,start,end,finished) values(?,?,?,?,?)",
				new Object[]{info.getId(), info.getUrl(), info.getStart(), info.getEnd(), info.getFinished()});
		dbManager.close();
	}

	@Override
	public synchronized void deleteThreadInfos(int downloadId) {
		SQLiteDatabase db = dbManager.openWritable();
		db.execSQL("delete from thread_info where thread_id = ?", new Object[]{downloadId});
		dbManager.close();
	}

	@Override
	public synchronized void updateThreadInfo(String url, long finishedSize) {
		SQLiteDatabase db = dbManager.openWritable();
		// Sets finished on every row with this url, covering all ranges of the file.
		// updateFinishedOffset narrows the update to one thread_id.
		db.execSQL("update thread_info set finished = ? where url = ?", new Object[]{finishedSize, url});
		dbManager.close();
	}

	@Override
	public synchronized List<ThreadInfo> getThreadInfos(String url, String ownerId) {
		List<ThreadInfo> list = new ArrayList<ThreadInfo>();
		SQLiteDatabase db = dbManager.openReadable();
		Cursor cursor = db.rawQuery("select * from thread_info where url = ?", new String[]{url});
		while (cursor.moveToNext()) {
			// Columns are looked up by name, so the column order of select * does not matter.
			// ownerId plays no part in the query.
			list.add(new ThreadInfo(cursor.getInt(cursor.getColumnIndex("thread_id")),
					cursor.getString(cursor.getColumnIndex("url")),
					cursor.getLong(cursor.getColumnIndex("start")),
					cursor.getLong(cursor.getColumnIndex("end")),
					cursor.getLong(cursor.getColumnIndex("finished"))));
		}
		cursor.close();
		dbManager.close();
		return list;
	}

	@Override
	public synchronized boolean hasThreadInfo(String downloadId, String ownId) {
		SQLiteDatabase db = dbManager.openReadable();
		Cursor cursor = db.rawQuery("select * from thread_info where url = ?", new String[]{downloadId});
		// Returns true when at least one row matches. The downloadId argument is compared against
		// the url column.
		boolean exists = cursor.moveToNext();
		cursor.close();
		dbManager.close();
		return exists;
	}

	@Override
	public synchronized void updateFinishedOffset(String ownerId, int class_id, long size) {
		SQLiteDatabase db = dbManager.openWritable();
		// ownerId is matched against url and class_id against thread_id, so only that one range of
		// that url changes.
		db.execSQL("update thread_info set finished = ? where url = ? and thread_id = ?", new Object[]{size, ownerId, class_id});
		dbManager.close();
	}
}
