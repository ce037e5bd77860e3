/*
 * Defines the storage contract for download tasks and holds the Context needed to reach the shared
 * database. Subclasses implement queries keyed by user, product, course and knowledge or subject
 * ids. They also implement state updates, progress counters, sums over completed work, batch
 * deletes and moves of tasks between product types. openDatabase is the single route this base
 * class offers to an SQLiteDatabase.
 */
package com.ixleria.downLoad.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.downLoad.m3u8.DownloadRecord;

import java.util.List;

/**
 * Storage of download tasks: DownLoadDatabase keeps them in the table that DatabaseHelper creates.
 */
public abstract class DownLoadStore {

    /**
     * Kept so that openDatabase can reach the DatabaseHelper singleton; subclasses read it
     * directly.
     */
    protected Context context;

    /**
     * Stores the context and does no work, so the database is not touched until the first call to
     * openDatabase.
     */
    public DownLoadStore(Context context) {
        this.context = context;
    }

    /**
     * Fetches the writable database from DatabaseHelper.getInstance on every call rather than
     * caching it in a field, so all stores share whatever instance the helper holds.
     */
    protected SQLiteDatabase openDatabase() {
        return DatabaseHelper.getInstance(context).getWritableDatabase();
    }

    /**
     * Looks a task up by user, product and knowledge id only; unlike updateTaskState, it takes no
     * course id.
     */
    public abstract IxleriaDownLoadInfo findTask(String userId, long productId, long knowledgeId);
    /**
     * Batch insert reports success as a single boolean for the whole list.
     */
    public abstract boolean insertTasks(List<IxleriaDownLoadInfo> info);
    public abstract boolean insertTask(IxleriaDownLoadInfo task);
    /**
     * Identifies one task by four keys: user, product, course and knowledge id.
     */
    public abstract void updateTaskState(String userId, long productId, long courseId, long knowledgeId, DownLoadTaskState state);
    /**
     * Sets the state of every task belonging to the named user in one call.
     */
    public abstract void updateStateByUser(String user, DownLoadTaskState state);
    /**
     * Uses the same four keys as updateTaskState; clearAutoPause undoes it per user rather than
     * per task.
     */
    public abstract void setAutoPause(String userId, long productId, long courseId, long knowledgeId);
    public abstract void clearAutoPause(String userId);
    public abstract void updateStates(List<IxleriaDownLoadInfo> list, DownLoadTaskState state);
    /**
     * The next three updates each take the whole task object and read from it whichever counters
     * they write.
     */
    public abstract void updateTotalTs(IxleriaDownLoadInfo info);
    public abstract void updateDownloadedTs(IxleriaDownLoadInfo info);
    public abstract void updateVideoTimes(IxleriaDownLoadInfo info);
    public abstract void updateVideoTimesBatch(List<IxleriaDownLoadInfo> tasks);
    public abstract void updateM3u8Version(IxleriaDownLoadInfo info);
    /**
     * Takes a task and returns a task object holding the stored ts counts.
     */
    public abstract IxleriaDownLoadInfo loadTsCounts(IxleriaDownLoadInfo taskInfo);
    /**
     * The fourth key here is named taskId, where the other lookups use knowledgeId.
     */
    public abstract String findRootPath(String userId, long productId, long courseId, long taskId);
    public abstract List<IxleriaDownLoadInfo> listUnfinished(String userId);
    public abstract List<IxleriaDownLoadInfo> listUnfinishedZiliao(String userId);
    public abstract List<IxleriaDownLoadInfo> listByProductAndCourse(String userId, long productId, long courseId);
    public abstract List<IxleriaDownLoadInfo> listByLearningSubject(String userId, long productId, long courseId, long learningSubjectId);
    public abstract IxleriaDownLoadInfo findCompletedTask(String userId, long productId, long courseId, long knowledgeId);
    /**
     * Needs a Context in addition to the user, just as deleteTask and deleteTasks do.
     */
    public abstract List<IxleriaDownLoadInfo> findExpiredTasks(String user, Context ctx);
    /**
     * Returns DownloadRecord summaries instead of task objects; the lists that follow, up to
     * listCompletedKaoyan2020, share this shape.
     */
    public abstract List<DownloadRecord> listCompletedZiliaoWithSpare(String userId);
    public abstract List<DownloadRecord> listCompletedZiliaoWithoutSpare(String userId);
    public abstract List<DownloadRecord> listCompletedCourseStats(String userId);
    public abstract List<DownloadRecord> listCompletedXuanXiuKe(String userId);
    public abstract List<DownloadRecord> listCompletedKaoyan2018(String userId);
    public abstract List<DownloadRecord> listCompletedKaoyan2019(String userId);
    public abstract List<DownloadRecord> listCompletedKaoyan2020(String userId);
    public abstract void deleteTask(IxleriaDownLoadInfo task, Context ctx);
    public abstract void deleteTasks(List<IxleriaDownLoadInfo> tasks, Context ctx);
    public abstract List<IxleriaDownLoadInfo> listCompletedNonZiliao(String userId, long productId);
    public abstract List<IxleriaDownLoadInfo> listCompletedZiliao(String userId, long productId);
    public abstract List<IxleriaDownLoadInfo> listZiliaoTasks(String userId, long productId);
    public abstract List<IxleriaDownLoadInfo> listNonZiliaoCompleted(String userId, long productId, long courseId);
    public abstract List<IxleriaDownLoadInfo> listNonZiliaoCompletedBySubject(String userId, long productId, long courseId, long learningSubjectId);
    /**
     * The sums return long totals for one user; sumVideoSizeByProducts restricts the total to the
     * products named in the records.
     */
    public abstract long sumCompletedVideoSize(String user);
    public abstract long sumCompletedTsCount(String user);
    public abstract long sumVideoSizeByProducts(String user, List<DownloadRecord> records);
    /**
     * Each batch delete reports its result as one boolean for the whole list.
     */
    public abstract boolean deleteCompletedCourses(List<IxleriaDownLoadInfo> courses);
    public abstract boolean deleteCompletedZiliao(List<IxleriaDownLoadInfo> ziliaos);
    public abstract boolean deleteIncompleteTasks(List<IxleriaDownLoadInfo> downloadTasks);
    public abstract boolean deleteIncompleteCourseTasks(List<IxleriaDownLoadInfo> downloadTasks);
    public abstract boolean deleteCompletedCourseTasks(List<IxleriaDownLoadInfo> courseTasks);
    public abstract boolean deleteTaskRecords(List<IxleriaDownLoadInfo> taskRecords);
    public abstract boolean deleteTasksBySubject(List<IxleriaDownLoadInfo> subjectTasks);
    /**
     * Filters by the IxleriaDownLoadProductType enum, whereas updateProductType and
     * updateProductTypeBlankSpare take the type as a raw int.
     */
    public abstract List<IxleriaDownLoadInfo> listByProductType(String userId, IxleriaDownLoadProductType productType);
    /**
     * The move methods rewrite a task's product type together with its new ids and video size; the
     * migrate methods apply a type change to every task of one user.
     */
    public abstract void moveToIxleriaType(IxleriaDownLoadInfo task, long courseId, long videoSize);
    public abstract void migrateTypeFourToThree(String user);
    public abstract void moveToChuguoType(IxleriaDownLoadInfo task, long productId, long videoSize);
    public abstract void migrateTypeFiveToFour(String user);
    public abstract void moveToTongyongType(IxleriaDownLoadInfo task, long productId, long learningSubjectId, long videoSize);
    public abstract void markXuanXiuKe(long productId, long courseId);
    /**
     * Spare ids are strings, keyed by user and a family id here; updateSpareId renames one spare
     * id to another.
     */
    public abstract void setSpareType(String user, long familyId, String spareId);
    public abstract void moveToKaoyan2019Type(IxleriaDownLoadInfo task, long productId, long courseId, long videoSize);
    public abstract void updateProductType(String user, long productId, int ProductType);
    public abstract void updateProductTypeBlankSpare(String user, long productId, int ProductType);
    public abstract void setKaoyan2020Type(String user, String spareId);
    public abstract void updateSpareId(String user, String spareId, String newSpareId);
}
