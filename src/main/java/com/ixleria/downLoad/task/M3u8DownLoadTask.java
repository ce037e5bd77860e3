/*
 * Downloads an HLS stream into the task directory one entry at a time. downloadAll checks the
 * debug flag, pause state, download permission and free space. It then asks the observer for the
 * URL, has M3u8Downloader fetch the playlist, and walks the entries from TsSegment, skipping files
 * already on disk. Each entry goes through downloadSegment, which writes a temp file, checks its
 * content and renames it; the loop repeats the call while it returns -2. The fields response,
 * tsFile, outputStream and isKeyFile are shared between the loop and downloadSegment, so entries
 * must be processed one at a time.
 */
package com.ixleria.downLoad.task;

import android.content.Context;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.ixleria.downLoad.DownLoadListener;
import com.ixleria.downLoad.DownLoadManager;
import com.ixleria.downLoad.DownloadManager;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownloadException;
import com.ixleria.downLoad.m3u8.M3u8Downloader;
import com.ixleria.downLoad.m3u8.TsSegment;
import com.ixleria.downLoad.store.DownLoadDatabase;
import com.ixleria.downLoad.utils.DownloadPreferences;
import com.ixleria.downLoad.utils.DownloadUtils;
import com.ixleria.downLoad.utils.FileUtils;
import com.ixleria.downLoad.utils.M3u8Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

/**
 * M3U8下载任务
 */
public class M3u8DownLoadTask extends BaseDownLoadTask {

    /**
     * The response for the current entry, closed in downloadSegment's finally block.
     */
    private Response response;

    private Request request;

    private final String logTag = M3u8DownLoadTask.class.getName();

    private FileOutputStream outputStream = null;

    /**
     * Set by the loop first to the final file name and then to the "_temp" file that
     * downloadSegment writes and deleteTempFile removes.
     */
    private File tsFile;

    private String cachePath = "";

    /**
     * True when the current entry is the key rather than a TS segment. It changes the error
     * prefix, skips the domain rewrite and adds the key content checks.
     */
    private boolean isKeyFile = false;

    public M3u8DownLoadTask(IxleriaDownLoadInfo info, DownLoadListener listener, DownLoadController.TaskListener taskPool, Context context) {
        super(info, listener, taskPool, context);
    }

    @Override
    public void run() {
        // Runs the download below normal thread priority so it yields CPU to foreground work.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        downloadAll();
    }

    private void downloadAll() {
        if (DownLoadManager.debugEnabled) {
            // With the debug flag set, the task pauses and returns without reporting to the pool.
            pause();
            return;
        }

        // A task paused while it was still queued only reports back to the pool and never starts.
        if (state == DownLoadTaskState.PAUSED) {
            taskPool.onTaskFinished(info);
            return;
        }

        // When downloads are not allowed, the task pauses, stores its progress and reports to the
        // pool.
        if (!DownloadUtils.isDownloadAllowed(context)) {
            pause();
            saveRecord();
            taskPool.onTaskFinished(info);
            return;
        }


        // STARTED must be set before the checks below, because onError ignores a task in any other
        // state.
        state = DownLoadTaskState.STARTED;
        saveStateRecord();
        listener.onStarted(info, context);

        if (!DownloadUtils.hasEnoughSpace(info.getCategory())) {
            onError(new IxleriaDownloadException(100103, "M3U8下载失败--" + "存储空间不足--"));
        } else if (DownloadManager.getInstance(context).getObserver() == null) {
            onError(new IxleriaDownloadException(100000, "M3U8下载失败--" + "未知错误--IxleriaJoinDownLoadUrlListener is null"));
        } else {

            // 设置subject的值
            String subject = DownloadManager.getInstance(context).getObserver().joinDownLoadUrl(info);

            info.setSubject(subject);

            M3u8Downloader m3u8Downloader = new M3u8Downloader(context, info);

            M3u8Response m3u8Response = m3u8Downloader.downloadM3u8();

            int code = m3u8Response.getCode();
            // A nonzero code from the playlist download becomes the error code, and the joined URL
            // is kept as extra detail.
            if (code != 0) {
                info.setExtra(subject);
                onError(new IxleriaDownloadException(code, m3u8Response.getMessage()));
            } else {
                //查询缓存路径
                cachePath = DownLoadDatabase.getInstance(context).findRootPath(taskId, info.getTotalSize(), info.getCompletedSize(), info.getTaskId());
                // A null or empty root path stops the task with an error before any entry is
                // fetched.
                if (cachePath == null || "".equals(cachePath)) {
                    onError(new IxleriaDownloadException(100102, "M3U8下载失败--" + "缓存路径错误--"));
                } else {
                    File m3u8File = new File(FileUtils.getTaskDir(info));
                    if (!m3u8File.exists()) {
                        m3u8File.mkdirs();
                    }

                    // Each iteration checks the debug flag, permission and state again. A pause, a
                    // change in permission, or an error on an earlier entry therefore ends the
                    // loop before the next request.
                    for (String ts : new TsSegment(info).loadFromFile()) {

                        if (DownLoadManager.debugEnabled) {
                            pause();
                            return;
                        }

                        if (!DownloadUtils.isDownloadAllowed(context)) {
                            pause();
                            saveRecord();
                            taskPool.onTaskFinished(info);
                            return;
                        }

                        if (state != DownLoadTaskState.STARTED) {
                            taskPool.onTaskFinished(info);
                            break;
                        }

                        String valueName = DownloadUtils.getFileNameFromUrl(ts);

                        // Any entry whose file name does not end in .ts, .TS or .Ts is treated as
                        // the key and saved under the key file name. For example, "seg7.ts" keeps
                        // its name, while "enc.key" is saved under the key name.
                        if (!valueName.endsWith(".ts") && !valueName.endsWith(".TS") && !valueName.endsWith(".Ts")) {
                            valueName = DownloadUtils.getM3u8KeyFileName(info);
                            isKeyFile = true;
                        } else {
                            isKeyFile = false;
                        }

                        tsFile = new File(m3u8File, valueName);

                        // A finished file from an earlier run means this entry is already done,
                        // which lets a resumed task skip ahead.
                        if (tsFile != null && tsFile.exists()) {
                            continue;
                        }

                        //先生成临时文件
                        String tempName = valueName + "_temp";

                        tsFile = new File(m3u8File, tempName);

                        // A leftover temp file from an interrupted attempt is removed so each
                        // attempt starts from an empty file.
                        if (tsFile.exists()) {
                            tsFile.delete();
                        }

                        // Starting at -1 means the first attempt runs with retryCount 0.
                        // downloadSegment returns -2 only for network exceptions while retryCount
                        // is at most 5, so one entry gets at most seven attempts, two seconds
                        // apart.
                        int retryCount = -1;

                        // 返回-2时重试
                        do {
                            retryCount++;
                        }
                        while (downloadSegment(m3u8Downloader, m3u8File, ts, retryCount) == -2);

                    }
                    // Loads the counts from the database if either counter is still zero, before
                    // the completion test below.
                    refreshRecord();
                    // Here downloadedAmount goes up by one per finished segment and is compared against
                    // totalAmount as the target count. A zero target never completes.
                    if (0 != info.getTotalAmount() && info.getTotalAmount() <= info.getDownloadedAmount()) {
                        state = DownLoadTaskState.COMPLETE;
                        saveStateRecord();
                        listener.onCompleted(info, context);
                        info.setPriority(state.code);
                        taskPool.onTaskFinished(info);
                    }
                }
            }
        }

    }

    /**
     * Fetches one entry into tsFile. It returns 0 on success, -1 after it has reported an error or
     * paused the task, and -2 when the caller should try again. On success it renames the temp
     * file, reports speed and progress, and adds one to the downloaded count before storing it.
     */
    private int downloadSegment(M3u8Downloader m3u8Downloader, File m3u8File, String ts, int retryCount) {

        try {

            Log.i("downloader--", isKeyFile + "  " + DownloadUtils.isNetworkConnected(context) + DownloadPreferences.getInstance(context).isLiantongFree());

            // 非WiFi且开启联通免流时，TS切片改走免流域名，KEY文件走默认线路
            if (!isKeyFile && DownloadUtils.isNetworkConnected(context) && !DownloadUtils.isWifiConnected(context) && DownloadPreferences.getInstance(context).isLiantongFree()) {
                Pattern pattern = Pattern.compile("(?<=://).*?(?=/)");
                Matcher matcher = pattern.matcher(ts);
                if (matcher.find()) {
                    ts = ts.replace(matcher.group(0), DownloadPreferences.getInstance(context).getLiantongDomain());
                }
            }

            request = new Request.Builder().url(ts).build();

            // Entries are fetched with the NetworkManager client, not the shared download client.
            response = networkClient.newCall(request).execute();

            if (!response.isSuccessful()) {
                info.setExtra(ts);
                // The error code is built by joining text. For example, HTTP 404 gives "111404",
                // which becomes the integer 111404.
                onError(new IxleriaDownloadException(Integer.valueOf("111" + response.code()), errorPrefix() + "服务器响应失败-----Code:" + response.code()));
                return -1;
            }
            String contentType = "";
            MediaType mediaType = response.body().contentType();
            if (mediaType != null) {
                contentType = mediaType.toString().toLowerCase();
            }
            // A textual content type means the server sent a page or an error body instead of
            // media, so the entry fails.
            if (!TextUtils.isEmpty(contentType) && (contentType.contains("html") || contentType.contains("json") || contentType.contains("text") || contentType.contains("javascript"))) {
                if (isKeyFile) {
                    // For the key, the body is read and checked for the expiry message, which gets
                    // its own error code. In either case, both the key temp file and
                    // M3u8Downloader's temp file are deleted.
                    byte[] bytes = response.body().bytes();
                    String content = DownloadUtils.decodeUtf8Prefix(bytes);
                    if (content.contains("\"message\":\"请求已经过期\"}")) {
                        deleteTempFile();
                        m3u8Downloader.deleteTempFile();
                        info.setExtra(ts);
                        onError(new IxleriaDownloadException(200002, "Key请求失效,请重新下载"));
                    } else {
                        deleteTempFile();
                        m3u8Downloader.deleteTempFile();
                        info.setExtra(ts);
                        onError(new IxleriaDownloadException(200001, "KEY文件下载失败--" + "非法的文件内容----" + content + "--请删除重新下载"));
                    }
                } else {
                    String content = "";
                    if (DownloadUtils.isWifiConnected(context)) {
                        //只有在WiFi的时候才需要获取返回的数据
                        byte[] bytes = response.body().bytes();
                        content = DownloadUtils.decodeUtf8Prefix(bytes);
                    }
                    deleteTempFile();
                    info.setExtra(ts);
                    onError(new IxleriaDownloadException(100006, errorPrefix() + "非法的文件内容----contentType-" + contentType + "--" + content));
                }
                return -1;
            }

            long end = 0;
            long start = System.currentTimeMillis();

            // The whole body is read into memory before anything is written to the file.
            byte[] bytes = response.body().bytes();

            // The file is overwritten rather than appended to, so a retry never doubles the data.
            outputStream = new FileOutputStream(tsFile, false);

            outputStream.write(bytes);

            outputStream.flush();

            // An unknown or zero Content-Length fails a TS segment, and the bytes already written
            // are deleted. The key file is let through to the content check below.
            if (response.body().contentLength() <= 0 && !isKeyFile) {
                deleteTempFile();
                info.setExtra(ts);
                onError(new IxleriaDownloadException(100007, errorPrefix() + "内容不完整--"));
                return -1;
            } else {
                String content = DownloadUtils.decodeUtf8(bytes);
                // A key whose text does not start with "KEY" is rejected. If decodeUtf8 returns
                // null, this check is skipped.
                if (content != null && isKeyFile && !content.startsWith("KEY")) {
                    String keyContent = "";
                    if (DownloadUtils.isWifiConnected(context)) {
                        //只有在WiFi的时候才需要获取key的内容
                        keyContent = DownloadUtils.decodeUtf8Prefix(bytes);
                    }
                    deleteTempFile();
                    m3u8Downloader.deleteTempFile();
                    info.setExtra(ts);
                    onError(new IxleriaDownloadException(100006, "KEY文件下载失败--" + "非法的文件内容----" + keyContent + "--请删除重新下载"));
                    return -1;
                }
            }

            // Removes the "_temp" suffix by cutting at the last underscore, so "seg3.ts_temp"
            // becomes "seg3.ts". A name that has its own underscore still works, because the
            // suffix's underscore is the last one.
            File file = new File(m3u8File, tsFile.getName().substring(0, tsFile.getName().lastIndexOf("_")));
            if (!tsFile.renameTo(file)) {
                throw new IOException("文件重命名失败--" + file.getPath());
            }

            // Loads the stored counts if either is zero, so the increment below starts from the
            // stored value.
            refreshRecord();

            end = System.currentTimeMillis();
            // Bytes per second, from Content-Length over the elapsed seconds. For example, 500000
            // bytes in 250 ms gives 2000000.
            float speed = (float) response.body().contentLength() / ((end - start) / 1000f);

            listener.onSpeed(info, context, DownloadUtils.formatSpeed(speed));
            // The count rises by one for each finished entry, key file included.
            info.setDownloadedAmount(info.getDownloadedAmount() + 1);
            info.tag = ts;
            listener.onProgress(info, context);

            DownLoadDatabase.getInstance(context).updateDownloadedTs(info);

        } catch (Exception e) {
            // Only the listed network exception types are retried, and only while retryCount is at
            // most 5. Any other exception, such as a failed rename, ends the entry at once.
            if (retryCount <= 5 && (e instanceof SocketTimeoutException || e instanceof ConnectException || e instanceof UnknownHostException || e instanceof SocketException || e instanceof ProtocolException)) {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                return -2;
            }
            deleteTempFile();
            IxleriaDownloadException fileDownloadException = DownloadUtils.toDownloadException(errorPrefix(), e);
            // With a connection, the failure is reported as an error. Without one, the task pauses
            // and stores its progress so a later run can resume.
            if (DownloadUtils.isNetworkConnected(context)) {
                info.setExtra(ts);
                onError(fileDownloadException);
            } else {
                pause();
                saveRecord();
                taskPool.onTaskFinished(info);
            }
            return -1;
        } finally {
            if (request != null) {
                request = null;
            }
            // The response is closed whether the attempt succeeded, failed or threw, which
            // releases its connection.
            if (response != null) {
                response.close();
            }
            if (outputStream != null) {
                closeQuietly(outputStream);
            }
        }
        return 0;
    }

    private String errorPrefix() {
        return isKeyFile ? "KEY文件下载失败--" : "TS切片下载失败--";
    }


    /**
     * Reads the database only while a counter is still zero, rather than on every entry.
     */
    private void refreshRecord() {
        if (0 == info.getDownloadedAmount() || 0 == info.getTotalAmount()) {
            DownLoadDatabase.getInstance(context).loadTsCounts(info);
        }
    }

    private void deleteTempFile() {
        if (tsFile != null && tsFile.exists()) {
            tsFile.delete();
        }
    }

}
