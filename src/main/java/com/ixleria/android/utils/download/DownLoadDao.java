/*
 * Static facade over the recorded-course download library. Each call goes to one of these: the
 * DownLoadDatabase for rows, the DownLoadManager service for task control, or the DownloadManager
 * class for cancelling. Each of these is fetched through getInstance with the context from ctx().
 * init must run first so the application context is stored; before that, every lookup falls back
 * to the base application. Many public methods are aliases that make the identical call, so
 * changing one behaviour can mean changing each alias. Live replay calls go to the separate
 * com.download manager.
 */
package com.ixleria.android.utils.download;

import android.content.Context;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.downLoad.DownLoadInitCallback;
import com.ixleria.downLoad.DownLoadManager;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.DownloadManager;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.downLoad.IxleriaDownloadConfiguration;
import com.ixleria.downLoad.m3u8.DownloadRecord;
import com.ixleria.downLoad.store.DownLoadDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The app's one door to the recorded-course download library: rows of ixleria_knowledge_table go
 * through DownLoadDatabase, task control through DownLoadManager (the download service). The row
 * fields stand as the library maps them: url is the user id, totalSize the product id,
 * completedSize the course id, startTime the learning subject id, taskId the node id, priority
 * the state.
 */
public class DownLoadDao {

    /**
     * Application context stored by init. It stays null until init runs, and ctx() then falls back
     * to the base application, so calls made before init still get a context.
     */
    private static Context context;

    /**
     * Read on every lookup, so this class keeps no database or manager instance of its own; each
     * call asks getInstance again.
     */
    private static Context ctx() {
        return context != null ? context : BaseApplication.getBaseApplication();
    }

    /**
     * Row storage for all insert, delete, update and query methods below.
     */
    private static DownLoadDatabase db() {
        return DownLoadDatabase.getInstance(ctx());
    }

    /**
     * The download service used for queueing, removing and running checks.
     */
    private static DownLoadManager manager() {
        return DownLoadManager.getInstance(ctx());
    }

    /** Starts the download service with the playlist address builder and the app version. */
    public static void init(Context ctx, DownLoadInitCallback callback, String version) {
        // Keeps the application context rather than the caller's, so the static field holds no
        // short-lived activity.
        context = ctx.getApplicationContext();
        // The app version goes out as a request header named version and is also passed into the
        // configuration.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("version", version);
        // Uses the field directly, since it was set just above; the callback receives the
        // service's initialisation result.
        DownLoadManager.getInstance(context).initialize(new IxleriaDownloadConfiguration(3, version), callback, headers);
    }

    // ---- task control

    public static void startDownload(IxleriaDownLoadInfo info) {
        // Forwards the single info to the service's addTask.
        manager().addTask(info);
    }

    /**
     * Same as startDownload for a list, in one addTasks call.
     */
    public static void startDownLoads(List<IxleriaDownLoadInfo> infos) {
        manager().addTasks(infos);
    }

    /** Starts resource (ZILIAO) downloads, which bypass the queue. */
    public static void save(IxleriaDownLoadInfo info) {
        // Makes the same addTask call as startDownload.
        manager().addTask(info);
    }

    public static void delete(List<IxleriaDownLoadInfo> infos) {
        // Goes through removeAll, so the tasks are cancelled as well as their rows deleted, unlike
        // delete(info), which only deletes the row.
        removeAll(infos);
    }

    public static void pause(IxleriaDownLoadInfo info) {
        // The task is removed from the service first, then its row is written PAUSED. The row is
        // keyed by url, totalSize, completedSize and taskId, which under the field mapping are
        // user, product, course and node.
        manager().removeTask(info);
        db().updateTaskState(info.getUrl(), info.getTotalSize(), info.getCompletedSize(), info.getTaskId(), DownLoadTaskState.PAUSED);
    }

    public static void pauseDownload(IxleriaDownLoadInfo info) {
        // Alias of pause, as are pauseDownLoadInfo and markPaused.
        pause(info);
    }

    public static void pauseDownLoadInfo(IxleriaDownLoadInfo info) {
        pause(info);
    }

    public static void markPaused(IxleriaDownLoadInfo info) {
        pause(info);
    }

    public static void resume(IxleriaDownLoadInfo info) {
        pause(info);
    }

    public static void resumeAll(List<IxleriaDownLoadInfo> infos) {
        // An empty list skips both the service call and the database update.
        if (infos.size() > 0) {
            // Removes all the tasks from the service, then marks every row PAUSED in one
            // updateStates call.
            manager().removeTasks(infos);
            db().updateStates(infos, DownLoadTaskState.PAUSED);
        }
    }

    /** Every unfinished row of the user becomes PAUSED. */
    public static void startUserTasks(String userId) {
        db().updateStateByUser(userId, DownLoadTaskState.PAUSED);
    }

    public static void updateAllState(DownLoadTaskState state) {
        // Same database call as startUserTasks, but it takes the signed-in user from AppPrefs and
        // writes whatever state the caller passes.
        db().updateStateByUser(AppPrefs.getUserId(), state);
    }

    /** Stops every running task of the service. */
    public static void savePauseState() {
        manager().resumeAll();
    }

    public static void pauseAllInfos() {
        manager().resumeAll();
    }

    public static void updateState(List<IxleriaDownLoadInfo> infos, DownLoadTaskState state) {
        // Writes one state to all the rows in the list.
        db().updateStates(infos, state);
    }

    public static void update(IxleriaDownLoadInfo info) {
        // Wraps the single info in a list so the batch updateStates can be reused. The state
        // written is always WAIT, whatever state the info holds.
        List<IxleriaDownLoadInfo> list = new ArrayList<>();
        list.add(info);
        db().updateStates(list, DownLoadTaskState.WAIT);
    }

    public static void updateDownLoadInfo(IxleriaDownLoadInfo info) {
        // Alias of update.
        update(info);
    }

    /** Cancels the task and deletes its row and files. */
    public static void remove(IxleriaDownLoadInfo info) {
        // DownloadManager here is a different class from DownLoadManager; only the letter case
        // differs. Cancelling runs before the row delete, and deleteTask also receives the
        // context.
        DownloadManager.getInstance(ctx()).cancel(info);
        db().deleteTask(info, ctx());
    }

    public static void removeAll(List<IxleriaDownLoadInfo> infos) {
        // Batch form of remove, in the same order: cancel all, then delete all rows.
        DownloadManager.getInstance(ctx()).cancelAll(infos);
        db().deleteTasks(infos, ctx());
    }

    public static boolean isDownloading() {
        // Reports the service's isRunning; isDownloadRunning and hasDownloadingTasks return this
        // same value.
        return manager().isRunning();
    }

    public static boolean isDownloadRunning() {
        return isDownloading();
    }

    public static boolean hasDownloadingTasks() {
        return isDownloading();
    }

    public static boolean isNetworkAvailable() {
        return AppUtils.isNetworkConnected();
    }

    /** False when the network or the Wi-Fi-only setting keeps downloads from running. */
    public static boolean canDownloadOnMobile() {
        // Worked cases: when isWifiReady is true the result is true whatever the setting.
        // Otherwise it needs a connected network and the Wi-Fi-only preference off, so on mobile
        // data with that preference on the result is false, and with no network it is false.
        return AppUtils.isWifiReady() || (AppUtils.isNetworkConnected() && !AppPrefs.getJustDownloadWithWifi());
    }

    /** Live replay downloads left running or waiting are paused. */
    public static void checkLiveDownloads() {
        // Uses the live classroom's com.download manager, not the recorded-course managers above.
        com.download.DownloadManager liveManager = com.download.DownloadManager.getInstance(ctx());
        // Tasks of type 2 are removed first, then whatever is left in that manager is paused.
        liveManager.removeTasksOfType(2);
        liveManager.pauseAll();
    }

    // ---- rows

    public static boolean insert(IxleriaDownLoadInfo info) {
        // Returns the database's result for the single insert.
        return db().insertTask(info);
    }

    public static boolean insert(List<IxleriaDownLoadInfo> infos, IxleriaDownLoadProductType type) {
        // This and the five list methods below all forward to the same insertTasks call and return
        // its result.
        return db().insertTasks(infos);
    }

    public static boolean insertAll(List<IxleriaDownLoadInfo> infos, IxleriaDownLoadProductType type) {
        return db().insertTasks(infos);
    }

    public static boolean saveAll(List<IxleriaDownLoadInfo> infos, IxleriaDownLoadProductType type) {
        return db().insertTasks(infos);
    }

    public static boolean saveDownLoadInfos(List<IxleriaDownLoadInfo> infos, IxleriaDownLoadProductType type) {
        return db().insertTasks(infos);
    }

    public static boolean insertDownLoadInfos(List<IxleriaDownLoadInfo> infos, IxleriaDownLoadProductType type) {
        return db().insertTasks(infos);
    }

    public static boolean addDownloads(List<IxleriaDownLoadInfo> infos, IxleriaDownLoadProductType type) {
        return db().insertTasks(infos);
    }

    public static void delete(IxleriaDownLoadInfo info) {
        // Deletes only the row through the database. No task is cancelled first, unlike remove.
        // deleteDownload and deleteDownLoadInfo make the same call.
        db().deleteTask(info, ctx());
    }

    public static void deleteDownload(IxleriaDownLoadInfo info) {
        db().deleteTask(info, ctx());
    }

    public static void deleteDownLoadInfo(IxleriaDownLoadInfo info) {
        db().deleteTask(info, ctx());
    }

    /** Downloaded attachments (ZILIAO), each file at the info's category. */
    public static boolean deleteDownloads(List<IxleriaDownLoadInfo> infos) {
        return db().deleteIncompleteCourseTasks(infos);
    }

    /** Unfinished attachments, each file at the info's category. */
    public static boolean updateAll(List<IxleriaDownLoadInfo> infos) {
        return db().deleteIncompleteTasks(infos);
    }

    /** Single lessons: user, product, course and node of each info. */
    public static boolean deleteNodeInfos(List<IxleriaDownLoadInfo> infos) {
        return db().deleteTaskRecords(infos);
    }

    /**
     * Alias of deleteNodeInfos.
     */
    public static boolean removeDownloads(List<IxleriaDownLoadInfo> infos) {
        return db().deleteTaskRecords(infos);
    }

    /** Whole learning subjects: user, product, course and subject (startTime) of each info. */
    public static boolean removeInfos(List<IxleriaDownLoadInfo> infos) {
        return db().deleteTasksBySubject(infos);
    }

    public static boolean deleteDownloadInfos(List<IxleriaDownLoadInfo> infos) {
        // Alias of removeInfos.
        return db().deleteTasksBySubject(infos);
    }

    /** Whole courses: the completed rows of user, product and course of each info. */
    public static boolean deleteCourseInfos(List<IxleriaDownLoadInfo> infos) {
        return db().deleteCompletedCourseTasks(infos);
    }

    public static boolean deleteFinishedInfos(List<IxleriaDownLoadInfo> infos) {
        // Alias of deleteCourseInfos.
        return db().deleteCompletedCourseTasks(infos);
    }

    /** Whole products: the completed lessons of user and product of each info. */
    public static boolean deleteDownLoadInfos(List<IxleriaDownLoadInfo> infos) {
        // Returns the database's result for the batch delete.
        return db().deleteCompletedCourses(infos);
    }

    public static boolean deleteZiliaoInfos(List<IxleriaDownLoadInfo> infos) {
        // Forwards the list to deleteCompletedZiliao and returns its result.
        return db().deleteCompletedZiliao(infos);
    }

    // ---- queries: every state

    public static IxleriaDownLoadInfo queryInfo(String userId, long productId, long courseId, long nodeId) {
        // Passes all four keys to findCompletedTask and returns what it finds.
        return db().findCompletedTask(userId, productId, courseId, nodeId);
    }

    public static List<IxleriaDownLoadInfo> queryDownloads(String userId, long productId, long courseId) {
        // Overloads of one name reach different queries. queryDownloads with two ids returns
        // completed lessons of the product, with three ids all rows of the course, and with four
        // ids completed lessons of one subject. queryDownloadInfos and queryByUser split the same
        // way.
        return db().listByProductAndCourse(userId, productId, courseId);
    }

    public static List<IxleriaDownLoadInfo> queryDownloadInfos(String userId, long productId, long courseId) {
        // The same listByProductAndCourse call is made by queryDownloadInfos, queryByUser,
        // queryTasks, queryByCourse and queryByService in their three-id forms.
        return db().listByProductAndCourse(userId, productId, courseId);
    }

    public static List<IxleriaDownLoadInfo> queryByUser(String userId, long productId, long courseId) {
        return db().listByProductAndCourse(userId, productId, courseId);
    }

    public static List<IxleriaDownLoadInfo> queryTasks(String userId, long productId, long courseId) {
        return db().listByProductAndCourse(userId, productId, courseId);
    }

    public static List<IxleriaDownLoadInfo> queryByCourse(String userId, long productId, long courseId) {
        return db().listByProductAndCourse(userId, productId, courseId);
    }

    public static List<IxleriaDownLoadInfo> queryByService(String userId, long productId, long courseId) {
        return db().listByProductAndCourse(userId, productId, courseId);
    }

    public static List<IxleriaDownLoadInfo> queryByCourse(String userId, long productId, long courseId, long subjectId) {
        // The fourth id is the learning subject, which the field mapping stores in startTime.
        return db().listByLearningSubject(userId, productId, courseId, subjectId);
    }

    public static List<IxleriaDownLoadInfo> queryByUserProduct(String userId, long productId) {
        // All rows of one product for the user; queryByAccount makes the same call.
        return db().listByUserProduct(userId, productId);
    }

    public static List<IxleriaDownLoadInfo> queryByAccount(String userId, long productId) {
        return db().listByUserProduct(userId, productId);
    }

    public static List<IxleriaDownLoadInfo> queryDownLoadInfos(String userId, IxleriaDownLoadProductType type) {
        // Lists by product type; the two-id overload of this name, with a product id, returns
        // completed attachments instead.
        return db().listByProductType(userId, type);
    }

    /** The user's unfinished lessons (the queue screen's list). */
    public static List<IxleriaDownLoadInfo> getCourseList(String userId) {
        return db().listUnfinished(userId);
    }

    /** The user's unfinished attachments. */
    public static List<IxleriaDownLoadInfo> getMaterialList(String userId) {
        return db().listUnfinishedZiliao(userId);
    }

    // ---- queries: downloaded (COMPLETE)

    public static List<IxleriaDownLoadInfo> queryDownloads(String userId, long productId) {
        // Two-id form: completed lessons of the whole product. queryByUser, queryInfos,
        // queryCourseInfos and getDownloadInfos with two ids make the same call.
        return db().listCompletedNonZiliao(userId, productId);
    }

    public static List<IxleriaDownLoadInfo> queryByUser(String userId, long productId) {
        return db().listCompletedNonZiliao(userId, productId);
    }

    public static List<IxleriaDownLoadInfo> queryInfos(String userId, long productId) {
        return db().listCompletedNonZiliao(userId, productId);
    }

    public static List<IxleriaDownLoadInfo> queryCourseInfos(String userId, long productId) {
        return db().listCompletedNonZiliao(userId, productId);
    }

    public static List<IxleriaDownLoadInfo> getDownloadInfos(String userId, long productId) {
        return db().listCompletedNonZiliao(userId, productId);
    }

    public static List<IxleriaDownLoadInfo> queryNodeInfos(String userId, long productId, long courseId) {
        // Narrows the completed lessons to one course.
        return db().listNonZiliaoCompleted(userId, productId, courseId);
    }

    public static List<IxleriaDownLoadInfo> queryDownloads(String userId, long productId, long courseId, long subjectId) {
        // Adds the subject as a fourth key; queryDownloadInfos with four ids makes the same call.
        return db().listNonZiliaoCompletedBySubject(userId, productId, courseId, subjectId);
    }

    public static List<IxleriaDownLoadInfo> queryDownloadInfos(String userId, long productId, long courseId, long subjectId) {
        return db().listNonZiliaoCompletedBySubject(userId, productId, courseId, subjectId);
    }

    /** Downloaded lessons of one subject of the product: a study-abroad module, stored as its course. */
    public static List<IxleriaDownLoadInfo> queryBySubject(String userId, long productId, long subjectId) {
        // Filters in memory: it loads every completed lesson of the product, then keeps only those
        // whose completedSize, the course field, equals subjectId. For example, rows of course 7,
        // 7 and 9 with subjectId 7 leave two rows. The returned list must support removal.
        List<IxleriaDownLoadInfo> list = db().listCompletedNonZiliao(userId, productId);
        // The explicit iterator lets entries be removed during the loop; removing from the list
        // inside a for-each would throw ConcurrentModificationException.
        for (Iterator<IxleriaDownLoadInfo> it = list.iterator(); it.hasNext(); ) {
            if (it.next().getCompletedSize() != subjectId) {
                it.remove();
            }
        }
        return list;
    }

    /** Attachments of the product, any state. */
    public static List<IxleriaDownLoadInfo> queryDownloadInfos(String userId, long productId) {
        // The two-id queryDownloadInfos returns attachments in any state, while its three- and
        // four-id overloads return lessons. queryByUserId makes the same call.
        return db().listZiliaoTasks(userId, productId);
    }

    public static List<IxleriaDownLoadInfo> queryByUserId(String userId, long productId) {
        return db().listZiliaoTasks(userId, productId);
    }

    /** Downloaded attachments of the product. */
    public static List<IxleriaDownLoadInfo> queryDownLoadInfos(String userId, long productId) {
        // Completed attachments; queryByProduct makes the same call.
        return db().listCompletedZiliao(userId, productId);
    }

    public static List<IxleriaDownLoadInfo> queryByProduct(String userId, long productId) {
        return db().listCompletedZiliao(userId, productId);
    }

    // ---- downloaded records per product (the download manager's list)

    public static List<DownloadRecord> getCourseRecords(String userId) {
        // Each getter in this group passes the user id to its own database listing and returns its
        // records unchanged.
        return db().listCompletedCourseStats(userId);
    }

    public static List<DownloadRecord> getLectureRecords(String userId) {
        return db().listCompletedZiliaoWithoutSpare(userId);
    }

    public static List<DownloadRecord> getKaoYanLectureRecords(String userId) {
        return db().listCompletedZiliaoWithSpare(userId);
    }

    public static List<DownloadRecord> getXuanXiuRecords(String userId) {
        return db().listCompletedXuanXiuKe(userId);
    }

    public static List<DownloadRecord> getKaoYan2019Records(String userId) {
        return db().listCompletedKaoyan2019(userId);
    }

    public static List<DownloadRecord> getKaoYan2020Records(String userId) {
        return db().listCompletedKaoyan2020(userId);
    }

    // ---- sizes

    public static long getIxleriaDownloadedSize(String userId) {
        // Summed by the database over the user's rows; getVipDownloadedSize uses a different sum,
        // sumCompletedTsCount.
        return db().sumCompletedVideoSize(userId);
    }

    public static long getVipDownloadedSize(String userId) {
        return db().sumCompletedTsCount(userId);
    }

    /** Finished live replays. */
    public static long getGeneralDownloadedSize() {
        // Reads the total from the live classroom's com.download manager, not from the
        // recorded-course database.
        return com.download.DownloadManager.getInstance(ctx()).getTotalDownloaded();
    }

    public static long getDownloadedSize(String userId, List<DownloadRecord> records) {
        // Hands both the user and the record list to the database sum.
        return db().sumVideoSizeByProducts(userId, records);
    }

    /** The live replay cache that the records list: the user's finished live downloads. */
    public static long getCacheRecordSize(List<?> records) {
        // Returns the same value as getGeneralDownloadedSize.
        return getGeneralDownloadedSize();
    }

    // ---- upgrades of rows stored by earlier versions

    public static void upgradeDownLoadTable(String userId) {
        db().migrateTypeFourToThree(userId);
    }

    public static void upgradeDownLoadRecords(String userId) {
        db().migrateTypeFiveToFour(userId);
    }

    public static void upgradeProduct(String userId, long productId, int productType) {
        // Sets the stored product type for one product of the user.
        db().updateProductType(userId, productId, productType);
    }

    public static void upgradeProductDownLoads(String userId, long productId, int productType) {
        db().updateProductTypeBlankSpare(userId, productId, productType);
    }

    public static void updateIxleriaDownLoad(IxleriaDownLoadInfo info, long courseId, long videoSize) {
        // The course id and video size are handed to the database together with the info.
        db().moveToIxleriaType(info, courseId, videoSize);
    }

    public static void updateChuGuoDownLoad(IxleriaDownLoadInfo info, long productId, long videoSize) {
        db().moveToChuguoType(info, productId, videoSize);
    }

    public static void updateGeneralDownLoad(IxleriaDownLoadInfo info, long productId, long subjectId, long videoSize) {
        db().moveToTongyongType(info, productId, subjectId, videoSize);
    }

    public static void updateKaoYanDownLoad(IxleriaDownLoadInfo info, long productId, long subjectId, long videoSize) {
        db().moveToKaoyan2019Type(info, productId, subjectId, videoSize);
    }

    public static void saveKaoYanCourse(String userId, long productId, String seasonKey) {
        db().setSpareType(userId, productId, seasonKey);
    }

    public static void updateXuanXiuDownLoad(long productId, long courseId) {
        db().markXuanXiuKe(productId, courseId);
    }

    /** Rows of the 2019 season key become KAOYAN_2020 rows. */
    public static void delete(String userId, String spareId) {
        // Despite its name, this overload changes a row type rather than deleting rows.
        db().setKaoyan2020Type(userId, spareId);
    }

    public static void migrate(String userId, String spareId, String newSpareId) {
        // Passes the old key first and the new key second.
        db().updateSpareId(userId, spareId, newSpareId);
    }
}
