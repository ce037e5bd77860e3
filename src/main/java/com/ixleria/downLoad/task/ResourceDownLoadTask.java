/*
 * Downloads a single file and can resume it. run checks the debug flag, pause state, permission,
 * free space and the stored root path, and finishes at once if the target file already exists.
 * Otherwise it restores the byte offset and total from the database and continues the temp file
 * with an HTTP Range request. Bytes go through a RandomAccessFile and the offset is stored after
 * every read. When the count equals the total, the temp file is renamed to the target and the task
 * completes.
 */
package com.ixleria.downLoad.task;

import android.content.Context;

import com.ixleria.downLoad.DownLoadListener;
import com.ixleria.downLoad.DownLoadManager;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownloadException;
import com.ixleria.downLoad.store.DownLoadDatabase;
import com.ixleria.downLoad.utils.DownloadUtils;
import com.ixleria.downLoad.utils.FileUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 资料下载
 */
public class ResourceDownLoadTask extends BaseDownLoadTask {

    /**
     * In "rwd" mode, each write of file content reaches the storage device before write returns.
     */
    private static String fileMode = "rwd";

    protected RandomAccessFile randomAccessFile;

    /**
     * One hundredth of the total, so speed and progress are reported about once per percent.
     */
    private double progressStep;

    private long downloadedSize;

    private long totalSize;

    public ResourceDownLoadTask(IxleriaDownLoadInfo info, DownLoadListener listener, DownLoadController.TaskListener taskPool, Context context) {
        super(info, listener, taskPool, context);
    }

    @Override
    public void run() {
        if (DownLoadManager.debugEnabled) {
            pause();
            return;
        }

        if (state == DownLoadTaskState.PAUSED) {
            taskPool.onTaskFinished(info);
            return;
        }

        // Unlike the M3U8 task, this path does not store a record before returning.
        if (!DownloadUtils.isDownloadAllowed(context)) {
            pause();
            taskPool.onTaskFinished(info);
            return;
        }

        // STARTED is set first so that onError can act on the space and path checks below.
        state = DownLoadTaskState.STARTED;
        saveStateRecord();
        listener.onStarted(info, context);

        if (!DownloadUtils.hasEnoughSpace(info.getCategory())) {
            onError(new IxleriaDownloadException(100103, "资料下载失败--" + "存储空间不足--"));
            return;
        }

        DownLoadDatabase database = DownLoadDatabase.getInstance(context);
        //查询缓存路径
        String path = database.findRootPath(taskId, info.getTotalSize(), info.getCompletedSize(), info.getTaskId());
        if (path == null || "".equals(path)) {
            onError(new IxleriaDownloadException(100102, "资料下载失败--" + "缓存路径错误--"));
            return;
        }
        String targetFilePath = prepareTargetPath();


        // A target file that is already present counts as done, and no request is made.
        if (fileExists(targetFilePath)) {
            onComplete();
            return;
        }

        //恢复已经完成的下载进度
        restoreProgress();

        String tempFilePath = FileUtils.getTempFilePath(info);

        InputStream inputStream = null;

        InputStream is = null;

        try {
            randomAccessFile = new RandomAccessFile(tempFilePath, fileMode);

            long fileLength = randomAccessFile.length();

            // A temp file as long as the stored total is already complete. For example, 1048576
            // bytes against a total of 1048576 completes without a request.
            if (0L != fileLength && totalSize == fileLength) {
                downloadedSize = totalSize = fileLength;
                onComplete();
                return;
            }

            // The Range header starts at the restored offset. For example, 300000 bytes done gives
            // "bytes=300000-", and the seek puts writes at the same position in the file.
            Request request = new Request.Builder().url(info.getSubject()).header("RANGE", "bytes=" + downloadedSize + "-").build();

            randomAccessFile.seek(downloadedSize);

            Response response = httpClient.newCall(request).execute();

            ResponseBody responseBody = response.body();

            if (!response.isSuccessful()) {
                response.close();
                info.setExtra(info.getSubject());
                // The error code is built the same way as in the M3U8 task, e.g. HTTP 416 gives
                // 111416.
                onError(new IxleriaDownloadException(Integer.valueOf("111" + response.code()), "服务器响应失败-----Code:" + response.code()));
                return;
            }

            // The total is learned only once: from Content-Length, else from the duration field.
            // In this class, info's totalAmount field holds the total and its downloadedAmount field
            // holds the bytes done.
            if (totalSize <= 0) {
                totalSize = responseBody.contentLength();
                if (totalSize <= 0) {
                    totalSize = info.getDuration();
                }
                info.setTotalAmount(totalSize);
                DownLoadDatabase.getInstance(context).updateTotalTs(info);
            }

            // The division is done on longs before widening to double. A total of 250 gives 2, and
            // any total under 100 gives 0, which reports after every read.
            progressStep = totalSize / 100;

            is = responseBody.byteStream();

            inputStream = new BufferedInputStream(is);

            byte buffer[] = new byte[1024 * 1024 * 5];

            int readSize = -1;

            int unRecordSize = 0;

            long beginTimestamp = System.currentTimeMillis();

            // The state check comes after the read, so after a pause the chunk just read is
            // dropped and not counted. The stored offset still matches what is in the file.
            while ((readSize = inputStream.read(buffer)) > 0) {
                if (state != DownLoadTaskState.STARTED) {
                    break;
                }
                randomAccessFile.write(buffer, 0, readSize);

                downloadedSize += readSize;

                unRecordSize += readSize;

                info.setDownloadedAmount(downloadedSize);

                // The offset is stored after every chunk, so a restart resumes from the last
                // written byte.
                DownLoadDatabase.getInstance(context).updateDownloadedTs(info);

                if (unRecordSize >= progressStep) {
                    long endTimestamp = System.currentTimeMillis();
                    long interval = endTimestamp - beginTimestamp;
                    beginTimestamp = endTimestamp;
                    // The speed in bytes per second for the data written since the last report.
                    float speed = unRecordSize / (interval / 1000f);
                    listener.onSpeed(info, context, DownloadUtils.formatSpeed(speed));
                    unRecordSize = 0;
                    listener.onProgress(info, context);
                }
            }

            // Reports once more so listeners see the final count even when it is below one step.
            listener.onProgress(info, context);

            // Completion needs an exact match. A paused or short transfer leaves the temp file in
            // place for the next run.
            if (0 != totalSize && downloadedSize == totalSize) {
                File newFileName = new File(tempFilePath);
                targetFilePath = prepareTargetPath();
                //设置文件下载路径过程
                if (!newFileName.renameTo(new File(targetFilePath))) {
                    throw new IOException("文件重命名失败--" + targetFilePath);
                }
                info.setCategory(targetFilePath);
                onComplete();
            }

        } catch (Exception e) {
            IxleriaDownloadException fileDownloadException = DownloadUtils.toDownloadException("资料下载失败--", e);
            // Offline failures pause the task and report to the pool instead of raising an error.
            if (DownloadUtils.isNetworkConnected(context)) {
                onError(fileDownloadException);
            } else {
                pause();
                taskPool.onTaskFinished(info);
            }
        } finally {
            if (inputStream != null) {
                closeQuietly(inputStream);
            }
            if (is != null) {
                closeQuietly(is);
            }
            if (randomAccessFile != null) {
                closeQuietly(randomAccessFile);
            }
        }
    }

    /**
     * The stored record must exist. Its downloadedAmount field is the resume offset and its totalAmount
     * field is the total.
     */
    private void restoreProgress() {
        IxleriaDownLoadInfo downLoadInfo = DownLoadDatabase.getInstance(context).findCompletedTask(info.getUrl(), info.getTotalSize(), info.getCompletedSize(), info.getTaskId());
        this.downloadedSize = downLoadInfo.getDownloadedAmount();
        this.totalSize = downLoadInfo.getTotalAmount();

    }

    private void onComplete() {
        state = DownLoadTaskState.COMPLETE;
        saveStateRecord();
        listener.onCompleted(info, context);
        info.setPriority(state.code);
        taskPool.onTaskFinished(info);
    }

    /**
     * Creates the parent directory if it is missing, then appends the name without adding a
     * separator. The result therefore depends on the directory string already ending in one.
     */
    private String prepareTargetPath() {
        String targetFilePath = FileUtils.getTaskParentDir(info);

        File targetFile = new File(targetFilePath);
        if (!targetFile.exists()) {
            targetFile.mkdirs();
        }
        targetFilePath += info.getName();
        return targetFilePath;
    }

    private boolean fileExists(String path) {
        File file = new File(path);
        if (file != null && file.exists()) {
            return true;
        }
        return false;
    }

}
