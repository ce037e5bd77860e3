/*
 * Keeps download tasks in one SQLite table and serves as the DownLoadStore for the download layer.
 * Tasks are inserted in state WAIT; their state, segment counts, video times and version are then
 * updated by key, and lists, sums and grouped records are read back. A row is identified by user,
 * product, course and knowledge id, which travel in IxleriaDownLoadInfo under reused getters
 * (getUrl, getTotalSize, getCompletedSize, getTaskId), while grouped results come back as
 * DownloadRecord objects. Delete methods first read the rows that give directory paths, then
 * delete the rows, then remove the folders through FileUtils. The move and migrate methods rewrite
 * ids or type codes on rows and rename or move the matching folders, all through one handle opened
 * in the constructor.
 */
package com.ixleria.downLoad.store;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteFullException;
import android.util.Log;

import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.downLoad.m3u8.DownloadRecord;
import com.ixleria.downLoad.utils.DownloadPreferences;
import com.ixleria.downLoad.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Most queries narrow rows by user_id plus some of product_id, course_id, learningSubjectId and
 * knowledge_id. The tuple of user, product, course and knowledge id acts as the row key, but the
 * schema declares no unique constraint on it, so uniqueness rests only on the key checks in
 * insertTask and insertTasks.
 */
public class DownLoadDatabase extends DownLoadStore {

    /**
     * Set once in the constructor and not reassigned anywhere in this class; it is null when
     * opening failed, which is why the methods test it before use and fall back to an empty or
     * default result.
     */
    private SQLiteDatabase database;

    /**
     * Shared instance created lazily by getInstance; the constructor is public as well, so other
     * instances can exist, each calling openDatabase again.
     */
    private static DownLoadDatabase instance;

    /**
     * Returns the same instance after the first call. The application context is stored rather
     * than the caller's, so the static reference does not keep a shorter-lived activity or service
     * context alive.
     */
    public static DownLoadDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new DownLoadDatabase(context.getApplicationContext());
        }
        return instance;
    }

    public DownLoadDatabase(Context context) {
        super(context);
        // openDatabase comes from DownLoadStore; any exception it throws is dropped here and
        // database stays null, so a failed open does not fail construction.
        try {
            database = openDatabase();
        } catch (Exception e) {
        }
    }

    /**
     * Creates the single task table and four single-column indexes on the lookup columns. The
     * table uses IF NOT EXISTS but the index statements do not, so running this a second time on
     * the same database throws at the first index. Columns absent from the insert statements
     * (video_request_time, video_expires_time, m3u8_version, is_auto_pause) start as NULL and are
     * filled later by the update methods.
     */
    public static void createTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS ixleria_knowledge_table( _id INTEGER PRIMARY KEY AUTOINCREMENT, user_id CHAR, product_id Long, course_id Long, learningSubjectId Long, knowledge_id Long, knowledge_name CHAR, download_state INTEGER ,downloadedTsNums Long ,allTsNums Long ,download_root_path CHAR, video_request_time Long ,video_expires_time Long  ,download_product_type Integer ,video_id Long , m3u8_version CHAR ,video_size Long ,isXuanXiuKe Integer ,start_download_time Long ,is_auto_pause Integer ,spare_id CHAR ,download_url CHAR )");
        db.execSQL("create index idx_user_id on ixleria_knowledge_table(user_id)");
        db.execSQL("create index idx_product_id on ixleria_knowledge_table(product_id)");
        db.execSQL("create index idx_course_id on ixleria_knowledge_table(course_id)");
        db.execSQL("create index idx_knowledge_id on ixleria_knowledge_table(knowledge_id)");
    }

    /**
     * Looks up by user, product and knowledge id without course_id, so when one knowledge id is
     * stored under several courses the first row the cursor returns is used. If nothing matches,
     * or the query throws (also when database is null, since there is no null check here), the
     * result carries only the knowledge id. The user id is copied from the argument rather than
     * the row.
     */
    @Override
    public IxleriaDownLoadInfo findTask(String userId, long productId, long knowledgeId) {
        IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(knowledgeId);
        try {
            Cursor c = database.rawQuery("select * from ixleria_knowledge_table where product_id =? and knowledge_id =? and user_id =? ",
                    new String[]{productId + "", knowledgeId + "", userId});
            if (c.getCount() > 0) {
                c.moveToFirst();
                info.setTotalSize(c.getLong(c.getColumnIndex("product_id")));
                info.setCompletedSize(c.getLong(c.getColumnIndex("course_id")));
                info.setCategory(c.getString(c.getColumnIndex("download_root_path")));
                info.setEndTime(c.getLong(c.getColumnIndex("video_id")));
                // m3u8_version goes into remark and download_product_type into product type
                // through fromCode; the other fields follow the mapping given at the inserts.
                info.setRemark(c.getString(c.getColumnIndex("m3u8_version")));
                info.setProductType(IxleriaDownLoadProductType.fromCode(c.getInt(c.getColumnIndex("download_product_type"))));
                info.setUrl(userId);
                info.setName(c.getString(c.getColumnIndex("knowledge_name")));
            }
            c.close();
        } catch (Exception e) {
        }
        return info;
    }

    /**
     * Inserts every entry whose user_product_course_knowledge key is not stored yet, inside one
     * transaction. It returns false for a null or empty list, a missing database or any SQL error,
     * which rolls back the whole batch. Existing keys are read only for the first entry's user and
     * product. The key list is not extended inside the loop, so two equal entries in the same list
     * are both inserted. Entries skipped as already stored still count as success.
     */
    @Override
    public synchronized boolean insertTasks(List<IxleriaDownLoadInfo> info) {
        if (info == null || info.size() == 0)
            return false;
        if (database == null)
            return false;
        // keys of the rows already stored for this user and product
        List<IxleriaDownLoadInfo> tasks = listByUserProduct(info.get(0).getUrl(), info.get(0).getTotalSize());
        List<String> keys = new ArrayList<>();
        for (IxleriaDownLoadInfo task : tasks) {
            // For user u1, product 7, course 3 and knowledge 42 the key is u1_7_3_42; each new
            // entry builds the same string so contains compares like with like.
            String key = task.getUrl() + "_" + task.getTotalSize() + "_" + task.getCompletedSize() + "_" + task.getTaskId();
            keys.add(key);
        }
        try {
            // The transaction makes the batch all-or-nothing and lets SQLite commit all inserts
            // together instead of once per statement.
            database.beginTransaction();
            // Bind order, which every other query in this class follows: getUrl is user_id,
            // getTotalSize is product_id, getCompletedSize is course_id, getStartTime is
            // learningSubjectId and getTaskId is knowledge_id. After those, getName is
            // knowledge_name, getDownloadedAmount is downloadedTsNums, getTotalAmount is allTsNums,
            // getCategory is download_root_path, getEndTime is video_id, getDuration is
            // video_size, getLocalPath is spare_id, isElective is isXuanXiuKe and getSubject is
            // download_url. If one of these changes, change both inserts and every WHERE clause
            // with it.
            for (IxleriaDownLoadInfo task : info) {
                String key = task.getUrl() + "_" + task.getTotalSize() + "_" + task.getCompletedSize() + "_" + task.getTaskId();
                // Rows are always inserted in state WAIT with the current time as
                // start_download_time, whatever state the caller's object holds; a null product
                // type makes getProductType().code throw, which rolls back and returns false.
                if (!keys.contains(key))
                    database.execSQL(
                            "insert into ixleria_knowledge_table ( user_id,product_id,course_id,learningSubjectId,knowledge_id,knowledge_name,download_state,downloadedTsNums,allTsNums,download_root_path,download_product_type,video_id,video_size,spare_id,isXuanXiuKe,start_download_time,download_url)" +
                                    " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{
                                    task.getUrl(),
                                    task.getTotalSize(),
                                    task.getCompletedSize(),
                                    task.getStartTime(),
                                    task.getTaskId(),
                                    task.getName(),
                                    DownLoadTaskState.WAIT.code,
                                    task.getDownloadedAmount(),
                                    task.getTotalAmount(),
                                    task.getCategory(),
                                    task.getProductType().code,
                                    task.getEndTime(),
                                    task.getDuration(),
                                    task.getLocalPath(),
                                    task.isElective() ? 1 : 0,
                                    System.currentTimeMillis(),
                                    task.getSubject()
                            });
            }
            // Success is marked only after the loop, so an exception on any row rolls back the
            // rows inserted before it.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            // The finally block still runs before this return, so the transaction is ended on the
            // failure path too.
            return false;
        } finally {
            if (database != null) {
                database.endTransaction();
            }
        }
        return true;
    }

    /**
     * Single-entry form of insertTasks with the same key check and column order. When the key
     * already exists nothing is written, and the empty transaction ends without being marked
     * successful, yet the method still returns true. False means a null task, no database or a
     * failed insert.
     */
    @Override
    public synchronized boolean insertTask(IxleriaDownLoadInfo task) {
        if (null == task)
            return false;
        if (database == null)
            return false;
        List<IxleriaDownLoadInfo> tasks = listByUserProduct(task.getUrl(), task.getTotalSize());
        List<String> keys = new ArrayList<>();
        for (IxleriaDownLoadInfo ixleriaDownLoadInfo : tasks) {
            String key = ixleriaDownLoadInfo.getUrl() + "_" + ixleriaDownLoadInfo.getTotalSize() + "_" + ixleriaDownLoadInfo.getCompletedSize() + "_" + ixleriaDownLoadInfo.getTaskId();
            keys.add(key);
        }
        try {
            database.beginTransaction();
            String key = task.getUrl() + "_" + task.getTotalSize() + "_" + task.getCompletedSize() + "_" + task.getTaskId();
            if (!keys.contains(key)) {
                database.execSQL(
                        "insert into ixleria_knowledge_table ( user_id,product_id,course_id,learningSubjectId,knowledge_id,knowledge_name,download_state,downloadedTsNums,allTsNums,download_root_path,download_product_type,video_id,video_size,spare_id,isXuanXiuKe,start_download_time,download_url)" +
                                " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{
                                task.getUrl(),
                                task.getTotalSize(),
                                task.getCompletedSize(),
                                task.getStartTime(),
                                task.getTaskId(),
                                task.getName(),
                                DownLoadTaskState.WAIT.code,
                                task.getDownloadedAmount(),
                                task.getTotalAmount(),
                                task.getCategory(),
                                task.getProductType().code,
                                task.getEndTime(),
                                task.getDuration(),
                                task.getLocalPath(),
                                task.isElective() ? 1 : 0,
                                System.currentTimeMillis(),
                                task.getSubject()
                        });
                // Success is marked only inside the branch, so a commit happens only when a row
                // was actually inserted.
                database.setTransactionSuccessful();
            }
        } catch (Exception e) {
            return false;
        } finally {
            if (database != null) {
                database.endTransaction();
            }
        }
        return true;
    }

    /**
     * Sets download_state on the row keyed by user, product, course and knowledge id, with every
     * argument bound as a string. A missing row changes nothing and errors are dropped, so callers
     * get no signal either way.
     */
    @Override
    public synchronized void updateTaskState(String userId, long productId, long courseId, long knowledgeId, DownLoadTaskState state) {
        if (database == null) return;

        try {
            database.execSQL("update ixleria_knowledge_table set download_state=? where knowledge_id=? and user_id=? and product_id=? and course_id=? ",
                    new String[]{state.code + "", knowledgeId + "", userId, productId + "", courseId + ""});
        } catch (Exception e) {
        }

    }

    /**
     * Moves every row of the user to the given state except rows already COMPLETE, so finished
     * downloads keep their state. COMPLETE.code is written into the SQL text while the new state
     * and user are bound. Unlike most writers here, this method is not synchronized.
     */
    @Override
    public void updateStateByUser(String user, DownLoadTaskState state) {
        if (database == null) return;

        try {
            database.execSQL("update ixleria_knowledge_table set download_state=? where   user_id=?  and  download_state !=" + DownLoadTaskState.COMPLETE.code,
                    new String[]{state.code + "", user});
        } catch (Exception e) {
        }

    }

    /**
     * Sets is_auto_pause to 1 on one keyed row. Only disk-full and disk I/O errors are swallowed;
     * any other runtime exception from execSQL reaches the caller. clearAutoPause resets the flag.
     */
    @Override
    public synchronized void setAutoPause(String userId, long productId, long courseId, long knowledgeId) {
        if (database == null) return;

        try {
            database.execSQL("update ixleria_knowledge_table set is_auto_pause=? where knowledge_id=? and user_id=? and product_id=? and course_id=? ",
                    new Object[]{1, knowledgeId, userId, productId, courseId});
        } catch (SQLiteFullException e) {
        } catch (SQLiteDiskIOException e) {
        }

    }

    /**
     * Resets is_auto_pause to 0 on every row of the user, whatever product or state, with the same
     * narrow exception handling as setAutoPause.
     */
    @Override
    public synchronized void clearAutoPause(String userId) {
        if (database == null) return;

        try {
            database.execSQL("update ixleria_knowledge_table set is_auto_pause=? where user_id=?",
                    new Object[]{0, userId});
        } catch (SQLiteFullException e) {
        } catch (SQLiteDiskIOException e) {
        }
    }

    /**
     * Applies one state to each listed task by its four ids inside one transaction, so either all
     * rows change or, when any update throws, none do. The exception is dropped and the caller
     * cannot tell which case happened.
     */
    @Override
    public synchronized void updateStates(List<IxleriaDownLoadInfo> list, DownLoadTaskState state) {

        if (list == null || list.size() == 0 || database == null) return;

        // beginTransaction sits outside the try, so if it throws, the finally block does not call
        // endTransaction for a transaction that was never opened.
        database.beginTransaction();
        try {
            for (IxleriaDownLoadInfo task : list) {
                database.execSQL("update ixleria_knowledge_table set download_state=? where user_id=? and product_id=? and course_id=? and   knowledge_id=? "
                        , new String[]{state.code + "",
                                task.getUrl(),
                                task.getTotalSize() + "", task.getCompletedSize() + "", task.getTaskId() + ""});
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            database.endTransaction();
        }


    }

    /**
     * Writes the segment total held in getTotalAmount to allTsNums of the keyed row; a null info
     * throws inside the try and is dropped.
     */
    @Override
    public synchronized void updateTotalTs(IxleriaDownLoadInfo info) {
        try {
            if (database != null)
                database.execSQL("update ixleria_knowledge_table set allTsNums=? where knowledge_id=? and user_id=? and product_id=? and course_id=? ",
                        new String[]{info.getTotalAmount() + "", info.getTaskId() + "", info.getUrl(), info.getTotalSize() + "", info.getCompletedSize() + ""});
        } catch (Exception e) {
        }
    }

    /**
     * Counterpart of updateTotalTs for the downloaded segment count; loadTsCounts reads both
     * numbers back into an object.
     */
    @Override
    public synchronized void updateDownloadedTs(IxleriaDownLoadInfo info) {
        try {
            if (database != null)
                database.execSQL("update ixleria_knowledge_table set downloadedTsNums=? where knowledge_id=? and user_id=? and product_id=? and course_id=? ",
                        new String[]{info.getDownloadedAmount() + "", info.getTaskId() + "", info.getUrl(), info.getTotalSize() + "", info.getCompletedSize() + ""});
        } catch (Exception e) {
        }
    }

    /**
     * Stores getElapsedTime as video_expires_time and getPausedTime as video_request_time.
     * findExpiredTasks compares these columns with System.currentTimeMillis, so both values have
     * to be epoch milliseconds for that test to mean anything.
     */
    @Override
    public synchronized void updateVideoTimes(IxleriaDownLoadInfo info) {

        try {
            if (database != null)
                database.execSQL("update ixleria_knowledge_table set video_expires_time=?,video_request_time =? where knowledge_id=? and user_id=? and product_id=? and course_id=? ",
                        new Object[]{info.getElapsedTime(), info.getPausedTime(), info.getTaskId(), info.getUrl(), info.getTotalSize(), info.getCompletedSize()});
        } catch (Exception e) {
        }

    }

    /**
     * Same update as updateVideoTimes for a list in one transaction, so a failure on any row rolls
     * back the whole list. Unlike the single-row form, it is not synchronized.
     */
    @Override
    public void updateVideoTimesBatch(List<IxleriaDownLoadInfo> tasks) {
        if (tasks == null || tasks.size() == 0)
            return;
        if (database == null)
            return;
        database.beginTransaction();
        try {
            for (IxleriaDownLoadInfo t : tasks) {
                database.execSQL("update ixleria_knowledge_table set video_expires_time=?,video_request_time =? where knowledge_id=? and user_id=? and product_id=? and course_id=? ", new Object[]{t.getElapsedTime(), t.getPausedTime(), t.getTaskId(), t.getUrl(), t.getTotalSize(), t.getCompletedSize()});
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Writes getRemark into m3u8_version of the keyed row; findTask and findExpiredTasks read it
     * back into remark.
     */
    @Override
    public void updateM3u8Version(IxleriaDownLoadInfo info) {
        if (database != null) {
            try {
                database.execSQL("update ixleria_knowledge_table set m3u8_version=?  where knowledge_id=? and user_id=? and product_id=? and course_id=? ",
                        new Object[]{info.getRemark(), info.getTaskId(), info.getUrl(), info.getTotalSize(), info.getCompletedSize()});
            } catch (Exception e) {
            }
        }
    }

    /**
     * Fills the segment total and downloaded count of the passed object from its row and returns
     * that same object. If no row matches or the query fails, the object comes back with the
     * counts it already had.
     */
    @Override
    public synchronized IxleriaDownLoadInfo loadTsCounts(final IxleriaDownLoadInfo taskInfo) {

        if (database != null) {
            try {
                Cursor c = database.rawQuery("select allTsNums,downloadedTsNums from ixleria_knowledge_table where knowledge_id =? and course_id=?  and  product_id=? and user_id=?", new String[]{taskInfo.getTaskId() + "", taskInfo.getCompletedSize() + "", taskInfo.getTotalSize() + "", taskInfo.getUrl()});
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    taskInfo.setTotalAmount(c.getInt(c.getColumnIndex("allTsNums")));
                    taskInfo.setDownloadedAmount(c.getInt(c.getColumnIndex("downloadedTsNums")));
                }
                c.close();
            } catch (Exception e) {
            }
        }

        return taskInfo;
    }

    /**
     * Returns the stored root path of one keyed row, or the empty string when no row matches or
     * database is null. There is no try block, so a query error propagates to the caller.
     */
    @Override
    public synchronized String findRootPath(String userId, long productId, long courseId, long taskId) {
        String rootPath = "";
        if (database != null) {
            Cursor c = database.rawQuery("select download_root_path from ixleria_knowledge_table where product_id =? and course_id=? and knowledge_id =? and user_id =? ", new String[]{productId + "", courseId + "", taskId + "", userId});
            if (c.getCount() > 0) {
                c.moveToFirst();
                rootPath = c.getString(c.getColumnIndex("download_root_path"));
            }
            c.close();
        }
        return rootPath;
    }

    /**
     * Lists every row of the user that is neither COMPLETE nor of the ZILIAO type, with
     * download_state in priority and start_download_time in timestamp. On an error the trace is
     * printed and the entries read before it are returned.
     */
    @Override
    public List<IxleriaDownLoadInfo> listUnfinished(String userId) {

        List<IxleriaDownLoadInfo> infos = new ArrayList<>();

        if (database == null) return infos;

        // This transaction wraps a read only; ending it without success after an error undoes
        // nothing, because nothing was written.
        database.beginTransaction();
        Cursor c = null;
        String sql = "select * from ixleria_knowledge_table where  download_state !=" + DownLoadTaskState.COMPLETE.code + " and user_id =? and download_product_type !=? ";
        try {
            c = database.rawQuery(sql, new String[]{userId, IxleriaDownLoadProductType.ZILIAO.code + ""});
            while (c.moveToNext()) {
                IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(c.getLong(c.getColumnIndex("knowledge_id")));
                info.setUrl(c.getString(c.getColumnIndex("user_id")));
                info.setTotalSize(c.getLong(c.getColumnIndex("product_id")));
                info.setCompletedSize(c.getLong(c.getColumnIndex("course_id")));
                info.setEndTime(c.getLong(c.getColumnIndex("video_id")));
                info.setPriority(c.getInt(c.getColumnIndex("download_state")));
                info.setTotalAmount(c.getInt(c.getColumnIndex("allTsNums")));
                info.setDownloadedAmount(c.getInt(c.getColumnIndex("downloadedTsNums")));
                info.setCategory(c.getString(c.getColumnIndex("download_root_path")));
                info.setName(c.getString(c.getColumnIndex("knowledge_name")));
                info.setDuration(c.getLong(c.getColumnIndex("video_size")));
                // timestamp is a public field set directly; among the list methods here only this
                // one fills it.
                info.timestamp = c.getLong(c.getColumnIndex("start_download_time"));
                info.setProductType(IxleriaDownLoadProductType.fromCode(c.getInt(c.getColumnIndex("download_product_type"))));

                infos.add(info);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (c != null)
                c.close();
        }
        return infos;
    }

    /**
     * Mirror of listUnfinished restricted to the ZILIAO type; it also returns download_url in
     * subject but leaves timestamp unset.
     */
    @Override
    public List<IxleriaDownLoadInfo> listUnfinishedZiliao(String userId) {

        List<IxleriaDownLoadInfo> infos = new ArrayList<>();

        if (database == null) return infos;

        database.beginTransaction();
        Cursor c = null;
        String sql = "select * from ixleria_knowledge_table where  download_state !=" + DownLoadTaskState.COMPLETE.code + " and user_id =? and download_product_type =? ";
        try {
            c = database.rawQuery(sql, new String[]{userId, IxleriaDownLoadProductType.ZILIAO.code + ""});
            while (c.moveToNext()) {
                IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(c.getLong(c.getColumnIndex("knowledge_id")));
                info.setUrl(c.getString(c.getColumnIndex("user_id")));
                info.setTotalSize(c.getLong(c.getColumnIndex("product_id")));
                info.setCompletedSize(c.getLong(c.getColumnIndex("course_id")));
                info.setEndTime(c.getLong(c.getColumnIndex("video_id")));
                info.setPriority(c.getInt(c.getColumnIndex("download_state")));
                info.setTotalAmount(c.getInt(c.getColumnIndex("allTsNums")));
                info.setDownloadedAmount(c.getInt(c.getColumnIndex("downloadedTsNums")));
                info.setCategory(c.getString(c.getColumnIndex("download_root_path")));
                info.setName(c.getString(c.getColumnIndex("knowledge_name")));
                info.setDuration(c.getLong(c.getColumnIndex("video_size")));
                info.setProductType(IxleriaDownLoadProductType.fromCode(c.getInt(c.getColumnIndex("download_product_type"))));
                info.setSubject(c.getString(c.getColumnIndex("download_url")));

                infos.add(info);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (c != null)
                c.close();
        }
        return infos;
    }

    /**
     * Returns every row of one user, product and course in any state; only state, segment counts
     * and root path are read from the table.
     */
    @Override
    public List<IxleriaDownLoadInfo> listByProductAndCourse(String userId, long productId, long courseId) {
        List<IxleriaDownLoadInfo> list = new ArrayList<>();

        if (database == null) return list;

        database.beginTransaction();
        Cursor c = null;
        try {
            c = database.rawQuery("select * from ixleria_knowledge_table where product_id =? and course_id=? and user_id =? ", new String[]{productId + "", courseId + "", userId});
            while (c.moveToNext()) {
                IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(c.getLong(c.getColumnIndex("knowledge_id")));
                info.setPriority(c.getInt(c.getColumnIndex("download_state")));
                info.setTotalAmount(c.getInt(c.getColumnIndex("allTsNums")));
                info.setDownloadedAmount(c.getInt(c.getColumnIndex("downloadedTsNums")));
                info.setCategory(c.getString(c.getColumnIndex("download_root_path")));

                // Taken from the arguments, which equal the row's values because the query filters
                // on exactly these three.
                info.setTotalSize(productId);
                info.setCompletedSize(courseId);
                info.setUrl(userId);

                list.add(info);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    /**
     * Like listByProductAndCourse with an extra learningSubjectId filter, in any state. The
     * learning subject id itself is not set on the results.
     */
    @Override
    public List<IxleriaDownLoadInfo> listByLearningSubject(String userId, long productId, long courseId, long learningSubjectId) {
        List<IxleriaDownLoadInfo> list = new ArrayList<>();

        if (database == null) return list;

        database.beginTransaction();
        Cursor c = null;
        try {
            c = database.rawQuery("select * from ixleria_knowledge_table where product_id =? and course_id=? and user_id =? and learningSubjectId=?", new String[]{productId + "", courseId + "", userId, learningSubjectId + ""});
            while (c.moveToNext()) {
                IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(c.getLong(c.getColumnIndex("knowledge_id")));
                info.setPriority(c.getInt(c.getColumnIndex("download_state")));
                info.setTotalAmount(c.getInt(c.getColumnIndex("allTsNums")));
                info.setDownloadedAmount(c.getInt(c.getColumnIndex("downloadedTsNums")));
                info.setCategory(c.getString(c.getColumnIndex("download_root_path")));

                info.setTotalSize(productId);
                info.setCompletedSize(courseId);
                info.setUrl(userId);

                list.add(info);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    /**
     * Returns the keyed row with most of its columns, or null when database is null or no row
     * matches. No state condition is applied, so an unfinished row is returned as well;
     * getPriority carries download_state for callers that need to tell the difference. Unlike the
     * list methods there is no try block, so query errors propagate.
     */
    @Override
    public IxleriaDownLoadInfo findCompletedTask(String userId, long productId, long courseId, long knowledgeId) {
        if (database == null) return null;
        Cursor c = database.rawQuery("select * from ixleria_knowledge_table where product_id =? and course_id=? and knowledge_id=? and user_id =? ",
                new String[]{productId + "", courseId + "", knowledgeId + "", userId});
        IxleriaDownLoadInfo info = null;
        if (c != null && c.getCount() > 0) {
            c.moveToNext();
            info = new IxleriaDownLoadInfo(c.getLong(c.getColumnIndex("knowledge_id")));
            info.setPriority(c.getInt(c.getColumnIndex("download_state")));
            info.setTotalAmount(c.getInt(c.getColumnIndex("allTsNums")));
            info.setDownloadedAmount(c.getInt(c.getColumnIndex("downloadedTsNums")));
            info.setCategory(c.getString(c.getColumnIndex("download_root_path")));
            info.setUrl(c.getString(c.getColumnIndex("user_id")));
            info.setTotalSize(c.getLong(c.getColumnIndex("product_id")));
            info.setCompletedSize(c.getLong(c.getColumnIndex("course_id")));
            info.setEndTime(c.getLong(c.getColumnIndex("video_id")));
            info.setName(c.getString(c.getColumnIndex("knowledge_name")));
            info.setDuration(c.getLong(c.getColumnIndex("video_size")));
            info.setElective(c.getInt(c.getColumnIndex("isXuanXiuKe")) == 1);
            info.setLocalPath(c.getString(c.getColumnIndex("spare_id")));
            info.setStartTime(c.getLong(c.getColumnIndex("learningSubjectId")));
            info.setProductType(IxleriaDownLoadProductType.fromCode(c.getInt(c.getColumnIndex("download_product_type"))));
        }
        if (c != null) c.close();
        return info;
    }

    /**
     * Returns the user's rows whose video link has used more than the configured share of its
     * validity window, judged row by row in Java. The query already drops rows where either time
     * is 0, negative or NULL.
     */
    @Override
    public List<IxleriaDownLoadInfo> findExpiredTasks(String user, Context ctx) {
        List<IxleriaDownLoadInfo> list = new ArrayList<>();

        if (database == null) return list;

        database.beginTransaction();
        Cursor c = null;
        try {
            c = database.rawQuery("select * from ixleria_knowledge_table where   user_id =? and video_expires_time>0 and video_request_time>0",
                    new String[]{user});
            while (c.moveToNext()) {
                long  expires_time = c.getLong(c.getColumnIndex("video_expires_time"));
                long request_time = c.getLong(c.getColumnIndex("video_request_time"));
                // share of the validity period already used up, compared with the configured threshold
                if(expires_time != 0 && request_time != 0 && (System.currentTimeMillis()-request_time)*1.0/(expires_time-request_time) > DownloadPreferences.getInstance(ctx).getThreshold()){
                    IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(c.getLong(c.getColumnIndex("knowledge_id")));
                    info.setTotalSize(c.getLong((c.getColumnIndex("product_id"))));
                    info.setCompletedSize(c.getLong(c.getColumnIndex("course_id")));
                    info.setCategory(c.getString(c.getColumnIndex("download_root_path")));
                    info.setEndTime(c.getLong(c.getColumnIndex("video_id")));
                    info.setRemark(c.getString(c.getColumnIndex("m3u8_version")));
                    info.setProductType(IxleriaDownLoadProductType.fromCode(c.getInt(c.getColumnIndex("download_product_type"))));
                    info.setUrl(user);
                    info.setName(c.getString(c.getColumnIndex("knowledge_name")));
                    list.add(info);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    /**
     * Groups the user's completed ZILIAO rows that have a spare_id by product, giving one
     * DownloadRecord per product ordered by start_download_time. Only product_id is grouped, so
     * spare_id and start_download_time come from one of the group's rows, as SQLite does for bare
     * columns in an aggregate query; the ordering uses that row's time.
     */
    @Override
    public List<DownloadRecord> listCompletedZiliaoWithSpare(String userId) {

        Cursor c = null;
        List<DownloadRecord> records = new ArrayList<>();
        if (database != null) {
            String sql = "select count(*) downloadedCount,product_id,spare_id,download_product_type ,start_download_time  from ixleria_knowledge_table where  spare_id IS NOT NULL and  download_state =" + DownLoadTaskState.COMPLETE.code + " and  user_id=?  and download_product_type=" + IxleriaDownLoadProductType.ZILIAO.code + " group by product_id  order by start_download_time ASC";
            try {
                database.beginTransaction();
                c = database.rawQuery(sql, new String[]{userId});
                while (c.moveToNext()) {
                    DownloadRecord record = new DownloadRecord();
                    record.sizeDone = c.getLong(c.getColumnIndex("product_id"));
                    record.filePath = c.getString(c.getColumnIndex("spare_id"));
                    // status holds count(*), the number of completed rows of the product, not a
                    // download state; sizeDone holds the product id.
                    record.status = c.getInt(c.getColumnIndex("downloadedCount"));
                    record.lastUpdated = c.getLong(c.getColumnIndex("start_download_time"));
                    record.productType = IxleriaDownLoadProductType.fromCode(c.getInt(c.getColumnIndex("download_product_type")));
                    records.add(record);
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                database.endTransaction();
                if (c != null) {
                    c.close();
                }
            }
        }
        return records;
    }

    /**
     * Same grouping as listCompletedZiliaoWithSpare for the completed ZILIAO rows whose spare_id
     * IS NULL; between them, the two methods cover every completed ZILIAO row of the user.
     */
    @Override
    public List<DownloadRecord> listCompletedZiliaoWithoutSpare(String userId) {

        Cursor c = null;
        List<DownloadRecord> records = new ArrayList<>();
        if (database != null) {
            String sql = "select count(*) downloadedCount,product_id,spare_id,download_product_type ,start_download_time  from ixleria_knowledge_table where spare_id IS NULL and  download_state =" + DownLoadTaskState.COMPLETE.code + " and  user_id=?  and download_product_type=" + IxleriaDownLoadProductType.ZILIAO.code + " group by product_id  order by start_download_time ASC";
            try {
                database.beginTransaction();
                c = database.rawQuery(sql, new String[]{userId});
                while (c.moveToNext()) {
                    DownloadRecord record = new DownloadRecord();
                    record.sizeDone = c.getLong(c.getColumnIndex("product_id"));
                    record.filePath = c.getString(c.getColumnIndex("spare_id"));
                    record.status = c.getInt(c.getColumnIndex("downloadedCount"));
                    record.lastUpdated = c.getLong(c.getColumnIndex("start_download_time"));
                    record.productType = IxleriaDownLoadProductType.fromCode(c.getInt(c.getColumnIndex("download_product_type")));
                    records.add(record);
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                database.endTransaction();
                if (c != null) {
                    c.close();
                }
            }
        }
        return records;
    }

    /**
     * One record per product for the user's completed, non-elective rows of every type except
     * ZILIAO. totalSize holds a course_id from one row of the group, since grouping is by product
     * only. The filter isXuanXiuKe != 1 makes completed false in every record, and rows with a
     * NULL isXuanXiuKe drop out because comparing NULL is never true.
     */
    @Override
    public List<DownloadRecord> listCompletedCourseStats(String userId) {
        Cursor c = null;
        List<DownloadRecord> records = new ArrayList<>();
        if (database != null) {
            String sql = "select count(*) downloadedCount,product_id,spare_id, course_id,download_product_type ,isXuanXiuKe,start_download_time  from ixleria_knowledge_table where isXuanXiuKe !=1 and download_state =" + DownLoadTaskState.COMPLETE.code + " and  user_id=?  and download_product_type !=" + IxleriaDownLoadProductType.ZILIAO.code + " group by product_id  order by start_download_time ASC";
            try {
                database.beginTransaction();
                c = database.rawQuery(sql, new String[]{userId});
                while (c.moveToNext()) {
                    DownloadRecord record = new DownloadRecord();
                    record.sizeDone = c.getLong(c.getColumnIndex("product_id"));
                    record.totalSize = c.getLong(c.getColumnIndex("course_id"));
                    record.filePath = c.getString(c.getColumnIndex("spare_id"));
                    record.status = c.getInt(c.getColumnIndex("downloadedCount"));
                    record.completed = c.getInt(c.getColumnIndex("isXuanXiuKe")) == 1;
                    record.lastUpdated = c.getLong(c.getColumnIndex("start_download_time"));
                    record.productType = IxleriaDownLoadProductType.fromCode(c.getInt(c.getColumnIndex("download_product_type")));
                    records.add(record);
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                database.endTransaction();
                if (c != null) {
                    c.close();
                }
            }
        }
        return records;
    }

    /**
     * Counterpart for elective rows (isXuanXiuKe = 1) of any product type, ZILIAO included,
     * grouped by product and course, so a product with two elective courses yields two records;
     * completed is true in each.
     */
    @Override
    public List<DownloadRecord> listCompletedXuanXiuKe(String userId) {

        Cursor c = null;
        List<DownloadRecord> records = new ArrayList<>();
        if (database != null) {
            String sql = "select count(*) downloadedCount,product_id,spare_id, course_id,download_product_type ,isXuanXiuKe,start_download_time  from ixleria_knowledge_table where isXuanXiuKe =1 and download_state =" + DownLoadTaskState.COMPLETE.code + " and  user_id=? group by product_id , course_id order by start_download_time ASC";
            try {
                database.beginTransaction();
                c = database.rawQuery(sql, new String[]{userId});
                while (c.moveToNext()) {
                    DownloadRecord record = new DownloadRecord();
                    record.sizeDone = c.getLong(c.getColumnIndex("product_id"));
                    record.totalSize = c.getLong(c.getColumnIndex("course_id"));
                    record.filePath = c.getString(c.getColumnIndex("spare_id"));
                    record.status = c.getInt(c.getColumnIndex("downloadedCount"));
                    record.completed = c.getInt(c.getColumnIndex("isXuanXiuKe")) == 1;
                    record.lastUpdated = c.getLong(c.getColumnIndex("start_download_time"));
                    record.productType = IxleriaDownLoadProductType.fromCode(c.getInt(c.getColumnIndex("download_product_type")));
                    records.add(record);
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                database.endTransaction();
                if (c != null) {
                    c.close();
                }
            }
        }
        return records;
    }

    /**
     * Completed non-elective rows of the KAOYAN_2018 type grouped by course_id alone, with no
     * ORDER BY, so record order is whatever SQLite returns. Rows of two products that share a
     * course id fall into one record whose sizeDone comes from one of those rows.
     */
    @Override
    public List<DownloadRecord> listCompletedKaoyan2018(String userId) {

        Cursor c = null;
        List<DownloadRecord> records = new ArrayList<>();
        if (database != null) {
            String sql = "select count(*) downloadedCount,product_id ,spare_id, course_id,download_product_type ,start_download_time  from ixleria_knowledge_table where isXuanXiuKe!=1 and download_state =" + DownLoadTaskState.COMPLETE.code + " and  user_id=? and download_product_type=" + IxleriaDownLoadProductType.KAOYAN_2018.code + " group by course_id";
            try {
                database.beginTransaction();
                c = database.rawQuery(sql, new String[]{userId});
                while (c.moveToNext()) {
                    DownloadRecord record = new DownloadRecord();
                    record.sizeDone = c.getLong(c.getColumnIndex("product_id"));
                    record.totalSize = c.getLong(c.getColumnIndex("course_id"));
                    record.filePath = c.getString(c.getColumnIndex("spare_id"));
                    record.status = c.getInt(c.getColumnIndex("downloadedCount"));
                    record.lastUpdated = c.getLong(c.getColumnIndex("start_download_time"));
                    record.productType = IxleriaDownLoadProductType.fromCode(c.getInt(c.getColumnIndex("download_product_type")));
                    records.add(record);
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                database.endTransaction();
                if (c != null) {
                    c.close();
                }
            }
        }
        return records;
    }

    /**
     * Same query and mapping as listCompletedKaoyan2018 for the KAOYAN_2019 type code.
     */
    @Override
    public List<DownloadRecord> listCompletedKaoyan2019(String userId) {
        Cursor c = null;
        List<DownloadRecord> records = new ArrayList<>();
        if (database != null) {
            String sql = "select count(*) downloadedCount,product_id ,spare_id, course_id,download_product_type ,start_download_time  from ixleria_knowledge_table where  isXuanXiuKe !=1 and download_state =" + DownLoadTaskState.COMPLETE.code + " and  user_id=? and download_product_type=" + IxleriaDownLoadProductType.KAOYAN_2019.code + " group by course_id";
            try {
                database.beginTransaction();
                c = database.rawQuery(sql, new String[]{userId});
                while (c.moveToNext()) {
                    DownloadRecord record = new DownloadRecord();
                    record.sizeDone = c.getLong(c.getColumnIndex("product_id"));
                    record.totalSize = c.getLong(c.getColumnIndex("course_id"));
                    record.filePath = c.getString(c.getColumnIndex("spare_id"));
                    record.status = c.getInt(c.getColumnIndex("downloadedCount"));
                    record.lastUpdated = c.getLong(c.getColumnIndex("start_download_time"));
                    record.productType = IxleriaDownLoadProductType.fromCode(c.getInt(c.getColumnIndex("download_product_type")));
                    records.add(record);
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                database.endTransaction();
                if (c != null) {
                    c.close();
                }
            }
        }
        return records;
    }

    /**
     * Same query for KAOYAN_2020; the three methods differ only in the type constant.
     */
    @Override
    public List<DownloadRecord> listCompletedKaoyan2020(String userId) {
        Cursor c = null;
        List<DownloadRecord> records = new ArrayList<>();
        if (database != null) {
            String sql = "select count(*) downloadedCount,product_id ,spare_id, course_id,download_product_type ,start_download_time  from ixleria_knowledge_table where  isXuanXiuKe !=1 and download_state =" + DownLoadTaskState.COMPLETE.code + " and  user_id=? and download_product_type=" + IxleriaDownLoadProductType.KAOYAN_2020.code + " group by course_id";
            try {
                database.beginTransaction();
                c = database.rawQuery(sql, new String[]{userId});
                while (c.moveToNext()) {
                    DownloadRecord record = new DownloadRecord();
                    record.sizeDone = c.getLong(c.getColumnIndex("product_id"));
                    record.totalSize = c.getLong(c.getColumnIndex("course_id"));
                    record.filePath = c.getString(c.getColumnIndex("spare_id"));
                    record.status = c.getInt(c.getColumnIndex("downloadedCount"));
                    record.lastUpdated = c.getLong(c.getColumnIndex("start_download_time"));
                    record.productType = IxleriaDownLoadProductType.fromCode(c.getInt(c.getColumnIndex("download_product_type")));
                    records.add(record);
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                database.endTransaction();
                if (c != null) {
                    c.close();
                }
            }
        }
        return records;
    }

    /**
     * Deletes the keyed row, then the directory FileUtils.getTaskDir builds from the same object.
     * There is no transaction: if the delete throws, the directory stays; if only the folder
     * removal throws, the row is already gone. Errors are dropped.
     */
    @Override
    public synchronized void deleteTask(IxleriaDownLoadInfo task, Context ctx) {

        if (database != null) {

            try {
                database.execSQL("delete from ixleria_knowledge_table where knowledge_id =? and course_id=? and product_id=? and user_id =? ",
                        new String[]{task.getTaskId() + "", task.getCompletedSize() + "", task.getTotalSize() + "", task.getUrl()});
                String path = FileUtils.getTaskDir(task);
                File dirFile = new File(path);
                FileUtils.deleteRecursively(dirFile);
            } catch (Exception e) {
            }

        }

    }

    /**
     * Deletes all listed rows in one transaction while collecting their directories, and removes
     * the directories after the transaction ends. A null list throws at the loop inside the try
     * and ends up like a failed delete: nothing is removed.
     */
    @Override
    public synchronized void deleteTasks(List<IxleriaDownLoadInfo> tasks, Context ctx) {

        List<String> paths = new ArrayList<>();

        if (database != null) {

            database.beginTransaction();
            try {
                for (IxleriaDownLoadInfo task : tasks) {
                    database.execSQL("delete from ixleria_knowledge_table where knowledge_id =? and course_id=? and product_id=? and user_id =? ",
                            new String[]{task.getTaskId() + "", task.getCompletedSize() + "", task.getTotalSize() + "", task.getUrl()});
                    String path = FileUtils.getTaskDir(task);
                    paths.add(path);
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
                // Clearing the paths keeps the folders of rows that the rollback restores, so rows
                // and folders stay in step.
                paths.clear();
            } finally {
                database.endTransaction();
            }
            // files are removed only after the rows are gone
            for (String p : paths) {
                File dirFile = new File(p);
                FileUtils.deleteRecursively(dirFile);
            }


        }
    }

    /**
     * Returns the user's completed rows of one product for every type except ZILIAO, mapping
     * isXuanXiuKe to isElective. userId + "" turns a null user into the text null, which is then
     * matched literally.
     */
    @Override
    public List<IxleriaDownLoadInfo> listCompletedNonZiliao(String userId, long productId) {

        List<IxleriaDownLoadInfo> tasks = new ArrayList<>();

        if (database == null) return tasks;

        database.beginTransaction();
        Cursor c = null;
        try {
            c = database.rawQuery("select * from ixleria_knowledge_table where user_id =? and product_id =? and download_state =? and download_product_type !=?",
                    new String[]{userId + "", productId + "", DownLoadTaskState.COMPLETE.code + "", IxleriaDownLoadProductType.ZILIAO.code + ""});
            while (c.moveToNext()) {
                IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(c.getLong(c.getColumnIndex("knowledge_id")));
                info.setUrl(c.getString(c.getColumnIndex("user_id")));
                info.setTotalSize(c.getLong(c.getColumnIndex("product_id")));
                info.setCategory(c.getString(c.getColumnIndex("download_root_path")));
                info.setCompletedSize(c.getLong(c.getColumnIndex("course_id")));
                info.setStartTime(c.getLong(c.getColumnIndex("learningSubjectId")));
                info.setPriority(c.getInt(c.getColumnIndex("download_state")));
                info.setElective(c.getInt(c.getColumnIndex("isXuanXiuKe")) == 1);

                tasks.add(info);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (c != null) c.close();
        }

        return tasks;
    }

    /**
     * Returns the user's completed ZILIAO rows of one product in the reverse of the cursor order.
     * Category is first set to the stored root path and passed to getTaskParentDir, then replaced
     * by that parent directory joined with the knowledge name; no separator is added here.
     */
    @Override
    public List<IxleriaDownLoadInfo> listCompletedZiliao(String userId, long productId) {

        List<IxleriaDownLoadInfo> tasks = new ArrayList<>();

        if (database == null) return tasks;

        database.beginTransaction();
        Cursor c = null;
        try {
            c = database.rawQuery("select * from ixleria_knowledge_table where user_id =? and product_id =? and download_state =? and download_product_type=?", new String[]{userId + "", productId + "", DownLoadTaskState.COMPLETE.code + "", IxleriaDownLoadProductType.ZILIAO.code + ""});
            while (c.moveToNext()) {
                IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(c.getLong(c.getColumnIndex("knowledge_id")));
                info.setUrl(c.getString(c.getColumnIndex("user_id")));
                info.setTotalSize(c.getLong(c.getColumnIndex("product_id")));
                info.setCompletedSize(c.getLong(c.getColumnIndex("course_id")));
                info.setName(c.getString(c.getColumnIndex("knowledge_name")));
                info.setCategory(c.getString(c.getColumnIndex("download_root_path")));
                info.setCategory(FileUtils.getTaskParentDir(info) + info.getName());
                info.setTotalAmount(c.getLong(c.getColumnIndex("allTsNums")));

                tasks.add(info);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (c != null) c.close();
        }
        // Reversal happens after the cursor is closed; the query has no ORDER BY, so the base
        // order is whatever SQLite returns.
        Collections.reverse(tasks);
        return tasks;
    }

    /**
     * Returns all ZILIAO rows of the user and product in any state. Only COMPLETE rows get a
     * category, built as in listCompletedZiliao; for the others category keeps whatever the
     * IxleriaDownLoadInfo constructor sets, so check getPriority before using the path.
     */
    @Override
    public List<IxleriaDownLoadInfo> listZiliaoTasks(String userId, long productId) {

        List<IxleriaDownLoadInfo> tasks = new ArrayList<>();

        if (database == null) return tasks;

        database.beginTransaction();
        Cursor c = null;
        try {
            c = database.rawQuery("select * from ixleria_knowledge_table where user_id =? and product_id =?  and download_product_type=?", new String[]{userId + "", productId + "", IxleriaDownLoadProductType.ZILIAO.code + ""});
            while (c.moveToNext()) {
                IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(c.getLong(c.getColumnIndex("knowledge_id")));
                info.setUrl(c.getString(c.getColumnIndex("user_id")));
                info.setTotalSize(c.getLong(c.getColumnIndex("product_id")));
                info.setCompletedSize(c.getLong(c.getColumnIndex("course_id")));
                info.setName(c.getString(c.getColumnIndex("knowledge_name")));
                info.setPriority(c.getInt(c.getColumnIndex("download_state")));
                if (info.getPriority() == DownLoadTaskState.COMPLETE.code) {
                    info.setCategory(c.getString(c.getColumnIndex("download_root_path")));
                    info.setCategory(FileUtils.getTaskParentDir(info) + info.getName());
                }
                info.setTotalAmount(c.getLong(c.getColumnIndex("allTsNums")));

                tasks.add(info);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (c != null) c.close();
        }

        return tasks;
    }

    /**
     * Completed non-ZILIAO rows of one user, product and course; deleteCompletedCourseTasks reads
     * it before deleting so the directory paths are still there.
     */
    @Override
    public List<IxleriaDownLoadInfo> listNonZiliaoCompleted(String userId, long productId, long courseId) {

        List<IxleriaDownLoadInfo> tasks = new ArrayList<>();

        if (database == null) return tasks;

        database.beginTransaction();
        Cursor c = null;
        String sql = "select * from ixleria_knowledge_table where user_id =? and product_id =? and course_id =? and download_state =? and download_product_type !=" + IxleriaDownLoadProductType.ZILIAO.code;
        try {
            c = database.rawQuery(sql, new String[]{userId + "", productId + "", courseId + "", DownLoadTaskState.COMPLETE.code + ""});
            while (c.moveToNext()) {
                IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(c.getLong(c.getColumnIndex("knowledge_id")));
                info.setUrl(c.getString(c.getColumnIndex("user_id")));
                info.setTotalSize(c.getLong(c.getColumnIndex("product_id")));
                info.setCompletedSize(c.getLong(c.getColumnIndex("course_id")));
                info.setPriority(c.getInt(c.getColumnIndex("download_state")));
                info.setCategory(c.getString(c.getColumnIndex("download_root_path")));

                tasks.add(info);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (c != null) c.close();
        }

        return tasks;
    }

    /**
     * Same as listNonZiliaoCompleted with a learning subject filter. The numeric ids and codes are
     * written into the SQL as decimal text and only the user id is bound, so a learningSubjectId
     * of 5 gives the clause learningSubjectId =5.
     */
    @Override
    public List<IxleriaDownLoadInfo> listNonZiliaoCompletedBySubject(String userId, long productId, long courseId, long learningSubjectId) {

        List<IxleriaDownLoadInfo> tasks = new ArrayList<>();

        if (database == null) return tasks;

        database.beginTransaction();
        Cursor c = null;
        String sql = "select * from ixleria_knowledge_table where user_id = ? and product_id = " + productId + " and course_id =" + courseId + " and learningSubjectId =" + learningSubjectId + " and download_state =" + DownLoadTaskState.COMPLETE.code + " and download_product_type !=" + IxleriaDownLoadProductType.ZILIAO.code;
        try {
            c = database.rawQuery(sql, new String[]{userId});
            while (c.moveToNext()) {
                IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(c.getLong(c.getColumnIndex("knowledge_id")));
                info.setUrl(c.getString(c.getColumnIndex("user_id")));
                info.setTotalSize(c.getLong(c.getColumnIndex("product_id")));
                info.setCompletedSize(c.getLong(c.getColumnIndex("course_id")));
                info.setStartTime(c.getLong(c.getColumnIndex("learningSubjectId")));
                info.setPriority(c.getInt(c.getColumnIndex("download_state")));
                info.setCategory(c.getString(c.getColumnIndex("download_root_path")));

                tasks.add(info);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (c != null) c.close();
        }

        return tasks;
    }

    /**
     * Adds up video_size over the user's completed rows of every type except ZILIAO by walking the
     * cursor in Java. It returns 0 for no rows, no database or an error before the loop, and a
     * partial sum if the error comes mid-loop.
     */
    @Override
    public long sumCompletedVideoSize(String user) {

        long sizeSum = 0;

        if (database == null) return sizeSum;

        database.beginTransaction();
        Cursor c = null;
        try {

            c = database.rawQuery("select video_size from ixleria_knowledge_table where user_id =? and download_state =? and download_product_type!=?", new String[]{user + "", DownLoadTaskState.COMPLETE.code + "", IxleriaDownLoadProductType.ZILIAO.code + ""});

            while (c.moveToNext()) {
                sizeSum += c.getLong(c.getColumnIndex("video_size"));
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (c != null) c.close();
        }

        return sizeSum;
    }

    /**
     * Sums allTsNums over the user's completed ZILIAO rows in SQL. An aggregate without GROUP BY
     * always yields exactly one row, so moveToFirst lands on it even when no row matches; size is
     * the alias that getColumnIndex looks up.
     */
    @Override
    public long sumCompletedTsCount(String user) {
        long size = 0;

        if (database == null) return size;

        database.beginTransaction();
        Cursor c = null;
        try {

            c = database.rawQuery("select sum(allTsNums)size from ixleria_knowledge_table where user_id =? and download_state =? and download_product_type=?", new String[]{user + "", DownLoadTaskState.COMPLETE.code + "", IxleriaDownLoadProductType.ZILIAO.code + ""});
            c.moveToFirst();
            size = c.getLong(c.getColumnIndex("size"));
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (c != null) c.close();
        }
        return size;
    }

    /**
     * Sums video_size of the user's completed rows, of any type, for each product id held in
     * record.sizeDone, as the grouped listCompleted methods fill it. A product in two records is
     * counted twice: records for products 7, 7 and 9 add product 7's sizes twice. An empty list
     * returns 0.
     */
    @Override
    public long sumVideoSizeByProducts(String user, List<DownloadRecord> records) {

        long sizeSum = 0;

        if (database == null) return sizeSum;

        database.beginTransaction();
        Cursor c = null;
        try {

            for (DownloadRecord record : records) {

                // Closes the previous product's cursor before the reference is replaced; the last
                // cursor is closed in finally.
                if (c != null) c.close();
                c = database.rawQuery("select video_size from ixleria_knowledge_table where user_id =? and download_state =? and product_id = ?", new String[]{user + "", DownLoadTaskState.COMPLETE.code + "", String.valueOf(record.sizeDone)});

                while (c.moveToNext()) {
                    sizeSum += c.getLong(c.getColumnIndex("video_size"));
                }

            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (c != null) c.close();
        }

        return sizeSum;
    }

    /**
     * For each entry, deletes the user's completed non-ZILIAO rows of the product whose elective
     * flag equals the entry's isElective, then removes those rows' task directories. There is no
     * transaction: entries handled before a failure stay deleted and the method returns false. A
     * null list throws inside the try and also returns false.
     */
    @Override
    public boolean deleteCompletedCourses(List<IxleriaDownLoadInfo> courses) {
        if (database == null) return false;

        try {
            for (IxleriaDownLoadInfo course : courses) {
                String user = course.getUrl();
                long productId = course.getTotalSize();
                boolean xuanxiuke = course.isElective();

                // This list is read before the delete, because afterwards the rows that give the
                // directory paths are gone. It holds completed non-ZILIAO rows with either
                // isXuanXiuKe value; only directories of rows matching course.isElective(), the
                // value the delete uses, are removed.
                List<IxleriaDownLoadInfo> list = listCompletedNonZiliao(user, productId);

                // xuanxiuke is bound as "1" or "0", the same values the inserts store in
                // isXuanXiuKe.
                database.execSQL("delete from ixleria_knowledge_table where product_id =? and user_id =? and download_state = " + DownLoadTaskState.COMPLETE.code + " and download_product_type !=" + IxleriaDownLoadProductType.ZILIAO.code + " and isXuanXiuKe =?", new String[]{productId + "", user, xuanxiuke ? "1" : "0"});

                for (IxleriaDownLoadInfo t : list) {
                    if (t.isElective() != xuanxiuke) continue;
                    String path = FileUtils.getTaskDir(t);
                    File dirFile = new File(path);
                    FileUtils.deleteRecursively(dirFile);
                }
            }

        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * For each entry, reads and then deletes the user's completed ZILIAO rows of the product, and
     * removes each row's parent directory from getTaskParentDir rather than its own task
     * directory. Rows that share a parent lead to repeated calls on the same path.
     */
    @Override
    public boolean deleteCompletedZiliao(List<IxleriaDownLoadInfo> ziliaos) {
        if (database == null) return false;

        try {
            for (IxleriaDownLoadInfo ziliao : ziliaos) {
                String user = ziliao.getUrl();
                long productId = ziliao.getTotalSize();

                // Read first, because the delete removes the root paths getTaskParentDir needs.
                List<IxleriaDownLoadInfo> list = listCompletedZiliaoForDelete(user, productId);

                database.execSQL("delete from ixleria_knowledge_table where product_id=? and user_id =?  and download_state = " + DownLoadTaskState.COMPLETE.code + " and download_product_type =" + IxleriaDownLoadProductType.ZILIAO.code, new String[]{productId + "", user});

                for (IxleriaDownLoadInfo task : list) {
                    String path = FileUtils.getTaskParentDir(task);
                    File dirFile = new File(path);
                    FileUtils.deleteRecursively(dirFile);
                }
            }

        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * For each entry, deletes the ZILIAO row of that knowledge id, product and user only when it
     * is not COMPLETE, then removes the directory named by the entry's own category, whether or
     * not a row was deleted. A null category makes new File throw, which stops the loop and
     * returns false with earlier entries already handled.
     */
    @Override
    public boolean deleteIncompleteTasks(List<IxleriaDownLoadInfo> downloadTasks) {
        if (database == null) return false;

        try {
            for (IxleriaDownLoadInfo course : downloadTasks) {
                String user = course.getUrl();
                long productId = course.getTotalSize();
                long famalyId = course.getTaskId();

                database.execSQL("delete from ixleria_knowledge_table where knowledge_id=? and product_id=? and user_id =?  and download_state != " + DownLoadTaskState.COMPLETE.code + " and download_product_type =" + IxleriaDownLoadProductType.ZILIAO.code, new String[]{famalyId + "", productId + "", user});

                FileUtils.deleteRecursively(new File(course.getCategory()));

            }

        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * Deletes ZILIAO rows matching knowledge id, product, user and course whose state equals
     * COMPLETE, then removes the directory in the entry's category. The state test is equality,
     * the opposite of deleteIncompleteTasks, and as there the folder goes whether or not a row
     * matched.
     */
    @Override
    public boolean deleteIncompleteCourseTasks(List<IxleriaDownLoadInfo> downloadTasks) {
        if (database == null) return false;

        try {
            for (IxleriaDownLoadInfo course : downloadTasks) {
                String user = course.getUrl();
                long productId = course.getTotalSize();
                long famalyId = course.getTaskId();
                long courseId = course.getCompletedSize();

                database.execSQL("delete from ixleria_knowledge_table where knowledge_id=? and product_id=? and user_id =? and download_state = " + DownLoadTaskState.COMPLETE.code + " and download_product_type =" + IxleriaDownLoadProductType.ZILIAO.code + " and course_id=?", new String[]{famalyId + "", productId + "", user, courseId + ""});

                FileUtils.deleteRecursively(new File(course.getCategory()));

            }

        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * Lighter read of the user's completed ZILIAO rows that keeps the stored root path in
     * category, which deleteCompletedZiliao passes to getTaskParentDir; no course id is set and
     * the order is not reversed.
     */
    public List<IxleriaDownLoadInfo> listCompletedZiliaoForDelete(String userId, long productId) {

        List<IxleriaDownLoadInfo> tasks = new ArrayList<>();

        if (database == null) return tasks;

        database.beginTransaction();
        Cursor c = null;
        try {
            c = database.rawQuery("select * from ixleria_knowledge_table where user_id =? and product_id =? and download_state =? and download_product_type=?", new String[]{userId + "", productId + "", DownLoadTaskState.COMPLETE.code + "", IxleriaDownLoadProductType.ZILIAO.code + ""});
            while (c.moveToNext()) {
                IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(c.getLong(c.getColumnIndex("knowledge_id")));
                info.setUrl(c.getString(c.getColumnIndex("user_id")));
                info.setTotalSize(c.getLong(c.getColumnIndex("product_id")));
                info.setName(c.getString(c.getColumnIndex("knowledge_name")));
                info.setCategory(c.getString(c.getColumnIndex("download_root_path")));
                tasks.add(info);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (c != null) c.close();
        }

        return tasks;
    }

    /**
     * For each entry, reads the completed non-ZILIAO rows of the user, product and course, deletes
     * every completed row of that course of any type, then removes only the directories of the
     * rows read first. A failure stops the loop and returns false.
     */
    @Override
    public boolean deleteCompletedCourseTasks(List<IxleriaDownLoadInfo> courseTasks) {

        if (database == null) return false;

        try {
            for (IxleriaDownLoadInfo course : courseTasks) {
                String user = course.getUrl();
                long productId = course.getTotalSize();
                long courseId = course.getCompletedSize();

                List<IxleriaDownLoadInfo> list = listNonZiliaoCompleted(user, productId, courseId);

                database.execSQL("delete from ixleria_knowledge_table where  product_id=? and user_id =? and course_id =?  and download_state = " + DownLoadTaskState.COMPLETE.code, new String[]{productId + "", user, courseId + ""});

                for (IxleriaDownLoadInfo task : list) {
                    String path = FileUtils.getTaskDir(task);
                    File dirFile = new File(path);
                    FileUtils.deleteRecursively(dirFile);
                }
            }

        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * For each entry, gathers the root paths of its keyed rows, deletes those rows in any state,
     * then removes one task directory per path. The caller's objects are changed: each ends with
     * the last path as its category. It returns false at once when queryRootPaths returns null,
     * which happens only when database is null.
     */
    @Override
    public boolean deleteTaskRecords(List<IxleriaDownLoadInfo> taskRecords) {
        if (database == null) return false;

        try {
            for (IxleriaDownLoadInfo task : taskRecords) {
                String user = task.getUrl();
                long productId = task.getTotalSize();
                long courseId = task.getCompletedSize();

                List<String> paths = queryRootPaths(user, productId, courseId, task.getTaskId());
                if (paths == null) {
                    return false;
                }
                database.execSQL("delete from ixleria_knowledge_table where  product_id=? and user_id =? and course_id =? and knowledge_id=?", new String[]{productId + "", user, courseId + "", task.getTaskId() + ""});

                for (String path : paths) {
                    // Category is swapped for each stored path before getTaskDir is called, so the
                    // directory is built per stored path rather than from the caller's value.
                    task.setCategory(path);
                    String taskPath = FileUtils.getTaskDir(task);
                    File dirFile = new File(taskPath);
                    FileUtils.deleteRecursively(dirFile);
                }
            }

        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * Deletes every row of a learning subject, taken from each entry's getStartTime, within its
     * user, product and course, in any state. A failure stops the loop and returns false, leaving
     * earlier subjects deleted.
     */
    @Override
    public boolean deleteTasksBySubject(List<IxleriaDownLoadInfo> subjectTasks) {
        if (database == null) return false;

        try {
            for (IxleriaDownLoadInfo task : subjectTasks) {
                String user = task.getUrl();
                long productId = task.getTotalSize();
                long courseId = task.getCompletedSize();

                // The tasks of this learning subject are read before their rows are deleted.
                List<IxleriaDownLoadInfo> tasks = listByLearningSubject(user, productId, courseId, task.getStartTime());

                database.execSQL("delete from ixleria_knowledge_table where  product_id=? and user_id =? and course_id =? and learningSubjectId=? ", new String[]{productId + "", user, courseId + "", task.getStartTime() + ""});

                for (IxleriaDownLoadInfo subjectTask : tasks) {
                    // Only each task's own directory goes; other learning subjects of the course
                    // keep theirs.
                    String path = FileUtils.getTaskDir(subjectTask);
                    File dirFile = new File(path);
                    FileUtils.deleteRecursively(dirFile);
                }

            }

        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * Returns the root paths of all rows matching the four ids, or an empty list when none match.
     * It returns null only when database is null; a query error is dropped and yields the paths
     * collected before it, so deleteTaskRecords cannot tell an error from no rows.
     */
    private List<String> queryRootPaths(String user, long productId, long courseId, long taskId) {
        if (database == null)
            return null;
        List<String> paths = new ArrayList<>();
        Cursor c = null;
        try {
            c = database.rawQuery("select download_root_path from ixleria_knowledge_table where  product_id=? and user_id =? and course_id =? and knowledge_id=?", new String[]{productId + "", user, courseId + "", taskId + ""});
            while (c.moveToNext()) {
                paths.add(c.getString(c.getColumnIndex("download_root_path")));
            }

        } catch (Exception e) {
        } finally {
            if (c != null) c.close();
        }
        return paths;
    }

    private List<String> queryRootPathsByCourse(String user, long productId, long courseId) {
        if (database == null)
            return null;
        List<String> paths = new ArrayList<>();
        Cursor c = null;
        try {
            c = database.rawQuery("select download_root_path from ixleria_knowledge_table where  product_id=? and user_id =? and course_id =?", new String[]{productId + "", user, courseId + ""});
            while (c.moveToNext()) {
                paths.add(c.getString(c.getColumnIndex("download_root_path")));
            }

        } catch (Exception e) {
        } finally {
            if (c != null) c.close();
        }
        return paths;
    }

    /**
     * Returns only the four key fields of each row of the user and product, in any state and type.
     * insertTask and insertTasks build their duplicate keys from this list, so any field added to
     * that key must also be read here.
     */
    public List<IxleriaDownLoadInfo> listByUserProduct(String userId, long productId) {
        List<IxleriaDownLoadInfo> list = new ArrayList<>();

        if (database == null) return list;

        database.beginTransaction();
        Cursor c = null;
        try {
            c = database.rawQuery("select * from ixleria_knowledge_table where user_id =? and product_id =?  ", new String[]{userId + "", productId + ""});
            while (c.moveToNext()) {
                IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(c.getLong(c.getColumnIndex("knowledge_id")));
                info.setUrl(c.getString(c.getColumnIndex("user_id")));
                info.setTotalSize(c.getLong(c.getColumnIndex("product_id")));
                info.setCompletedSize(c.getLong(c.getColumnIndex("course_id")));
                list.add(info);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    /**
     * Returns key fields and root path of every row of the user with the given type code, which is
     * written into the SQL text while the user is bound.
     */
    @Override
    public List<IxleriaDownLoadInfo> listByProductType(String userId, IxleriaDownLoadProductType productType) {
        List<IxleriaDownLoadInfo> list = new ArrayList<>();

        if (database == null) return list;

        database.beginTransaction();
        Cursor c = null;
        String sql = "select * from ixleria_knowledge_table where  download_product_type=" + productType.code + " and  user_id = ?";
        try {
            c = database.rawQuery(sql, new String[]{userId});
            while (c.moveToNext()) {
                IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(c.getLong(c.getColumnIndex("knowledge_id")));
                info.setUrl(c.getString(c.getColumnIndex("user_id")));
                info.setTotalSize(c.getLong(c.getColumnIndex("product_id")));
                info.setCompletedSize(c.getLong(c.getColumnIndex("course_id")));
                info.setCategory(c.getString(c.getColumnIndex("download_root_path")));

                list.add(info);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            if (c != null) c.close();
        }

        return list;
    }

    /**
     * Sets a new course id and video size on one IXLERIA row, then moves its task folder under a
     * folder named after the new course id. The update and the move are separate steps: a failed
     * move leaves the row already changed, and the move's result is only logged.
     */
    @Override
    public void moveToIxleriaType(IxleriaDownLoadInfo task, long courseId, long videoSize) {
        if (database != null) {
            try {
                // The row is matched by its old course id (getCompletedSize) and only for the
                // IXLERIA type. The task object keeps its old values, so getTaskDir below still
                // points at the old directory.
                String sql = "update ixleria_knowledge_table set course_id=?,video_size=? where knowledge_id=? and user_id=? and product_id=? and course_id=? and download_product_type=" + IxleriaDownLoadProductType.IXLERIA.code;
                database.execSQL(sql,
                        new Object[]{courseId, videoSize, task.getTaskId(), task.getUrl(), task.getTotalSize(), task.getCompletedSize()});
                String path = FileUtils.getTaskDir(task);
                File taskFile = new File(path);
                File courseFile = new File(taskFile.getParent());
                Log.i("examplecorp----update-", taskFile.getAbsolutePath()+" "+taskFile.getParent());
                // move the task folder under the new course folder
                Log.i("examplecorp----result-", "" + FileUtils.moveDirectory(taskFile.getAbsolutePath(), courseFile.getParent() + File.separator + courseId + File.separator + taskFile.getName()));

            } catch (Exception e) {
                e.printStackTrace();
                Log.i("examplecorp----e-", "" + e.getMessage());
            }
        }
    }

    /**
     * Rewrites type code 4 to 3 on every row of the user, in any state. Both codes are literal
     * numbers rather than the named constants, and no files are touched.
     */
    @Override
    public void migrateTypeFourToThree(String user) {
        if (database != null) {
            try {
                database.execSQL("update ixleria_knowledge_table set download_product_type=3 where  user_id=?  and  download_product_type=4",
                        new String[]{user});
            } catch (Exception e) {
            }
        }
    }

    /**
     * Sets a new product id and video size on one CHUGUO row, then calls FileUtils.renameInDir
     * with the old and new product ids as strings. The folder passed is three levels above the
     * task folder: for task folder A/B/C/42 it is A. The task object still holds the old product
     * id, which is why both the path and the old name come from it.
     */
    @Override
    public void moveToChuguoType(IxleriaDownLoadInfo task, long productId, long videoSize) {
        if (database != null) {
            try {
                String sql = "update ixleria_knowledge_table set product_id=?,video_size=? where knowledge_id=? and user_id=? and product_id=? and course_id=? and download_product_type=" + IxleriaDownLoadProductType.CHUGUO.code;
                database.execSQL(sql,
                        new Object[]{productId, videoSize, task.getTaskId(), task.getUrl(), task.getTotalSize(), task.getCompletedSize()});
                String path = FileUtils.getTaskDir(task);
                File taskFile = new File(path);
                File productFile = new File(taskFile.getParent());
                File userFile = new File(productFile.getParent());
                FileUtils.renameInDir(userFile.getParent(), task.getTotalSize()+"", productId+"");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rewrites type code 5 to 4 on every row of the user in any state, using literal numbers and
     * touching no files.
     */
    @Override
    public void migrateTypeFiveToFour(String user) {
        if (database != null) {
            try {
                database.execSQL("update ixleria_knowledge_table set download_product_type=4 where  user_id=?  and  download_product_type=5",
                        new String[]{user});
            } catch (Exception e) {
            }
        }
    }

    /**
     * Same as moveToChuguoType for a TONGYONG row, and it also writes the new learningSubjectId;
     * the folder rename changes only the product level.
     */
    @Override
    public void moveToTongyongType(IxleriaDownLoadInfo task, long productId, long learningSubjectId, long videoSize) {
        if (database != null) {
            try {
                String sql = "update ixleria_knowledge_table set product_id=?,learningSubjectId=?,video_size=? where knowledge_id=? and user_id=? and product_id=? and course_id=? and download_product_type=" + IxleriaDownLoadProductType.TONGYONG.code;
                database.execSQL(sql,
                        new Object[]{productId, learningSubjectId, videoSize, task.getTaskId(), task.getUrl(), task.getTotalSize(), task.getCompletedSize()});
                String path = FileUtils.getTaskDir(task);
                File taskFile = new File(path);
                File productFile = new File(taskFile.getParent());
                File userFile = new File(productFile.getParent());
                FileUtils.renameInDir(userFile.getParent(), task.getTotalSize()+"", productId+"");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets isXuanXiuKe to 1 on every row with this product and course for all users and states,
     * since no user filter is applied. The grouped listCompleted methods then count those rows as
     * elective.
     */
    @Override
    public void markXuanXiuKe(long productId, long courseId) {
        if (database != null) {
            try {
                String sql = "update ixleria_knowledge_table set isXuanXiuKe=1 where product_id=? and course_id=?";
                Object[] args = new Object[]{productId, courseId};
                database.execSQL(sql, args);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets type code 2 and the given spare_id on every row of the user whose product_id equals
     * familyId, in any state. The code is a literal number rather than a named constant.
     */
    @Override
    public void setSpareType(String user, long familyId, String spareId) {
        if (database != null) {
            try {
                database.execSQL("update ixleria_knowledge_table set download_product_type=2 ,spare_id =? where  user_id=?  and  product_id=?",
                        new String[]{spareId, user, familyId + ""});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Matches one KAOYAN_2019 row and sets its product id and video size. The courseId argument is
     * written to learningSubjectId, while course_id keeps its value. The folder rename works as in
     * moveToChuguoType.
     */
    @Override
    public void moveToKaoyan2019Type(IxleriaDownLoadInfo task, long productId, long courseId, long videoSize) {
        if (database != null) {
            try {
                String sql = "update ixleria_knowledge_table set product_id=? ,learningSubjectId=?,video_size=? where knowledge_id=? and user_id=? and product_id=? and course_id=? and download_product_type=" + IxleriaDownLoadProductType.KAOYAN_2019.code;
                database.execSQL(sql,
                        new Object[]{productId, courseId, videoSize, task.getTaskId(), task.getUrl(), task.getTotalSize(), task.getCompletedSize()});
                String path = FileUtils.getTaskDir(task);
                File taskFile = new File(path);
                File productFile = new File(taskFile.getParent());
                File userFile = new File(productFile.getParent());
                FileUtils.renameInDir(userFile.getParent(), task.getTotalSize() + "", productId + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the given type code on every row of the user and product, whatever its state or
     * spare_id.
     */
    @Override
    public void updateProductType(String user, long productId, int ProductType) {
        if (database != null) {
            try {
                String sql = "update ixleria_knowledge_table set download_product_type=? where  user_id=?  and product_id=?";
                Object[] args = {ProductType, user, productId};
                database.execSQL(sql, args);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Like updateProductType, but only for rows whose spare_id equals the literal empty text. Rows
     * with a NULL spare_id are not matched, because an equality test against NULL is never true in
     * SQL.
     */
    @Override
    public void updateProductTypeBlankSpare(String user, long productId, int ProductType) {
        if (database != null) {
            try {
                String sql = "update ixleria_knowledge_table set download_product_type=? where  user_id=?  and product_id=? and spare_id=''";
                Object[] args = {ProductType, user, productId};
                database.execSQL(sql, args);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the KAOYAN_2020 type on every row of the user that holds the given spare_id, across
     * products and states.
     */
    @Override
    public void setKaoyan2020Type(String user, String spareId) {
        if (database != null) {
            try {
                database.execSQL("update ixleria_knowledge_table set download_product_type=? where  user_id=?   and spare_id=? ",
                        new Object[]{IxleriaDownLoadProductType.KAOYAN_2020.code, user, spareId});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces one spare_id value with another on all of the user's rows that hold it. Nothing
     * changes if no row does, and a null old id matches no row because comparing with NULL is
     * never true.
     */
    @Override
    public void updateSpareId(String user, String spareId, String newSpareId) {
        if (database != null) {
            try {
                database.execSQL("update ixleria_knowledge_table set spare_id=? where  user_id=?   and spare_id=? ",
                        new Object[]{newSpareId, user, spareId});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
