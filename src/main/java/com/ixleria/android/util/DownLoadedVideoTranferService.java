/*
 * Moves finished video downloads from three older download lists (recorded courses, Shark and
 * ChuGuo) into the download library kept through DownLoadDao and the FileUtils task directories.
 * onCreate starts a TransferThread for this service, and binding returns a TransferBinder for it.
 * transferAll fixes totalCount up front; each migrated entry then raises doneCount and sends
 * message 0 to the TransferHandler, and message 1 follows when all three lists are done.
 * showNotification turns doneCount and totalCount into a progress notification.
 * getTotalDownloadedCount sums the three old lists without needing a service instance.
 */
package com.ixleria.android.util;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.WelComeActivity;
import com.ixleria.android.db.CourseDbManager;
import com.ixleria.android.model.ChuGuoDownLoadListModel;
import com.ixleria.android.model.SharkDownLoadListModel;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.android.VideoDownLoadStatus;
import com.ixleria.android.utils.download.DownLoadDao;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.utils.FileUtils;
import com.ixleria.greendao.dao.ChuGuoDownloadList;
import com.ixleria.greendao.dao.DownloadList;
import com.ixleria.greendao.dao.Green_Course;
import com.ixleria.greendao.dao.Green_CourseUnit;
import com.ixleria.greendao.dao.SharkDownloadList;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 离线播放器录播视频转移到新的文件夹中
 */
public class DownLoadedVideoTranferService extends Service {

    TransferListener listener;

    public void setListener(TransferListener listener) {
        this.listener = listener;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new TransferBinder(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The transfer starts once per creation of the service; further start commands only reach
        // onStartCommand, which starts nothing new.
        this.startTransfer();
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    private void startTransfer() {
        new TransferThread(this).start();
    }

    android.app.NotificationManager notificationManager;
    @SuppressWarnings("deprecation")
    android.app.Notification notification;
    android.widget.RemoteViews notificationView;
    /**
     * Every showNotification call posts under this same id, so each update replaces the previous
     * notification instead of adding one.
     */
    int notificationId = 0;
    /**
     * totalCount is fixed by transferAll before any move, and doneCount grows by one per migrated
     * entry, so the pair gives progress such as 3 of 10.
     */
    int totalCount = 0;
    int doneCount = 0;
    Handler handler = new TransferHandler(this);
    /**
     * 移动下载完成的文件，主逻辑
     *
     * @param downloads 某个课程的下载道文件信息列表
     */
    private void moveDownloadedFiles(List<DownloadList> downloads) {
        // An entry is migrated only when its course unit and course are both found. Otherwise it
        // is skipped and its old record kept. The old record is deleted and the new record saved
        // only when the rename and the directory move both succeed.
        for (DownloadList downloadList : downloads) {
            if (downloadList != null) {
                Green_CourseUnit unit = CourseDbManager.getInstance().getCourseUnit(
                        downloadList.getCu_id());
                if (unit != null) {
                    Green_Course field = CourseDbManager.getInstance().getCourse(
                            unit.getService_id());
                    if (field != null) {
                        //准备需要迁移的录播课视频信息
                        List<IxleriaDownLoadInfo> downLoadInfoList = new ArrayList<>();
                        // The info is keyed by the unit's knowledge id, and its setters carry the
                        // user id, account id, product id and download root. FileUtils.getTaskDir
                        // builds the new directory from this info, so all of these must be set
                        // before it is called.
                        IxleriaDownLoadInfo downLoadInfo = new IxleriaDownLoadInfo(
                                Long.valueOf(unit.getKnowledgeId()));
                        downLoadInfo.setUrl(downloadList.getUser_id());
                        downLoadInfo.setTotalSize(downloadList.getAccount_id());
                        downLoadInfo.setCompletedSize(field.getProduct_id());
                        downLoadInfo.setCategory(downloadList.getDownload_root());
                        downLoadInfoList.add(downLoadInfo);
                        // E.g. root /sdcard/dl/, user 7, course service id 3 and unit 12 give
                        // /sdcard/dl/7/3/12/12.m3u8; the directory holding this file is what gets
                        // moved.
                        String filePath = buildVideoPath(downloadList.getDownload_root(), downloadList.getUser_id(), field.getServiceId(), unit.getCu_id());

                        File videoFile = new File(filePath);
                        if (videoFile != null) {
                            // Renames the playlist so that its name uses the knowledge id instead
                            // of the unit id, e.g. 12.m3u8 becomes 40.m3u8 for knowledge id 40.
                            File newFile = new File(videoFile.getParent(), videoFile.getName().replace(unit.getCu_id() + "", unit.getKnowledgeId() + ""));
                            if (newFile != null) {
                                // The rename happens inside the old directory before the move, so
                                // the file keeps its new name in the new directory.
                                if (videoFile.renameTo(newFile)) {
                                    String newFilePath = FileUtils.getTaskDir(downLoadInfo);
                                    if (moveDirectory(videoFile.getParent(), newFilePath)) {
                                        //清除下载列表中的数据库记录
                                        CourseDbManager.getInstance().deleteDownloadList(downloadList);
                                        saveDownloaded(downLoadInfoList, IxleriaDownLoadProductType.IXLERIA);
                                        IxleriaApp.getInstance().sendBroadcast(new Intent("video_move_finish"));
                                        doneCount++;
                                        handler.sendEmptyMessage(0);
                                    } else {
                                        // When the directory move fails, this tries to give the
                                        // file its old name back, so the name matches the kept old
                                        // record again.
                                        newFile.renameTo(videoFile);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Moves the old lists' downloads (recorded courses, Shark, ChuGuo) into the download library,
     * then reports the end (message 1).
     */
    void transferAll() {
        // All three lists must be non-null, since their sizes are read before any move. totalCount
        // counts every queried entry, including ones later skipped, so doneCount can end below it.
        List<DownloadList> downloads = CourseDbManager.getInstance().getDownloadedList();
        SharkDownLoadListModel sharkModel = new SharkDownLoadListModel();
        List<SharkDownloadList> sharks = sharkModel.queryNoteListByDownLoadType(VideoDownLoadStatus.DOWNLOAD_FINISHED);
        ChuGuoDownLoadListModel chuGuoModel = new ChuGuoDownLoadListModel();
        List<ChuGuoDownloadList> chuGuos = chuGuoModel.queryNoteListByDownLoadType(VideoDownLoadStatus.DOWNLOAD_FINISHED);
        totalCount = downloads.size() + sharks.size() + chuGuos.size();
        // The lists are handled in this order, recorded courses first, and message 1 is sent only
        // after the last one returns.
        moveDownloadedFiles(downloads);
        transferSharkList(sharks, sharkModel);
        transferChuGuoList(chuGuos, chuGuoModel);
        handler.sendEmptyMessage(1);
    }

    /** Saves moved downloads in the download library, as downloaded lessons of the product type. */
    private void saveDownloaded(List<IxleriaDownLoadInfo> infos, IxleriaDownLoadProductType type) {
        // Each info gets the product type before saving; then all of them are saved and marked
        // COMPLETE.
        for (IxleriaDownLoadInfo info : infos) {
            info.setProductType(type);
        }
        DownLoadDao.saveDownLoadInfos(infos, type);
        DownLoadDao.updateState(infos, DownLoadTaskState.COMPLETE);
    }

    /**
     * Shark entries keep their file names, and only the directory holding the playlist is moved to
     * the task directory built from the entry's info. The old record is deleted and the info saved
     * only when that move succeeds; a failed move leaves the entry as it was, and it is not
     * counted.
     */
    private void transferSharkList(List<SharkDownloadList> downloadList, SharkDownLoadListModel sharkDownloadModel) {
        for (SharkDownloadList down : downloadList) {
            if (down != null) {
                //准备需要迁移的课程信息
                List<IxleriaDownLoadInfo> downLoadInfoList = new ArrayList<>();
                IxleriaDownLoadInfo downLoadInfo = new IxleriaDownLoadInfo(
                        down.getNode_id());
                downLoadInfo.setUrl(down.getUser_id());
                downLoadInfo.setTotalSize(down.getProduct_id());
                downLoadInfo.setCompletedSize(down.getCourse_id());
                downLoadInfo.setCategory(down.getDownload_root());
                downLoadInfoList.add(downLoadInfo);

                // Uses the same layout as buildVideoPath, but with the entry's product id and node
                // id, e.g. /sdcard/dl/7/5/88/88.m3u8.
                String filePath = buildLocalPlayUrl(down.getDownload_root(), down.getUser_id(), down.getProduct_id(), down.getNode_id());

                File videoFile = new File(filePath);
                if (videoFile != null) {

                    String newFilePath = FileUtils.getTaskDir(downLoadInfo);

                    Log.i("videoFile----new-", videoFile.getAbsolutePath()
                            .toString() + "\nnewFilePath---" + newFilePath);
                    if (moveDirectory(videoFile.getParent(), newFilePath)) {
                        sharkDownloadModel.deleteDownload(down);
                        saveDownloaded(downLoadInfoList, IxleriaDownLoadProductType.KAOYAN_2018);
                        IxleriaApp.getInstance().sendBroadcast(new Intent("video_move_finish"));
                        doneCount++;
                        handler.sendEmptyMessage(0);
                    }
                }

            }
        }
    }

    /**
     * ChuGuo entries move no files. Each old record is deleted first, then its info is saved in
     * the library under CHUGUO, so every entry in the list counts as done.
     */
    private void transferChuGuoList(List<ChuGuoDownloadList> downloadList, ChuGuoDownLoadListModel chuGuoDownLoadListModel) {
        for (ChuGuoDownloadList down : downloadList) {
            chuGuoDownLoadListModel.deleteDownloadList(down);
            //准备需要迁移的视频信息
            List<IxleriaDownLoadInfo> downLoadInfoList = new ArrayList<>();
            IxleriaDownLoadInfo downLoadInfo = new IxleriaDownLoadInfo(
                    down.getNode_id());
            downLoadInfo.setUrl(down.getUser_id());
            downLoadInfo.setTotalSize(down.getProduct_id());
            downLoadInfo.setCompletedSize(down.getCourse_id());
            downLoadInfo.setCategory(down.getDownload_root());
            downLoadInfoList.add(downLoadInfo);
            saveDownloaded(downLoadInfoList, IxleriaDownLoadProductType.CHUGUO);
            IxleriaApp.getInstance().sendBroadcast(new Intent("video_move_finish"));
            doneCount++;
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * 生成下载好的视频地址路径
     *
     * @param downloadRoot 下载的根目录
     * @param userId       登录用户的uid
     * @param serviceId    课程ID
     * @param fileId       文件ID，格式对应m3u8文件名
     */
    public static String buildVideoPath(String downloadRoot, String userId,
                                        long serviceId, long fileId) {

        // A null root becomes an empty prefix. No separator is added after the root, so it must
        // end with one, e.g. /sdcard/dl/ followed by user 7 gives /sdcard/dl/7/...
        StringBuffer buffer = new StringBuffer();
        buffer.append(downloadRoot == null ? "" : downloadRoot).append(userId)
                .append("/").append(serviceId).append("/").append(fileId)
                .append("/").append(fileId).append(".m3u8");
        return buffer.toString();
    }

    /**
     * 生成下载好的视频地址(m3u8)
     *
     * @param downloadRoot 下载的根目录
     * @param userId       登录用户的uid
     * @param serviceId    课程ID
     * @param fileId       文件ID，格式对应m3u8文件名
     */
    protected String buildLocalPlayUrl(String downloadRoot, String userId,
                                       long serviceId, long fileId) {
        // Unlike in buildVideoPath, a null root is appended as the text null; the rest of the path
        // is built the same way.
        StringBuffer buffer = new StringBuffer();
        buffer.append(downloadRoot);
        buffer.append(userId);
        buffer.append("/");
        buffer.append(serviceId);
        buffer.append("/");
        buffer.append(fileId);
        buffer.append("/");
        buffer.append(fileId);
        buffer.append(".m3u8");
        Log.d("SharkPlayUrl", "本地播放器url:" + buffer.toString());
        return buffer.toString();
    }

    /**
     * 移动对应的文件夹到新的路径，课件
     *
     * @param oldPath 旧的路径
     * @param newPath 新的路径
     * @return true:移动成功; false移动失败
     */
    public boolean moveDirectory(String oldPath, String newPath) {
        // The result comes only from deleting the old directory at the end. File.delete fails on a
        // directory that still has entries, so any child that could not be moved leaves the result
        // false, even though the nested calls' own results are not checked.
        boolean flag = false;
        File file = new File(oldPath);
//        旧目录是否存在
        if (file.exists()) {
            if (file.isDirectory()) {
//            目标目录是否存在,如果不存在，则先创建目录
                File newFile = new File(newPath);
                if (!newFile.exists()) {
                    newFile.mkdirs();
                }
                //获取子文件列表
                File[] fliles = file.listFiles();
                if (fliles != null) {
                    // Files go straight into the target, and each subdirectory is moved
                    // recursively into a directory of the same name under it, which keeps the tree
                    // shape.
                    for (File fil : fliles) {
                        if (fil.isFile()) {
                            moveFile(fil.getAbsolutePath(), newFile.getAbsolutePath());
                        } else if (fil.isDirectory())
                            moveDirectory(fil.getAbsolutePath(), newFile.getAbsolutePath() + File.separator + fil.getName());
                    }
//                    移动完成后,删除旧文件夹
                    flag = file.delete();
                }
            }


        }
        return flag;
    }


    /**
     * 移动文件到新的文件夹,课件
     *
     * @return true:移动成功
     */
    public boolean moveFile(String oldFilePath, String newFolderPath) {
        boolean flag = false;
//        源文件是否是文件并存在
        File file = new File(oldFilePath);
        // A missing path or a directory returns false without creating the target folder.
        if (file.exists() && file.isFile()) {
//            目标文件夹是否存在,如果不存在就创建
            File newFile = new File(newFolderPath);
            if (!newFile.exists()) {
                newFile.mkdirs();
            }
            // File.renameTo moves without copying; where it cannot, e.g. across storage volumes,
            // it returns false and the file stays where it was.
            flag = file.renameTo(new File((newFolderPath + File.separator + file.getName())));
        }
        return flag;

    }

    public void showNotification() {
        // 获取NotificationManager实例
        notificationManager = (android.app.NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notification = new android.app.Notification();
        notification.icon = R.drawable.ic_launcher_app;
        notificationView = new android.widget.RemoteViews(getPackageName(),
                R.layout.video_tranfer_notification_item);
        if (notificationView != null) {
            // Shows progress as done/total text and as a bar whose maximum is totalCount, e.g. 3
            // of 10 entries shows 3/10 and a bar three tenths full.
            notificationView.setTextViewText(R.id.txt_current_count, doneCount
                    + "/" + totalCount);
            notificationView.setProgressBar(R.id.progressBar, totalCount,
                    doneCount, false);
            notification.contentView = notificationView;
            // 点击通知后启动指定activity
            Intent notificationIntent = new Intent(this, WelComeActivity.class);
            android.app.PendingIntent contentIntent = android.app.PendingIntent.getActivity(
                    this, 0, notificationIntent, 0);
            notification.contentIntent = contentIntent;
            // 通过通知管理器来发起通知
            notificationManager.notify(notificationId, notification);
        }
    }

    /**
     * 获得所有格式(录播课，shark，出国)下载视频个数
     */
    public static long getTotalDownloadedCount() {

        // Adds the three old lists' downloaded counts as their models report them; the models are
        // created here, so no running service is needed.
        return CourseDbManager.getInstance().getDownloadedCount()
                + new SharkDownLoadListModel().getSharkDownloadedCount()
                + new ChuGuoDownLoadListModel().getChuGuoDownloadedCount();
    }

}
