/*
 * Shares one SQLiteDatabase among callers by reference count, using the helper from the first init
 * or getInstance call. The open that raises the count from 0 to 1 fetches the database; later
 * opens reuse it, and the close that returns the count to 0 closes it, so each open needs exactly
 * one close.
 */
package com.minevan.download.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 以引用计数的方式共享同一个数据库连接
 * 
 */
public class DatabaseManager {
	private AtomicInteger openCount = new AtomicInteger();
	private static DatabaseManager instance;
	private static SQLiteOpenHelper helper;
	private SQLiteDatabase database;

	public static synchronized void init(SQLiteOpenHelper helper1) {
		if (instance == null) {
			instance = new DatabaseManager();
			helper = helper1;
		}
	}

	// 注意参数
	public static synchronized DatabaseManager getInstance(
			SQLiteOpenHelper helper1) {
		if (instance == null)
			init(helper1);
		return instance;
	}

	public synchronized SQLiteDatabase openWritable() {
		if (openCount.incrementAndGet() == 1) {
			database = helper.getWritableDatabase();
		}
		return database;
	}

	/**
	 * While the count is above zero this returns the database already held, which may have been
	 * opened writable.
	 */
	public synchronized SQLiteDatabase openReadable() {
		if (openCount.incrementAndGet() == 1) {
			database = helper.getReadableDatabase();
		}
		return database;
	}

	public synchronized void close() {
		if (openCount.decrementAndGet() == 0) {
			database.close();
		}
	}

}
