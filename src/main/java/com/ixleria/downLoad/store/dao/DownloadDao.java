/*
 * Declares the persistence operations of the download module, with no implementation. Callers
 * address rows by string keys named courseKey, vKey or productKey, by numeric product type,
 * course, parent and resource ids, or by whole IxleriaDownLoadInfo objects. Task rows come back as
 * IxleriaDownLoadInfo and thread rows as DownloadRecord.
 */
package com.ixleria.downLoad.store.dao;

import android.content.Context;

import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.downLoad.m3u8.DownloadRecord;

import java.util.List;

/**
 * Storage contract for download tasks (IxleriaDownLoadInfo) and their per-thread records
 * (DownloadRecord).
 */
public interface DownloadDao {

    /**
     * saveTask, saveTasks and loadTasks are the only methods that take a Context, so an
     * implementation must already hold whatever the other methods need.
     */
    void saveTask(IxleriaDownLoadInfo info, Context context);

    void saveTasks(List<IxleriaDownLoadInfo> infos, Context context);

    void updateTask(IxleriaDownLoadInfo info);

    /**
     * updateTaskProgress has the same parameters plus an elapsed value, and updateTaskTimes
     * extends updateTimes with a duration in the same way.
     */
    void updateProgress(IxleriaDownLoadInfo info, long progress, long size);

    void updateThreadProgress(long threadId, long progress);

    long insertThreads(String courseKey, List<DownloadRecord> list);

    void deleteTask(IxleriaDownLoadInfo info);

    long countTasks(String courseKey);

    List<IxleriaDownLoadInfo> loadTasks(String courseKey, Context context);

    IxleriaDownLoadInfo findTask(String courseKey, long parentId, long productType);

    List<DownloadRecord> queryThreads(String courseKey);

    String queryLocalPath(String courseKey, long productType, long parentId, long id);

    /**
     * updateStatus and updateStatusCode share the parameter list (String, long, int), so only the
     * implementation tells them apart.
     */
    void updateStatus(String courseKey, long productType, int status);

    void deleteByCourse(String courseKey);

    void updateStatusCode(String courseKey, long productType, int status);

    /**
     * State is set here through the DownLoadTaskState enum, whereas updateStatus and
     * updateStatusCode take a plain int.
     */
    void setTaskState(String vKey, long resourceId, long courseId, long typeId, DownLoadTaskState downLoadTaskState);

    void updateTimes(IxleriaDownLoadInfo info, long startTime, long currentTime);

    List<IxleriaDownLoadInfo> queryTasks(String courseKey);

    void clearThreads(IxleriaDownLoadInfo info);

    void updateVideoUrl(String vKey, long courseId, String url);

    List<IxleriaDownLoadInfo> queryFinishedChild(String vKey, long productType, long resourceId);

    List<IxleriaDownLoadInfo> listByProductType(String productKey, IxleriaDownLoadProductType productType);

    IxleriaDownLoadInfo refreshTask(IxleriaDownLoadInfo info);

    List<IxleriaDownLoadInfo> listChildTasks(String vKey, long productType, long resourceId);

    IxleriaDownLoadInfo getTask(String productKey, long productType, long courseId, long resourceId);

    void resetTask(IxleriaDownLoadInfo info);

    void setStateByCourse(String vKey, DownLoadTaskState downLoadTaskState);

    long sumProgress(String vKey);

    void updateMax(String vKey);

    void clearCache(String vKey);

    void deleteTasks(List<IxleriaDownLoadInfo> infos);

    List<IxleriaDownLoadInfo> queryTasksByCourse(String vKey);

    List<IxleriaDownLoadInfo> queryChapterTasks(String vKey, long courseId);

    List<IxleriaDownLoadInfo> queryTasksByRange(String vKey, long productType, long courseId, long resourceId);

    List<IxleriaDownLoadInfo> queryCourseTasks(String vKey, long productType, long courseId, long resourceId);

    void updateTaskField(String vKey, String resourceId);

    void updateTaskRange(String productKey, long productType, long courseId, long resourceId);

    void updateTaskFields(String vKey, String parentId, String childId);

    void updateTaskTimes(IxleriaDownLoadInfo info, long startTime, long currentTime, long duration);

    void updateTaskProgress(IxleriaDownLoadInfo info, long progress, long size, long elapsed);

    List<DownloadRecord> queryFinishedThreads(String vKey);

    List<DownloadRecord> queryThreadsByDate(String vKey);

    List<DownloadRecord> queryPausedThreads(String vKey);

    List<DownloadRecord> queryWaitingThreads(String vKey);

    /**
     * Unlike saveTask and saveTasks, the insert methods report the outcome as a boolean.
     */
    boolean insertTask(IxleriaDownLoadInfo info);

    boolean insertTasks(List<IxleriaDownLoadInfo> infos);

    List<DownloadRecord> queryThreadsByCourse(String vKey);

    List<DownloadRecord> queryThreadsByTask(String taskId);

    List<IxleriaDownLoadInfo> queryDownloading(String vKey, long productType);

    List<IxleriaDownLoadInfo> queryPaused(String vKey, long productType);

    /**
     * This and the methods from removeTasks onward take a whole list, and the boolean ones return
     * a single result for it rather than one per entry.
     */
    boolean existsAll(List<IxleriaDownLoadInfo> infos);

    boolean removeTasks(List<IxleriaDownLoadInfo> infos);

    boolean resetTasks(List<IxleriaDownLoadInfo> infos);

    void setStateForTasks(List<IxleriaDownLoadInfo> infos, DownLoadTaskState downLoadTaskState);

    boolean isAllCompleted(List<IxleriaDownLoadInfo> infos);

    boolean isAnyRunning(List<IxleriaDownLoadInfo> infos);

    boolean isAllPaused(List<IxleriaDownLoadInfo> infos);

    boolean isAnyWaiting(List<IxleriaDownLoadInfo> infos);
}
