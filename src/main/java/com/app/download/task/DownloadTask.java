/*
 * Downloads one file by splitting it into byte ranges, with one DownloadThread per range, all
 * running on the static cached thread pool. start reads any saved ThreadInfo rows for the URL and
 * video id or else creates fresh ranges, so an interrupted download resumes from the stored
 * offsets. Each thread signs the URL, requests its remaining range and writes into the
 * preallocated file at the matching offset. It saves its offset to the database on throttled
 * progress, on pause and on completion. Results go to the Handler as messages, and
 * checkAllFinished posts the completion message once every thread's finished flag is set.
 */
package com.app.download.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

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

/**
 * a class for real download task
 */
public class DownloadTask {
    private Context context = null;
    private FileInfo fileInfo = null;
    private ThreadDao database = null;
    /**
     * Shared by all threads of this task: it starts at zero, each thread adds its previously saved
     * offset when it begins and then every chunk it writes, and progress messages report this
     * total.
     */
    private long downloadedBytes = 0;

    /**
     * DownloadManager sets this from another thread; volatile makes each worker see the change at
     * its next read-loop check.
     */
    public volatile boolean paused = false;
    private int threadCount = 1;
    private List<DownloadThread> threads = null;
    private String savePath;

    /**
     * Static, so one cached pool serves all tasks and DownloadManager's preparation work, and idle
     * pool threads are reused rather than created per download.
     */
    public static ExecutorService executor = Executors.newCachedThreadPool();

    private Handler handler;

    public DownloadTask(Context context, Handler handler, FileInfo fileInfo, int threadCount, String savePath) {
        this.context = context;
        this.handler = handler;
        this.fileInfo = fileInfo;
        database = new FileDownloadDao(context);
        this.threadCount = threadCount;
        this.savePath = savePath;

    }

    /**
     * 开始下载
     */
    public void start() {
        // Saved rows are used as they are, so threadCount and the current length matter only on a
        // first start.
        List<ThreadInfo> list = database.getThreadInfos(fileInfo.getUrl(), fileInfo.getVideoId());
        if (list.size() == 0) {
            // Ranges are inclusive. With length 1000 and threadCount 3, each share is 333, which
            // gives 0-332 and 333-665, and the last end is reset to the full length, which gives
            // 666-1000. With threadCount 1 the single range becomes 0-1000.
            long length = fileInfo.getLength() / threadCount;
            for (int i = 0; i < threadCount; i++) {
                // savePath must hold a decimal integer, since Integer.parseInt throws
                // NumberFormatException otherwise; the parsed value is the first ThreadInfo
                // constructor argument.
                ThreadInfo info = new ThreadInfo(Integer.parseInt(this.savePath), fileInfo.getUrl(),
                        (length * i), (i + 1) * length - 1, 0);
                if (i == (threadCount - 1)) {
                    // 下载的最后一个线程，将文件剩下的字节全部交给这个线程完成
                    info.setEnd(fileInfo.getLength());
                }
                list.add(info);
            }
        }

        threads = new ArrayList<DownloadThread>();
        for (ThreadInfo info : list) {
            // Each DownloadThread is run by the pool rather than started as its own Thread, so its
            // run() executes on a pool thread.
            DownloadThread thread = new DownloadThread(info);
            executor.execute(thread);
            threads.add(thread);
        }
    }

    /**
     * The thread for real download
     */
    class DownloadThread extends Thread {

        private ThreadInfo threadInfo = null;
        /**
         * Read by checkAllFinished; it is set only when this range completes, either already
         * complete in the database or after the read loop ends, and never on pause or error.
         */
        private boolean finished = false;
        private Timer timer = null;

        public DownloadThread(ThreadInfo threadInfo) {
            this.threadInfo = threadInfo;
        }

        @Override
        public void run() {
            HttpURLConnection conn = null;
            RandomAccessFile raf = null;
            InputStream inStream = null;
            // A range with no saved row for this URL and video id is inserted before downloading.
            // A saved one whose finished count equals its end is treated as complete: it reports
            // its progress and skips the network.
            if (!database.hasThreadInfo(threadInfo.getUrl(), fileInfo.getVideoId())) {
                database.insertThreadInfo(threadInfo);
            } else {
                // 如果系统有数据库，和文件相同的字节数表示下载完
                if (threadInfo.getFinished() == threadInfo.getEnd()) {
                    fileInfo.setFinished(threadInfo.getFinished());
                    sendProgress(threadInfo.getFinished());
                    finished = true;
                    checkAllFinished();
                    return;
                }
            }
            try {
                String fullPath = null;
                String sign = "";
                // Same signing rules as preparation in DownloadManager: the signature-key branch
                // swaps .flv for .mp4 and also sends the signature as the Authorization header,
                // while the service branch reports an invalid response as its parsed error code.
                if (DownloadUtils.isBaishanCloud(fileInfo.getCloudType())) {
                    String signPath = "/" + fileInfo.getVideoId() + "/" + fileInfo.getFileName();
                    sign = DownloadUtils.requestSignature(fileInfo.getSignKey(), signPath);
                    if (sign == null) {
                        sendError(Integer.parseInt(sign));
                        return;
                    }
                    String currentUrl = fileInfo.getUrl().replace(".flv", ".mp4");
                    fullPath = currentUrl + "?sign=" + sign;
                } else {
                    String response = DownloadUtils.requestSignedUrl(fileInfo.getVideoId(), fileInfo.getFileName(), DownloadConfig.serviceUrl + "sign/", fileInfo.getSignParam());
                    if (!DownloadConfig.isValidCode(response)) {
                        sendError(Integer.parseInt(response));
                        return;
                    } else {
                        sign = response;
                        fullPath = fileInfo.getUrl() + "?sign=" + sign;
                    }
                }
                String urlStr = DownloadConfig.buildUrl(fullPath, sign);
                Log.d("down", "log for test isfreeflow " + urlStr);
                URL url = new URL(urlStr);
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(3 * 1000);
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Accept-Encoding", "identity");
                conn.setRequestProperty("Referer", urlStr);
                conn.setRequestProperty("Charset", "UTF-8");
                conn.setRequestProperty("Connection", "Keep-Alive");
                if (DownloadUtils.isBaishanCloud(fileInfo.getCloudType())) {
                    conn.setRequestProperty("Authorization", sign);
                }
                // 设置下载起始位置
                long start = threadInfo.getStart() + threadInfo.getFinished();
                // The request resumes after bytes already saved. For a range starting at 333 with
                // 100 finished, it asks for bytes=433-665, and raf.seek moves to the same offset
                // so the data lands in place.
                conn.setRequestProperty("Range", "bytes=" + start + "-"
                        + threadInfo.getEnd());
                // 设置下载文件的保存位置
                File file = new File(DownloadConfig.baseDir, fileInfo.getDirName() + "/" + fileInfo.getFileName());
                // The file is opened without truncating and relies on the length set during
                // preparation; rwd writes each chunk through to storage.
                raf = new RandomAccessFile(file, "rwd");
                raf.seek(start);
                // Bytes saved before this run count toward the task total, so progress reflects
                // the whole file.
                downloadedBytes += threadInfo.getFinished();
                if (conn.getResponseCode() == 206 || conn.getResponseCode() == 200) {
                    inStream = conn.getInputStream();
                    byte[] buffer = new byte[1024 * 4];
                    int len = -1;
                    long time = System.currentTimeMillis();
                    // Reads up to 4 KiB at a time. The offset advances in memory for each chunk
                    // and is saved to the database only when progress is sent, on pause or at the
                    // end.
                    while ((len = inStream.read(buffer)) != -1) {
                        // 写入文件
                        raf.write(buffer, 0, len);
                        downloadedBytes += len;
                        threadInfo.setFinished(threadInfo.getFinished() + len);
                        // 这里 downloadedBytes 不会同步更新
                        // 发送下载进度的时间间隔要大于1s
                        if ((System.currentTimeMillis() - time) > 1000) {
                            time = System.currentTimeMillis();
                            fileInfo.setFinished(downloadedBytes);
                            if (fileInfo.getFinished() > fileInfo.getLength()) {
                            }
                            // Each progress report also persists this thread's offset, so a
                            // restarted download re-requests only data written since the last
                            // report.
                            database.updateFinishedOffset(threadInfo.getUrl(), threadInfo.getId(), threadInfo.getFinished());
                            sendProgress(downloadedBytes);
                        }
                        // 下载暂停时，保存下载进度
                        if (paused) {
                            database.updateFinishedOffset(threadInfo.getUrl(), threadInfo.getId(), threadInfo.getFinished());
                            // Returning here leaves finished false, so checkAllFinished is not run
                            // and no completion is posted.
                            return;
                        }
                    }
                    // The end of the stream marks this range complete, and the database row is
                    // updated with the range end before the other threads are checked.
                    finished = true;
                    database.updateThreadInfo(threadInfo.getUrl(), threadInfo.getEnd());
                    checkAllFinished();
                } else {
                    // A status other than 200 or 206 is reported as error 1002; any exception,
                    // including a failed connection or file access, becomes error 1008.
                    sendError(1002);
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendError(1008);
            } finally {
                // The connection, file and stream are closed on every exit from the try, including
                // pause and the early returns after a signing failure.
                try {
                    if (conn != null) {
                        conn.disconnect();
                    }
                    if (raf != null) {
                        raf.close();
                    }
                    if (inStream != null) {
                        inStream.close();
                    }
                } catch (IOException E) {
                    E.printStackTrace();
                }
            }

        }

        /**
         * notify new progress
         */
        private void sendProgress(long downloadedBytes) {
            // Carries the task-wide byte total and the FileInfo id, which the Handler in
            // DownloadManager forwards to onProgress.
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putSerializable("finished", downloadedBytes);
            bundle.putSerializable("id", fileInfo.getId());
            message.what = 805306371;
            message.setData(bundle);
            handler.sendMessage(message);
        }

        private void sendError(int errorCode) {
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("errorCode", errorCode);
            message.what = 805306374;
            message.setData(bundle);
            handler.sendMessage(message);
        }
    }

    /**
     * whether download task has been finished
     */
    private synchronized void checkAllFinished() {
        boolean allFinished = true;
        for (DownloadThread thread : threads) {
            if (!thread.finished) {
                allFinished = false;
                break;
            }
        }
        if (allFinished) {
            fileInfo.setFinished(fileInfo.getLength());
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putSerializable("fileInfo", fileInfo);
            message.setData(bundle);
            message.what = 805306372;
            handler.sendMessage(message);
        }
    }

}
