/*
 * Stores download tasks in the downgk_info table and reads them back, filtering most statements by
 * down_own_id. Each method borrows the shared connection with openWritable or openReadable and
 * hands it back with close, keeping DatabaseManager's count balanced. The methods that return a
 * size, DownloadTask lists or DownloadRecord counts also run their query inside a transaction that
 * is always ended. Rows become column maps through rowToMap, DownloadTask objects filled from
 * those maps or from a few selected columns, or DownloadRecord counts.
 */
package com.minevan.download.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sqlite实现的DownloadDao
 * 
 */
public class SqliteDownloadDao implements DownloadDao {

	private DownloadDbHelper dbHelper = null;
	private DatabaseManager dbManager;

	/**
	 * Both lookups return process-wide singletons, so every instance of this class shares one
	 * helper and one reference-counted connection.
	 */
	public SqliteDownloadDao(Context context) {
		dbHelper = DownloadDbHelper.getInstance(context);
		dbManager = DatabaseManager.getInstance(dbHelper);

	}

	/**
	 * Inserts one row from the task's getters, but start_time is set to the current time in
	 * milliseconds rather than read from the task. Any exception is caught and ignored, so a
	 * failed insert returns normally.
	 */
	@Override
	public synchronized void insertDownload(com.download.DownloadTask t) {
		try {
			SQLiteDatabase db = dbManager.openWritable();
			try {
			// 新建下载
			db.execSQL(
					"insert into downgk_info(down_id ,down_own_id,class_id ,down_status,path,all_size,finished_size,progress_status,extra,live_id,group_id,user_product_id,season_id,product_line,course_type,name,start_time,subject_id) "
							+ "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
					new Object[] { t.getDownId(), t.getDownOwnId(), t.getClassId(),
							t.getDownStatus(), t.getPath(), t.getAllSize(), t.getFinishedSize(), t.getProgressStatus(),
							t.getExtra(),t.getLiveId(),t.getGroupId(),t.getUserProductId(),t.getSeasonId(),t.getProductLine(),t.getCourseType(),t.getName(),System.currentTimeMillis(),t.getSubjectId() });
			} finally {
				// Runs even when execSQL throws, so the open above is matched by a close.
				dbManager.close();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Rewrites the stored columns of the row matching the task's down_id and down_own_id.
	 * start_time, subject_id and is_user_pause keep their stored values. A task with no matching
	 * row changes nothing, and exceptions are caught and ignored.
	 */
	@Override
	public synchronized void updateDownload(com.download.DownloadTask t) {
		try {
			SQLiteDatabase db = dbManager.openWritable();
			// 更新下载
			db.execSQL(
					"update downgk_info set class_id = ?, down_status = ?, path = ?, all_size = ?, finished_size = ?, progress_status = ?, extra = ?, live_id = ?, group_id = ?, user_product_id = ?, season_id = ?, product_line = ?, course_type = ?, name = ? "
							+ "where down_id = ? and down_own_id = ?",
					new Object[] {t.getClassId(), t.getDownStatus(),
							t.getPath(), t.getAllSize(), t.getFinishedSize(), t.getProgressStatus(), t.getExtra(), t.getLiveId(),t.getGroupId(),
							t.getUserProductId(), t.getSeasonId(), t.getProductLine(), t.getCourseType(), t.getName(), t.getDownId(),t.getDownOwnId() });
			dbManager.close();
		} catch (Exception e) {

		}
	}

	/**
	 * Deletes the row keyed by downloadId and ownerId; here exceptions reach the caller instead of
	 * being ignored.
	 */
	@Override
	public synchronized void deleteDownload(String downloadId,String ownerId) {
		SQLiteDatabase db = dbManager.openWritable();
		// 删除下载
		db.execSQL("delete from downgk_info where down_id = ? and down_own_id = ?",
				new Object[] { downloadId,ownerId });
		dbManager.close();

	}

	/**
	 * Opens the connection once and issues one delete per task. Each task's down id is matched
	 * together with the ownerId argument, not the task's own owner field. An empty list only opens
	 * and releases the connection.
	 */
	@Override
	public void deleteDownloads(List<com.download.DownloadTask> tList, String ownerId) {
		SQLiteDatabase db = dbManager.openWritable();
		for (com.download.DownloadTask down : tList) {
			db.execSQL("delete from downgk_info where down_id = ? and down_own_id = ?",
					new Object[]{down.getDownId(), ownerId});

		}
		dbManager.close();
	}


	/**
	 * Returns the matching row as a map, or null when no row matches.
	 */
	@Override
	public synchronized Map<String, Object> getDownloadRow(String downloadId,String ownerId) {
		Map<String, Object> d = null;
		SQLiteDatabase db = dbManager.openReadable();
		Cursor cursor = db.rawQuery(
				"select * from downgk_info where down_id = ? and  down_own_id = ?",
				new String[] { downloadId ,ownerId});
		// If several rows shared the key, each pass overwrites d, so the last row is returned.
		while (cursor.moveToNext()) {
			d = rowToMap(cursor);
		}
		dbManager.close();
		cursor.close();
		return d;
	}

	/**
	 * Sets down_status on each listed task for ownerId. The connection is opened and released per
	 * task, so an update that throws is skipped while the rest still run. A null list does
	 * nothing. Unlike updateStatus, this also overwrites rows already at down_status 5.
	 */
	@Override
	public void updateStatusBatch(List<com.download.DownloadTask> tList, int status, String ownerId) {
		if (tList != null) {
			for (com.download.DownloadTask t : tList) {
				try {
					SQLiteDatabase db = dbManager.openWritable();
					try {
					// 改变状态
					db.execSQL(
							"update downgk_info set down_status = ?  where down_id = ? and down_own_id = ?",
							new Object[] { status, t.getDownId(), ownerId });
					} finally {
						dbManager.close();
					}
				} catch (Exception e) {


				}
			}
		}
	}

	/**
	 * Changes one task's status unless its row already has down_status 5; for example,
	 * updateStatus(t, 3, owner) leaves a row at 5 unchanged. A null task does nothing, and
	 * exceptions are ignored.
	 */
	@Override
	public void updateStatus(com.download.DownloadTask t, int status,String ownerId) {
		if (t != null) {
			try {
				SQLiteDatabase db = dbManager.openWritable();
				// 改变状态
				db.execSQL(
						"update downgk_info set down_status = ?  where down_id = ? and down_own_id = ? and down_status!=5",
						new Object[] { status, t.getDownId(),ownerId });
				dbManager.close();
			} catch (Exception e) {

			}
		}

	}

	/**
	 * Sets one status on all of the owner's rows except those at down_status 5, which stay as they
	 * are.
	 */
	@Override
	public void updateStatusByOwner(int status, String ownerId) {
		try {
			SQLiteDatabase db = dbManager.openWritable();
			// 改变状态
			db.execSQL(
					"update downgk_info set down_status = ?  where down_status!=5 and down_own_id = ?",
					new Object[] { status, ownerId });
			dbManager.close();
		} catch (Exception e) {

		}
	}

	/**
	 * Lists the owner's rows whose status is not 5, each as a rowToMap map, matching
	 * getDownloadsNotInStatus(5, ownerId).
	 */
	@Override
	public List<Object> getDownloadsByOwner(String ownerid) {
		SQLiteDatabase db = dbManager.openReadable();
		List<Object> list = new ArrayList<Object>();
		Cursor cursor = db
				.rawQuery(
						"select * from downgk_info where down_own_id = ? and down_status != 5",
						new String[] { ownerid });
		while (cursor.moveToNext()) {
			Map<String, Object> d = rowToMap(cursor);
			list.add(d);
		}
		dbManager.close();
		cursor.close();
		return list;
	}

	/**
	 * The status is bound as text and compared through the integer column's numeric affinity, so
	 * "3" matches stored 3.
	 */
	@Override
	public List<Object> getDownloadsNotInStatus(int status, String ownerId) {
		SQLiteDatabase db = dbManager.openReadable();
		List<Object> list = new ArrayList<Object>();
		Cursor cursor = db
				.rawQuery(
						"select * from downgk_info where down_own_id = ? and down_status != ?",
						new String[] { ownerId, status + "" });
		while (cursor.moveToNext()) {
			Map<String, Object> d = rowToMap(cursor);
			list.add(d);
		}
		dbManager.close();
		cursor.close();
		return list;
	}

	/**
	 * Returns all of the owner's rows for one user_product_id in any status; the id is bound as a
	 * string and compared numerically through the column's affinity.
	 */
	@Override
	public List<Object> getDownloadsByOwnerAndProduct(String ownerid, long produderId) {
		SQLiteDatabase db = dbManager.openReadable();
		List<Object> list = new ArrayList<Object>();
		Cursor cursor = db
				.rawQuery(
						"select * from downgk_info where down_own_id = ?  and user_product_id= ?",
						new String[] { ownerid, produderId + "" });
		while (cursor.moveToNext()) {
			Map<String, Object> d = rowToMap(cursor);
			list.add(d);
		}
		dbManager.close();
		cursor.close();
		return list;
	}

	/**
	 * Collects every row with this classId, from any owner; the answer is true only when that list
	 * is empty.
	 */
	@Override
	public boolean isClassUnused(String classId ,String ownerId) {
		boolean flag = true;
		SQLiteDatabase db = dbManager.openReadable();
		List<Object> list = new ArrayList<Object>();
		Cursor cursor = db
				.rawQuery(
 				"select * from downgk_info where class_id =?",
                    new String[]{classId});

		while (cursor.moveToNext()) {
			Map<String, Object> d = rowToMap(cursor);
			list.add(d);
		}
		dbManager.close();
		cursor.close();
		flag = list.size()==0?true:false;

		return flag;
	}

	/**
	 * Returns the rows for class_id across all owners, not only one.
	 */
	@Override
	public List<Object> getDownloadsByClass(String class_id) {
		SQLiteDatabase db = dbManager.openReadable();
		List<Object> list = new ArrayList<Object>();
		Cursor cursor = db
				.rawQuery(
						"select * from downgk_info where class_id =?",
						new String[] { class_id });

		while (cursor.moveToNext()) {
			Map<String, Object> d = rowToMap(cursor);
			list.add(d);
		}
		dbManager.close();
		cursor.close();
		return list;
	}

	/**
	 * Removes the owner's down_status 5 rows whose product, season, product line and course type
	 * all match; rows with any other status stay.
	 */
	@Override
	public void deleteCompleted(String ownerId, long productId, int seasonId, int productLine, int courseType) {
		SQLiteDatabase db = dbManager.openWritable();
		db.execSQL(
			"delete from downgk_info where down_own_id = ? and user_product_id = ? and season_id = ? and product_line = ? and course_type = ? and down_status = 5",
			new Object[]{ownerId, productId, seasonId, productLine, courseType});
		dbManager.close();
	}

	/**
	 * Selects exactly the rows that deleteCompleted with the same arguments would remove, with
	 * each number bound as a string.
	 */
	@Override
	public List<Object> getCompletedDownloads(String ownerId, long productId, int seasonId, int productLine, int courseType) {
		SQLiteDatabase db = dbManager.openReadable();
		List<Object> list = new ArrayList<Object>();
		Cursor cursor = db
				.rawQuery(
						"select * from downgk_info where down_own_id = ? and user_product_id = ? and season_id = ? and product_line = ? and course_type = ? and down_status = 5",
						new String[] { ownerId, String.valueOf(productId), String
								.valueOf(seasonId), String.valueOf(productLine), String.valueOf(courseType)});
		while (cursor.moveToNext()) {
			Map<String, Object> d = rowToMap(cursor);
			list.add(d);
		}
		dbManager.close();
		cursor.close();
		return list;
	}

	/**
	 * Adds finished_size over all of the owner's rows regardless of status. For example, rows
	 * holding 100 and 250 give 350. No rows gives 0, and an exception mid-loop returns the sum
	 * reached so far.
	 */
	@Override
	public long getFinishedSize(String ownerId) {
		long ret = 0;
		SQLiteDatabase db = dbManager.openReadable();
		if (db != null) {
		    db.beginTransaction();
		    Cursor cursor=null;
		    try {
		    	cursor = db
				.rawQuery(
						"select finished_size from downgk_info where down_own_id =?",
						new String[] {ownerId});
		     // getColumnIndex is looked up on each pass, and getLong turns each stored size into a
		     // long before adding it to ret.
		     while (cursor.moveToNext()) {
			 	ret += cursor.getLong(cursor
					.getColumnIndex("finished_size"));
		       }
		    db.setTransactionSuccessful();
		    } catch (Exception e) {
			e.printStackTrace();
		    } finally {
			db.endTransaction();
			dbManager.close();
			if(cursor!=null)
			cursor.close();
		 }
		}
		return ret;
	}

	/**
	 * Counts the owner's down_status 5 rows per product, season, product line and course type,
	 * leaving out course types 1010, 1011 and 1014. Two such rows of one product and season give
	 * one DownloadRecord with downloadedCount 2. Any failure returns the records built so far.
	 */
	@Override
	public List<com.download.DownloadRecord> getDownloadSummaries(String ownerId) {
		Cursor cursor = null;
		SQLiteDatabase db = dbManager.openWritable();
		List<com.download.DownloadRecord> records = new ArrayList<com.download.DownloadRecord>();
		if (db != null) {
			// The alias downloadedCount lets the loop read the count by column name.
			String sql = "select count(*) downloadedCount,user_product_id,season_id,product_line,course_type from downgk_info where down_status =5 and down_own_id=? and course_type!=1010 and course_type!=1014 and course_type!=1011 group by user_product_id,season_id,product_line,course_type";
			try {
				db.beginTransaction();
				cursor = db.rawQuery(sql, new String[] { ownerId });
				while (cursor.moveToNext()) {
					com.download.DownloadRecord record = new com.download.DownloadRecord();
					record.userProductId = cursor.getLong(cursor
							.getColumnIndex("user_product_id"));
					record.seasonId = cursor.getInt(cursor
							.getColumnIndex("season_id"));
					record.productLine = cursor.getInt(cursor
							.getColumnIndex("product_line"));
					record.courseType = cursor.getInt(cursor
							.getColumnIndex("course_type"));
					record.downloadedCount = cursor.getInt(cursor
							.getColumnIndex("downloadedCount"));
					records.add(record);
				}

				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {

				db.endTransaction();
				dbManager.close();
				if(cursor!=null)
				cursor.close();
			}
		}
		return records;
	}

	/**
	 * Returns the owner's down_status 5 rows of course_type 1014 for one product as full tasks.
	 * Each task is built from a rowToMap map through setFromMap.
	 */
	@Override
	public List<com.download.DownloadTask> getFinishedCourseDownloads(
			String ownerId, long productId) {
		Cursor cursor = null;
		SQLiteDatabase db = dbManager.openWritable();
		List<com.download.DownloadTask> records = new ArrayList<com.download.DownloadTask>();
		if (db != null) {
			// productId is concatenated into the SQL as a number, while ownerId is bound as a
			// parameter.
			String sql = "select  * from downgk_info where   down_own_id=? and course_type=1014 and user_product_id="+productId+" and down_status =5";

			try {
				db.beginTransaction();
				cursor = db.rawQuery(sql, new String[] { ownerId });
				while (cursor.moveToNext()) {
					Map<String, Object> rowToMap = rowToMap(cursor);
					com.download.DownloadTask d = new com.download.DownloadTask();
					d.setFromMap(rowToMap);
					records.add(d);
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {

				db.endTransaction();
				dbManager.close();
				if(cursor!=null)
				cursor.close();
			}
		}
		return records;
	}

	/**
	 * Uses the same filter as getFinishedCourseDownloads, narrowed to one subject_id. Rows
	 * upgraded from version 1 hold the '0' default that onUpgrade set.
	 */
	@Override
	public List<com.download.DownloadTask> getSubjectDownloads(
			String ownerId, long productId,long subjectId) {
		Cursor cursor = null;
		SQLiteDatabase db = dbManager.openWritable();
		List<com.download.DownloadTask> records = new ArrayList<com.download.DownloadTask>();
		if (db != null) {
			String sql = "select  * from downgk_info where   down_own_id=? and course_type=1014 and user_product_id="+productId+" and subject_id="+subjectId+" and down_status =5" ;
			try {
				db.beginTransaction();
				cursor = db.rawQuery(sql, new String[] { ownerId });
				while (cursor.moveToNext()) {
					Map<String, Object> rowToMap = rowToMap(cursor);
					com.download.DownloadTask d = new com.download.DownloadTask();
					d.setFromMap(rowToMap);
					records.add(d);
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {

				db.endTransaction();
				dbManager.close();
				if(cursor!=null)
					cursor.close();
			}
		}
		return records;
	}

	/**
	 * Returns light tasks for every course_type 1014 row of one product, in any status. Only
	 * product, subject, live id, status and path are filled. Every other field keeps the value a
	 * new DownloadTask starts with.
	 */
	@Override
	public List<com.download.DownloadTask> getCourseDownloads(String ownerId , long productId) {
		Cursor cursor = null;
		SQLiteDatabase db = dbManager.openWritable();
		List<com.download.DownloadTask> records = new ArrayList<com.download.DownloadTask>();
		if (db != null) {
			String sql = "select  user_product_id, subject_id,live_id, down_status ,path from downgk_info where   down_own_id=? and course_type=1014 and user_product_id="+productId;

			try {
				db.beginTransaction();
				cursor = db.rawQuery(sql, new String[] { ownerId });
				while (cursor.moveToNext()) {
					com.download.DownloadTask d = new com.download.DownloadTask();
					d.setUserProductId(cursor.getLong(cursor.getColumnIndex("user_product_id")));
					d.setLiveId(cursor.getInt(cursor.getColumnIndex("live_id")));
					d.setDownStatus(cursor.getInt(cursor.getColumnIndex("down_status")));
					d.setPath(cursor.getString(cursor.getColumnIndex("path")));
					d.setSubjectId(cursor.getLong(cursor.getColumnIndex("subject_id")));
					records.add(d);
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {

				db.endTransaction();
				dbManager.close();
				if(cursor!=null)
				cursor.close();
			}
		}
		return records;
	}
	/**
	 * Same projection as getCourseDownloads, taken across all of the owner's course_type 1014
	 * rows, whatever the product.
	 */
	@Override
	public List<com.download.DownloadTask> getCourseDownloadsWithStatus(
			String ownerId) {
		Cursor cursor = null;
		SQLiteDatabase db = dbManager.openWritable();
		List<com.download.DownloadTask> records = new ArrayList<com.download.DownloadTask>();
		if (db != null) {
			String sql = "select  user_product_id,subject_id, live_id, down_status ,path from downgk_info where   down_own_id=? and course_type=1014 " ;

			try {
				db.beginTransaction();
				cursor = db.rawQuery(sql, new String[] { ownerId });
				while (cursor.moveToNext()) {
					com.download.DownloadTask d = new com.download.DownloadTask();
					d.setUserProductId(cursor.getLong(cursor.getColumnIndex("user_product_id")));
					d.setLiveId(cursor.getInt(cursor.getColumnIndex("live_id")));
					d.setDownStatus(cursor.getInt(cursor.getColumnIndex("down_status")));
					d.setPath(cursor.getString(cursor.getColumnIndex("path")));
					d.setSubjectId(cursor.getLong(cursor.getColumnIndex("subject_id")));
					records.add(d);
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {

				db.endTransaction();
				dbManager.close();
				if(cursor!=null)
					cursor.close();
			}
		}
		return records;
	}

	/**
	 * Counts the owner's down_status 5, course_type 1014 rows per user_product_id only. The other
	 * selected columns, such as group_id and subject_id, are not grouped, so SQLite takes their
	 * values from one row of each group.
	 */
	@Override
	public List<com.download.DownloadRecord> getGroupSummaries(String ownerId) {
		Cursor cursor = null;
		SQLiteDatabase db = dbManager.openWritable();
		List<com.download.DownloadRecord> records = new ArrayList<com.download.DownloadRecord>();
		if (db != null) {
			String sql = "select count(*) downloadedCount,group_id,user_product_id,season_id,product_line,course_type ,subject_id from downgk_info where down_status =5 and  down_own_id=? and course_type=1014  group by user_product_id";

			try {
				db.beginTransaction();
				cursor = db.rawQuery(sql, new String[] { ownerId });
				while (cursor.moveToNext()) {
					com.download.DownloadRecord record = new com.download.DownloadRecord();
					record.userProductId = cursor.getLong(cursor
							.getColumnIndex("user_product_id"));
					record.subjectId = cursor.getLong(cursor
							.getColumnIndex("subject_id"));
					record.seasonId = cursor.getInt(cursor
							.getColumnIndex("season_id"));
					record.productLine = cursor.getInt(cursor
							.getColumnIndex("product_line"));
					record.courseType = cursor.getInt(cursor
							.getColumnIndex("course_type"));
					record.downloadedCount = cursor.getInt(cursor
							.getColumnIndex("downloadedCount"));
					record.groupId = cursor.getInt(cursor
							.getColumnIndex("group_id"));
					records.add(record);
				}

				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {

				db.endTransaction();
				dbManager.close();
				if (cursor != null)
					cursor.close();
			}
		}
		return records;
	}

	/**
	 * Single-product form of getGroupSummaries. The record is created before the query, so an
	 * exception still returns a DownloadRecord rather than null.
	 */
	@Override
	public com.download.DownloadRecord getDownloadSummary(String ownerId,
			long productId) {
		Cursor cursor = null;
		SQLiteDatabase db = dbManager.openWritable();
		com.download.DownloadRecord record = new com.download.DownloadRecord();
		if (db != null) {
			String sql = "select count(*) downloadedCount,group_id,user_product_id,season_id,product_line,course_type ,subject_id from downgk_info where down_status =5 and  down_own_id=? and course_type=1014 and user_product_id="+productId ;

			try {
				db.beginTransaction();
				cursor = db.rawQuery(sql, new String[] { ownerId });
				// An aggregate query without group by always returns exactly one row. With no
				// matches, downloadedCount is 0 and the other columns are null.
				cursor.moveToFirst();
				record.userProductId = cursor.getLong(cursor
						.getColumnIndex("user_product_id"));
				record.subjectId = cursor.getLong(cursor
						.getColumnIndex("subject_id"));
				record.seasonId = cursor.getInt(cursor
						.getColumnIndex("season_id"));
				record.productLine = cursor.getInt(cursor
						.getColumnIndex("product_line"));
				record.courseType = cursor.getInt(cursor
						.getColumnIndex("course_type"));
				record.downloadedCount = cursor.getInt(cursor
						.getColumnIndex("downloadedCount"));
				record.groupId = cursor.getInt(cursor
						.getColumnIndex("group_id"));
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {

				db.endTransaction();
				dbManager.close();
				if (cursor != null)
					cursor.close();
			}
		}
		return record;
	}
	/**
	 * 将游标当前行转换为Map
	 */
	private Map<String, Object> rowToMap(Cursor cursor) {
		// Reads each column by name, so the cursor must come from a select * on downgk_info;
		// subject_id and is_user_pause are not copied into the map.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("_id", cursor.getInt(cursor.getColumnIndex("_id")));
		map.put("down_id",
				cursor.getString(cursor.getColumnIndex("down_id")));
		map.put("class_id",
				cursor.getString(cursor.getColumnIndex("class_id")));
		map.put("down_status",
				cursor.getInt(cursor.getColumnIndex("down_status")));
		map.put("path",
				cursor.getString(cursor.getColumnIndex("path")));
		map.put("all_size",
				cursor.getLong(cursor.getColumnIndex("all_size")));
		map.put("finished_size",
				cursor.getLong(cursor.getColumnIndex("finished_size")));
		map.put("progress_status",
				cursor.getInt(cursor.getColumnIndex("progress_status")));
		map.put("down_own_id",
				cursor.getString(cursor.getColumnIndex("down_own_id")));
		map.put("extra",
				cursor.getString(cursor.getColumnIndex("extra")));

		map.put("live_id",
				cursor.getInt(cursor.getColumnIndex("live_id")));
		map.put("group_id",
				cursor.getInt(cursor.getColumnIndex("group_id")));
		map.put("user_product_id",
				cursor.getLong(cursor.getColumnIndex("user_product_id")));
		map.put("season_id",
				cursor.getInt(cursor.getColumnIndex("season_id")));
		map.put("product_line",
				cursor.getInt(cursor.getColumnIndex("product_line")));
		map.put("course_type",
				cursor.getInt(cursor.getColumnIndex("course_type")));
		map.put("name",cursor.getString(cursor.getColumnIndex("name")));

		// Here the map key differs from the column name: start_time is exposed as
		// startDownLoadTime.
		map.put("startDownLoadTime",
				cursor.getLong(cursor.getColumnIndex("start_time")));
		return map;
	}

}
