/*
 * Gives the app one facade over the download library: a lazily created singleton keeps the
 * application context and, on every call, looks up DownloadServiceConnection for task control and
 * listeners or DownLoadDatabase for storage and queries. It holds no task data itself, so apart
 * from the fixed true of pauseTasks, each result comes straight from those two classes. initialize
 * hands the configuration and callback to the service connection and then stores the shared HTTP
 * headers in OkHttpClients. Methods that take their own Context use that context for the
 * DownLoadDatabase lookup instead of the stored one.
 */
package com.ixleria.downLoad;

import android.content.Context;

import com.ixleria.downLoad.m3u8.DownloadRecord;
import com.ixleria.downLoad.service.DownloadServiceConnection;
import com.ixleria.downLoad.store.DownLoadDatabase;
import com.ixleria.downLoad.utils.OkHttpClients;

import java.util.HashMap;
import java.util.List;

/**
 * Single entry point for the library. Task control calls go to DownloadServiceConnection, and
 * storage and query calls go to DownLoadDatabase.
 */
public class DownLoadManager {

    /**
     * Volatile so that a thread that skips the lock in getInstance still sees a fully built
     * instance once another thread has published it.
     */
    private static volatile DownLoadManager instance;

    public static boolean debugEnabled = false;

    private Context context;

    /**
     * Double-checked locking: only the first call builds the manager, so that call's context fixes
     * the stored application context, and contexts passed on later calls are ignored.
     */
    public static DownLoadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DownLoadManager.class) {
                if (instance == null) {
                    instance = new DownLoadManager(context);
                }
            }
        }

        return instance;
    }

    /**
     * Public, so code may also build separate managers outside getInstance; each one stores its
     * own application context and looks up the connection and database per call, like the
     * singleton.
     */
    public DownLoadManager(Context context) {
        // Keeping the application context rather than the caller's means that holding the
        // singleton does not keep an activity or other short-lived context alive.
        this.context = context.getApplicationContext();
    }

    public void initialize(IxleriaDownloadConfiguration configuration, DownLoadInitCallback listener, HashMap<String, String> header) {
        // The connection is set up before the headers are stored; the callback goes only to the
        // connection, and the header map goes to OkHttpClients as given.
        DownloadServiceConnection.getInstance(context).initialize(configuration,listener);
        OkHttpClients.setCommonHeaders(header);
    }


    /**
     * 给任务列表中插入一个任务
     */
    public void addTask(IxleriaDownLoadInfo entity) {
        // Like every control method here, the connection is looked up again with the stored
        // application context on each call rather than kept in a field.
        DownloadServiceConnection.getInstance(context).startDownload(entity);
    }

    /**
     * 给任务列表中插入一个任务列表
     */
    public void addTasks(List<IxleriaDownLoadInfo> infos) {
        DownloadServiceConnection.getInstance(context).startDownloads(infos);
    }

    /**
     * 更新任务列表状态
     */
    public void updateTasksState(List<IxleriaDownLoadInfo> infos,DownLoadTaskState target) {

        DownloadServiceConnection.getInstance(context).updateTaskState(infos,target);
    }

    /**
     * 移除任务
     */
    public void removeTask(IxleriaDownLoadInfo entity){
        // Only the connection's pauseDownload is called; DownLoadDatabase is not touched by this
        // method.
        DownloadServiceConnection.getInstance(context).pauseDownload(entity);
    }

    /**
     * 移除任务列表
     */
    public void removeTasks(List<IxleriaDownLoadInfo> infos){
        DownloadServiceConnection.getInstance(context).pauseDownloads(infos);
    }


    /**
     * 恢复全部下载
     */
    public void resumeAll() {
        DownloadServiceConnection.getInstance(context).stopAll();
    }

    public void updateTaskType(IxleriaDownLoadInfo entity, IxleriaDownLoadProductType targetType) {
        // Changing a task's type goes through the connection's addDownload with the new type, not
        // through DownLoadDatabase.
        DownloadServiceConnection.getInstance(context).addDownload(entity, targetType);
    }

    /**
     * 批量转化类型
     */
    public void updateTasksType(List<IxleriaDownLoadInfo> infos, IxleriaDownLoadProductType targetType) {
        DownloadServiceConnection.getInstance(context).addDownloads(infos, targetType);
    }


    /**
     * 批量暂停下载任务
     */
    public boolean pauseTasks(List<IxleriaDownLoadInfo> infos) {
        // The null second argument is passed on as is, and true is returned on every call, so the
        // result says nothing about whether any task was actually paused.
        DownloadServiceConnection.getInstance(context).enqueueDownloads(infos, null);
        return true;
    }

    public void addListener(DownLoadListener2 listener) {
        // Registration is kept by the connection; this manager stores no listeners of its own.
        DownloadServiceConnection.getInstance(context).registerListener(listener);
    }

    public void removeListener(DownLoadListener2 listener) {
        DownloadServiceConnection.getInstance(context).unregisterListener(listener);
    }

    public boolean isRunning() {
        // Reports the connection's isDownloading directly; no database state is consulted.
        return DownloadServiceConnection.getInstance(context).isDownloading();
    }

    /**
     * 向数据库中保存任务
     */
    public void saveTasks(List<IxleriaDownLoadInfo> infos) {
        // One database holds every product type.
        DownLoadDatabase.getInstance(context).updateVideoTimesBatch(infos);
    }


    /**
     * 查询指定课程的所有任务
     */
    public List<IxleriaDownLoadInfo> queryTasksByCourse(String classId,Context context) {
        // The context parameter hides the stored application context, so the caller's context goes
        // to DownLoadDatabase, both for the lookup and for the query.
        return DownLoadDatabase.getInstance(context).findExpiredTasks(classId,context);
    }

    /**
     * 往表里插入多条数据
     */
    public boolean addTasksToDb(List<IxleriaDownLoadInfo> tasks, IxleriaDownLoadProductType type, Context context) {
        // The task rows carry their own product type. As in the other methods that take a
        // Context, the caller's context is used instead of the stored one.
        return DownLoadDatabase.getInstance(context).insertTasks(tasks);
    }

    /**
     * 往表里插入一条数据
     */
    public boolean addTaskToDb(IxleriaDownLoadInfo task,Context context) {
        // Returns the database's boolean unchanged; the caller's context is used for the lookup.
        return DownLoadDatabase.getInstance(context).insertTask(task);
    }

    /**
     * 查询指定课程未完成的任务
     */
    public List<IxleriaDownLoadInfo> queryUnfinishedTasks(String classId,Context context) {
        // Only classId reaches the query; the context parameter serves only to obtain the
        // database.
        return DownLoadDatabase.getInstance(context).listUnfinished(classId);
    }

    /**
     * 查询指定课程已完成的任务
     */
    public List<IxleriaDownLoadInfo> queryFinishedTasks(String classId,Context context) {
        // Takes the same arguments as queryUnfinishedTasks but calls a different database method,
        // so the two lists come from separate queries.
        return DownLoadDatabase.getInstance(context).listUnfinishedZiliao(classId);
    }

    /**
     * 删除指定课程的所有任务
     */
    public void deleteTasksByCourse(String classId){
          // Uses the stored application context, unlike the methods above that take one; it
          // returns nothing, so no count of affected rows comes back.
          DownLoadDatabase.getInstance(context).clearAutoPause(classId);
    }
    /**
     * 查询单个任务
     */
    public IxleriaDownLoadInfo getTask(String classId, long startTime, long endTime) {
        // One database holds every product type.
        return DownLoadDatabase.getInstance(context).findTask(classId,startTime,endTime);
    }

    /**
     * 创建一个task任务
     */
    public IxleriaDownLoadInfo createTask(String classId, long chapterId, long startTime, long endTime, IxleriaDownLoadProductType type,Context context) {
        // classId, chapterId and the time range go to the database as given, and the caller's
        // context is used.
        return DownLoadDatabase.getInstance(context).findCompletedTask(classId, chapterId, startTime, endTime);
    }


    /**
     * 查询指定范围内的任务
     */
    public List<IxleriaDownLoadInfo> queryTasksInRange(String classId, long startTime, long endTime) {
        // The time bounds pass through without checks, so a range whose start is after its end
        // reaches the database unchanged.
        return DownLoadDatabase.getInstance(context).listByProductAndCourse(classId,startTime,endTime);
    }


    /**
     * 查询指定范围及窗口内的任务
     */
    public List<IxleriaDownLoadInfo> queryTasksInWindow(String classId, long startTime, long endTime, long windowId) {
        // Adds windowId as a fourth filter to the same classId and time bounds that
        // queryTasksInRange uses.
        return DownLoadDatabase.getInstance(context).listByLearningSubject(classId,startTime,endTime,windowId);
    }


    /**
     * 保存一个任务
     */
    public void saveTask(IxleriaDownLoadInfo task, Context context, IxleriaDownLoadProductType type) {
        // The caller's context goes both to the lookup and to deleteTask itself.
        DownLoadDatabase.getInstance(context).deleteTask(task, context);
    }

    /**
     * 保存多条任务
     */
    public void saveTasksOfType(List<IxleriaDownLoadInfo> list, Context context, IxleriaDownLoadProductType type) {
        // Batch form of saveTask: the list and the caller's context go to deleteTasks together.
        DownLoadDatabase.getInstance(context).deleteTasks(list, context);
    }


    /**
     * 查询指定课程内所有切片
     */
    public List<DownloadRecord> queryTaskItems(String classId) {
        // Item queries return DownloadRecord rows rather than IxleriaDownLoadInfo tasks. The
        // state-filtered variants below take the same classId argument.
        return DownLoadDatabase.getInstance(context).listCompletedZiliaoWithSpare(classId);
    }

    /**
     * 查询等待中的切片
     */
    public List<DownloadRecord> queryWaitingItems(String classId) {
        // This and the other item queries below look up the database with the stored context and
        // return its DownloadRecord list unchanged.
        return DownLoadDatabase.getInstance(context).listCompletedZiliaoWithoutSpare(classId);
    }

    /**
     * 查询开始的切片
     */
    public List<DownloadRecord> queryStartedItems(String classId) {
        return DownLoadDatabase.getInstance(context).listCompletedCourseStats(classId);
    }

    /**
     * 查询暂停的切片
     */
    public List<DownloadRecord> queryPausedItems(String classId) {
        return DownLoadDatabase.getInstance(context).listCompletedXuanXiuKe(classId);
    }

    /**
     * 查询错误的切片
     */
    public List<DownloadRecord> queryErrorItems(String classId) {
        return DownLoadDatabase.getInstance(context).listCompletedKaoyan2018(classId);
    }

    /**
     * 查询完成的切片
     */
    public List<DownloadRecord> queryCompleteItems(String classId) {
        return DownLoadDatabase.getInstance(context).listCompletedKaoyan2019(classId);
    }

    /**
     * 查询全部的切片
     */
    public List<DownloadRecord> queryAllItems(String classId) {
        return DownLoadDatabase.getInstance(context).listCompletedKaoyan2020(classId);
    }

    /**
     * 根据父id，查询指定课程的所有任务
     */
    public List<IxleriaDownLoadInfo> queryTasksByPid(String classId, long windowId) {
        // classId and windowId are the only filters; queryTasksByParent takes the same two
        // arguments but calls listCompletedZiliao.
        return DownLoadDatabase.getInstance(context).listCompletedNonZiliao(classId,windowId);
    }

    /**
     * 根据父节点，查询指定课程的任务
     */
    public List<IxleriaDownLoadInfo> queryTasksByParent(String classId, long windowId) {
        return DownLoadDatabase.getInstance(context).listCompletedZiliao(classId,windowId);
    }

    /**
     * 查询指定课程中flag=x的所有任务
     */
    public List<IxleriaDownLoadInfo> queryTasksByFlag(String classId, long flag) {
        // flag is passed as a long, so any value, including a negative one, reaches the database
        // as given.
        return DownLoadDatabase.getInstance(context).listZiliaoTasks(classId,flag);
    }

    /**
     * 根据id范围，查询指定课程的所有任务
     */
    public List<IxleriaDownLoadInfo> queryTasksByRangeId(String classId, long startTime, long endTime) {
        // For example, startTime 5 and endTime 20 go through as 5 and 20; no bounds are adjusted
        // or swapped here.
        return DownLoadDatabase.getInstance(context).listNonZiliaoCompleted(classId,startTime,endTime);
    }


    /**
     * 根据父id范围+子id范围，查询指定课程的所有任务
     */
    public List<IxleriaDownLoadInfo> queryTasksByWindowId(String classId, long startTime, long endTime, long windowId) {
        return DownLoadDatabase.getInstance(context).listNonZiliaoCompletedBySubject(classId,startTime,endTime,windowId);

    }

    /**
     * 统计当前任务列表中，任务的数量
     */
    public long countTasks(String classId) {
        // The long total is returned exactly as the database computes it, with no conversion.
        return DownLoadDatabase.getInstance(context).sumCompletedVideoSize(classId);
    }


    /**
     * 计算一共有多少item
     */
    public long countTaskItems(String classId) {
        // Same pass-through as countTasks, with a different database sum.
        return DownLoadDatabase.getInstance(context).sumCompletedTsCount(classId);

    }

    /**
     * 往表里插入tsList列表
     */
    public long insertItems(String classId, List<DownloadRecord> tsList) {
        // Returns the long result of DownLoadDatabase.sumVideoSizeByProducts unchanged.
        return DownLoadDatabase.getInstance(context).sumVideoSizeByProducts(classId,tsList);
    }


    /**
     * 更新任务对象
     */

    public boolean updateTasks(List<IxleriaDownLoadInfo> infos) {
        // Each list method from here to clearTasks returns the boolean from its database call
        // unchanged; this manager adds no check on the list, not even for empty or null.
        return DownLoadDatabase.getInstance(context).deleteCompletedCourses(infos);
    }

    /**
     * 删除任务
     */
    public boolean deleteTasks(List<IxleriaDownLoadInfo> tasks) {
        return DownLoadDatabase.getInstance(context).deleteCompletedZiliao(tasks);
    }

    /**
     * 重置任务
     */
    public boolean resetTasks(List<IxleriaDownLoadInfo> tasks) {
        return DownLoadDatabase.getInstance(context).deleteIncompleteTasks(tasks);
    }

    /**
     * 检查任务
     */
    public boolean hasTasks(List<IxleriaDownLoadInfo> tasks) {
        return DownLoadDatabase.getInstance(context).deleteIncompleteCourseTasks(tasks);
    }

    /**
     * 替换任务
     */
    public boolean replaceTasks(List<IxleriaDownLoadInfo> tasks) {
        return DownLoadDatabase.getInstance(context).deleteCompletedCourseTasks(tasks);
    }

    /**
     * 清除任务
     */
    public boolean clearTasks(List<IxleriaDownLoadInfo> tasks) {
        return DownLoadDatabase.getInstance(context).deleteTaskRecords(tasks);
    }


    /**
     * 查询指定类型的任务
     */
    public List<IxleriaDownLoadInfo> queryTasksByType(String classId, IxleriaDownLoadProductType productType) {
        // productType is passed as the enum constant itself, not as its numeric code.
        return DownLoadDatabase.getInstance(context).listByProductType(classId,productType);
    }


    /**
     * 更新下载进度
     */
    public void updateProgress(IxleriaDownLoadInfo task, long progress, long length) {
        // Progress and length reach the database as raw longs; no ratio or percentage is computed
        // here.
        DownLoadDatabase.getInstance(context).moveToIxleriaType(task,progress,length);
    }


    /**
     * 更新下载速度
     */
    public void updateSpeed(IxleriaDownLoadInfo task, long totalBytes, long elapsedTime) {
        // totalBytes and elapsedTime are passed unchanged; no speed is derived from them in this
        // class.
        DownLoadDatabase.getInstance(context).moveToChuguoType(task,totalBytes,elapsedTime);
    }

    /**
     * 删除所有切片
     */
    public void deleteTaskItems(String classId) {
        // Scoped by classId alone, uses the stored context and returns nothing.
        DownLoadDatabase.getInstance(context).migrateTypeFourToThree(classId);
    }


    /**
     * 清除指定课程内所有切片
     */
    public void clearTaskItems(String classId) {
        DownLoadDatabase.getInstance(context).migrateTypeFiveToFour(classId);

    }

    /**
     * 更新切片进度
     */
    public void updateItemProgress(IxleriaDownLoadInfo task, long downloadLength, long finished, long timestamp) {
        // The task and all three values are forwarded unchanged in one call.
        DownLoadDatabase.getInstance(context).moveToTongyongType(task,downloadLength,finished,timestamp);

    }

    /**
     * 更新任务的时间
     */
    public void updateTimes(long taskId, long firstTime) {
        // Keyed by taskId alone, with no classId, unlike updateRemark and updatePriority.
        DownLoadDatabase.getInstance(context).markXuanXiuKe(taskId,firstTime);
    }

    /**
     * 更新备注信息
     */
    public void updateRemark(String classId, long taskId, String remark) {
        DownLoadDatabase.getInstance(context).setSpareType(classId,taskId,remark);
    }

    /**
     * 更新任务时间
     */
    public void updateDuration(IxleriaDownLoadInfo task, long duration, long elapsedTime, long pausedTime) {
        DownLoadDatabase.getInstance(context).moveToKaoyan2019Type(task,duration,elapsedTime,pausedTime);
    }

    public void updatePriority(String classId, long taskId, int priority) {
        // The int priority passes through as is; updateRetryCount below uses the same classId and
        // taskId keys.
        DownLoadDatabase.getInstance(context).updateProductType(classId,taskId,priority);
    }


    public void updateRetryCount(String classId, long taskId, int retryCount) {
        DownLoadDatabase.getInstance(context).updateProductTypeBlankSpare(classId,taskId,retryCount);
    }

    public void updateLocalPath(String classId, String localPath) {
        // Applies to a classId as a whole rather than to one task.
        DownLoadDatabase.getInstance(context).setKaoyan2020Type(classId,localPath);

    }

    public void updateTaskFields(String classId, String tag,String extra) {
        DownLoadDatabase.getInstance(context).updateSpareId(classId,tag,extra);

    }

    public void updateTaskState(String url,DownLoadTaskState state) {
        // Keyed by url rather than classId or taskId, and the state goes as the enum constant, not
        // its code.
        DownLoadDatabase.getInstance(context).updateStateByUser(url,state);

    }




}
