/*
 * Downloads one file as byte ranges on a shared pool of three threads and resumes each range from
 * the offset stored through ThreadDao. startThreads loads the stored ranges for the URL and video
 * id, or splits the file length into threadCount new ranges, and submits one RangeWorker per
 * range. Each worker gets a signed URL, requests the rest of its range, writes at the matching
 * offset in the preallocated file, adds to the shared byte count, and periodically saves its
 * offset and posts progress. Once every worker is finished, checkCompleted posts the finished
 * message. Setting stopped from another thread makes the workers save their offsets and exit.
 */
package com.minevan.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.minevan.DownloadConfig;
import com.minevan.download.db.FileDownloadDao;
import com.minevan.download.db.ThreadDao;
import com.minevan.download.entites.FileInfo;
import com.minevan.download.entites.ThreadInfo;
import com.minevan.utils.DownloadUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadTask {
    /**
     * Shared by every task and by DownloadManager's starters, so at most three ranges or starters
     * run at once and the rest queue.
     */
    public static ExecutorService threadPool = Executors.newFixedThreadPool(3);
    private Context context = null;
    private FileInfo fileInfo = null;
    private ThreadDao threadDao = null;
    /**
     * Running total across all workers. It is changed only through addDownloaded, under the task's
     * lock.
     */
    private long downloadedBytes = 0;

    private Handler handler;

    /**
     * Volatile, so workers see a stop set by another thread without locking.
     */
    public volatile boolean stopped = false;

    private int threadCount = 1;
    private List<RangeWorker> workers = null;
    private String taskId;

    /**
     * taskId must parse as an int, because new ranges use it as their ThreadInfo id.
     */
    public DownloadTask(Context context, Handler handler, FileInfo fileInfo, int threadCount, String taskId) {
        this.context = context;
        this.handler = handler;
        this.fileInfo = fileInfo;

        this.threadDao = new FileDownloadDao(context);
        this.threadCount = threadCount;
        this.taskId = taskId;
    }

    public void startThreads(){
        List<ThreadInfo> threads = this.threadDao.getThreadInfos(fileInfo.getUrl(), fileInfo.getVideoId());

        // When nothing is stored, new ranges are appended to the DAO's list, so that list must be
        // mutable.
        if(threads.size() == 0){
            // For example, a length of 1000 and 3 threads give len 333 and ranges 0-332, 333-665
            // and 666-1000, because the last end is set to the length. With one thread, as
            // DownloadManager passes, the single range is 0 to the length.
            long len = this.fileInfo.getLength() / this.threadCount;
            for (int i = 0; i < this.threadCount; i++) {
                ThreadInfo t1 = new ThreadInfo(Integer.parseInt(this.taskId), this.fileInfo.getUrl(),
                        (len * i), (i + 1) * len - 1, 0L);
                if (i == (this.threadCount - 1)) {
                    t1.setEnd(this.fileInfo.getLength());
                }
                threads.add(t1);
            }
        }

        this.workers = new ArrayList<RangeWorker>();

        // Filling the list under the same lock as checkCompleted means a worker that finishes
        // early waits until every worker is listed. Without this, it could see a partial list and
        // report completion too soon.
        synchronized (this) {
            for (ThreadInfo info : threads) {
                RangeWorker worker = new RangeWorker(info);
                threadPool.execute(worker);
                this.workers.add(worker);
            }
        }
    }

    /**
     * Synchronized so that concurrent workers do not lose each other's increments.
     */
    private synchronized long addDownloaded(long bytes) {
        downloadedBytes = downloadedBytes + bytes;
        return downloadedBytes;
    }

    private static boolean isInsideDirectory(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) basePath += File.separator;
        return file.getCanonicalPath().startsWith(basePath);
    }

    /**
     * Posts the finished message, with fileInfo's finished set to its length, only when every
     * worker's flag is set. Each worker calls this after marking itself finished.
     */
    private synchronized void checkCompleted() {
        boolean isCompleted = true;
        for (RangeWorker worker : this.workers) {
            if (worker.finished == false) {
                isCompleted = false;
                break;
            }
        }

        if (isCompleted) {
            this.fileInfo.setFinished(this.fileInfo.getLength());
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putSerializable("fileInfo", fileInfo);
            message.setData(bundle);
            message.what = 805306372;
            handler.sendMessage(message);
        }
    }

    /**
     * Submitted to the pool rather than started as a thread. Its finished flag is what
     * checkCompleted reads.
     */
    class RangeWorker extends Thread {
        private ThreadInfo threadInfo = null;
        private boolean finished = false;
        private Timer timer = null;

        public RangeWorker(ThreadInfo threadInfo) {
            this.threadInfo = threadInfo;
        }

        @Override
        public void run() {
            // Each range has its own record, told apart by its start.
            boolean hasInfo = false;
            // Scans all stored records for this URL and video id. If none has the same start, the
            // range is inserted before downloading so that a later run can resume it.
            for (ThreadInfo stored : threadDao.getThreadInfos(threadInfo.getUrl(), fileInfo.getVideoId())) {
                hasInfo = hasInfo || stored.getStart() == threadInfo.getStart();
            }
            if (!hasInfo) {
                threadDao.insertThreadInfo(threadInfo);
            }else{
                // A range already complete adds end minus start to the total, reports progress and
                // marks itself finished without any request. For example, a done range of 333-665
                // adds 332.
                if(threadInfo.getFinished() == threadInfo.getEnd()){
                    long total = addDownloaded(threadInfo.getEnd() - threadInfo.getStart());
                    fileInfo.setFinished(total);
                    sendProgress(total);
                    this.finished = true;
                    checkCompleted();
                    return;
                }
            }

            long start = threadInfo.getStart();
            long end = threadInfo.getEnd();
            // Bytes of this range already written in an earlier run, taken from the stored record.
            long recordLen = threadInfo.getFinished();

            HttpURLConnection conn = null;
            RandomAccessFile randomFile = null;
            InputStream inputStream = null;

            try {
                String strUrl = "";
                String signature = "";
                if(DownloadUtils.isBaishanCloud(fileInfo.getCloudType())){
                    String resource = "/" + fileInfo.getVideoId()+ "/" + fileInfo.getFileName();
                    signature = DownloadUtils.requestSignature(fileInfo.getSignKey(), resource);
                    // With a null signature, parseInt(null) throws NumberFormatException, which
                    // the catch below reports as error 1008.
                    if(signature == null){
                        sendError(Integer.parseInt(signature));
                        return;
                    }else{
                        strUrl =fileInfo.getUrl().replace(".flv", ".mp4");
                    }
                }else{
                    signature = DownloadUtils.requestSignedUrl(fileInfo.getVideoId(), fileInfo.getFileName(), DownloadConfig.serviceUrl + "sign/", fileInfo.getSignParam());
                    // A result that is not a valid code is parsed and sent as the error number.
                    if(!DownloadConfig.isValidCode(signature)){
                        sendError(Integer.parseInt(signature));
                        return;
                    }
                    strUrl = threadInfo.getUrl() + "?sign=" + signature;
                }
                URL url = new URL(strUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(3000);
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Accept-Encoding", "identity");
                conn.setRequestProperty("Referer", strUrl);
                conn.setRequestProperty("Charset", "UTF-8");
                conn.setRequestProperty("Connection", "Keep-Alive");

                if(DownloadUtils.isBaishanCloud(fileInfo.getCloudType())){
                    conn.setRequestProperty("Authorization", signature);
                }

                // resume from the already downloaded part of this range
                start = start + recordLen;
                // For example, a range of 333-665 with 100 bytes already written requests
                // "bytes=433-665".
                conn.setRequestProperty("Range", "bytes=" + start + "-"
                        + threadInfo.getEnd());

                File file = new File(DownloadConfig.baseDir , fileInfo.getDirName() +"/"+ fileInfo.getFileName());
                // The target is checked against the base directory before the file is opened.
                if (!isInsideDirectory(new File(DownloadConfig.baseDir), file)) {
                    throw new IOException("Invalid file name: " + fileInfo.getFileName());
                }

                randomFile = new RandomAccessFile(file, "rwd");
                // Seeks to the resume offset inside the file that the starter preallocated.
                randomFile.seek(start);

                // Counts earlier work toward the total so that progress does not restart from
                // zero.
                addDownloaded(recordLen);

                int responseCode = conn.getResponseCode();

                // A 206 or a 200 response is read as data; any other code is reported as error
                // 1002.
                if (responseCode == HttpURLConnection.HTTP_PARTIAL || responseCode == HttpURLConnection.HTTP_OK) {

                    inputStream = conn.getInputStream();

                    byte[] buffer = new byte[4096];
                    int read = 0;
                    long lastProgressTime = System.currentTimeMillis();

                    while (true) {
                        read = inputStream.read(buffer);

                        // At end of stream the stored offset is set to the range end and the
                        // worker is marked finished before checkCompleted, so this worker counts
                        // as done.
                        if (read == -1) {
                            this.finished = true;
                            threadDao.updateThreadInfo(threadInfo.getUrl(), threadInfo.getEnd());
                            checkCompleted();
                            break;
                        }

                        randomFile.write(buffer, 0, read);
                        addDownloaded(read);
                        threadInfo.setFinished(threadInfo.getFinished() + read);

                        // Saves the offset and posts progress at most about once a second, not
                        // after every 4096-byte chunk.
                        if (System.currentTimeMillis() - lastProgressTime > 1000) {
                            lastProgressTime = System.currentTimeMillis();
                            fileInfo.setFinished(downloadedBytes);

                            if(fileInfo.getFinished() > fileInfo.getLength()){
                            }

                            threadDao.updateFinishedOffset(threadInfo.getUrl(),threadInfo.getId(),threadInfo.getFinished());
                            sendProgress(downloadedBytes);
                        }

                        // Checked after each chunk. The offset is saved and the loop exits without
                        // marking finished, so completion is not reported and a later startThreads
                        // resumes from here.
                        if(stopped){
                            threadDao.updateFinishedOffset(threadInfo.getUrl(),threadInfo.getId(),threadInfo.getFinished());
                            break;
                        }
                    }
                }else{
                    sendError(1002);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendError(1008);
            } finally {
                try {
                    if (null != conn) conn.disconnect();
                    if (null != randomFile) randomFile.close();
                    if (null != inputStream) inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        /**
         * Stores a boxed Long and a boxed Integer, which the handler reads back with getLong and
         * getInt.
         */
        private void sendProgress(long finished){
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putSerializable("finished", finished);
            bundle.putSerializable("id", fileInfo.getId());
            message.what = 805306371;
            message.setData(bundle);
            handler.sendMessage(message);
        }

        /**
         * Uses the worker-error message code, which the handler forwards to onError.
         */
        private void sendError(int errorNo){
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("errorCode", errorNo);
            message.what = 805306374;
            message.setData(bundle);
            handler.sendMessage(message);
        }

    }

}
