/*
 * Creates and migrates the download SQLite database at schema version 2 through one shared helper
 * instance, which DatabaseManager wraps. onCreate always builds thread_info and down_info. It
 * builds the downgk_info table that SqliteDownloadDao uses only when DownloadConfig.cdnMode is 2,
 * and onUpgrade branches on the same mode.
 */
package com.minevan.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.minevan.DownloadConfig;

public class DownloadDbHelper extends SQLiteOpenHelper
{
    private static DownloadDbHelper instance = null;

	public static DownloadDbHelper getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new DownloadDbHelper(context);
		}
        return instance;
	}
	
	private DownloadDbHelper(Context context)
	{
		// Raising this version number from 2 makes Android call onUpgrade for databases already on
		// the device.
		super(context, "live_download.db", null, 2);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
			db.execSQL("create table thread_info(_id integer primary key autoincrement," +
					"thread_id integer , url text , start integer , end integer " +
					",finished integer,extra text)");
			db.execSQL("create table down_info(_id integer primary key autoincrement,class_id text ," +
					" finished integer, allsize integer,extra text)");
		
			// cdnMode is read when the database file is first created, so the tables it holds
			// depend on the mode in effect at that moment.
			if(DownloadConfig.cdnMode == 2)
			db.execSQL("create table downgk_info(_id integer primary key autoincrement, down_id text, down_own_id text, class_id text, down_status integer, path text, all_size integer, finished_size integer, progress_status integer, extra text, live_id integer, group_id integer, user_product_id long, season_id integer, product_line integer, name text, course_type integer, start_time long, is_user_pause integer, subject_id long)");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		if(DownloadConfig.cdnMode == 2){
			if (oldVersion == 1 && newVersion == 2){
				// Going from 1 to 2 adds subject_id, and existing rows get the default '0'; any
				// other version pair changes nothing in this mode.
				db.execSQL("ALTER TABLE downgk_info  ADD subject_id  default '0'");
			}
		}else{
			// Outside mode 2, every upgrade drops and recreates both tables, discarding their
			// rows.
			db.execSQL("drop table if exists thread_info");
			db.execSQL("create table thread_info(_id integer primary key autoincrement," +
					"thread_id integer , url text , start integer , end integer " +
					",finished integer,extra text)");
			db.execSQL("drop table if exists down_info");
			db.execSQL("create table down_info(_id integer primary key autoincrement,class_id text ," +
					" finished integer, allsize integer,extra text)");

		}
	}

}
