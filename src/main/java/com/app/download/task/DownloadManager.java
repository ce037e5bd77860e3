/*
 * Drives downloads for FileInfo entries. A start request either builds a DownloadTask at once or
 * first runs a PrepareThread, which signs the URL, reads the remote length and preallocates the
 * local file. A pause request sets the paused flag on the task stored for that file id. Worker
 * threads report back only through the Handler field, which turns preparation, progress,
 * completion and error messages into DownloadListener calls on the thread whose Looper it bound to
 * when this object was built. The tasks map and the savePath and context fields are shared between
 * the request methods and the Handler.
 */
package com.app.download.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.minevan.DownloadConfig;
import com.minevan.download.entites.FileInfo;
import com.minevan.task.DownloadListener;
import com.minevan.utils.DownloadUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

public class DownloadManager {
    /**
     * Receives every event the Handler dispatches and is dereferenced without a null check, so
     * setCallback must run before any message arrives.
     */
    private DownloadListener callback;
    private String savePath;

    private Context context = null;

    public void setCallback(DownloadListener callback) {
        this.callback = callback;
    }

    /**
     * Running tasks keyed by FileInfo id, in insertion order; a later start for the same id
     * replaces the earlier entry, and pause requests look tasks up here.
     */
    private Map<Integer, DownloadTask> tasks = new LinkedHashMap<Integer, DownloadTask>();
    private boolean destroyed = false;

    /**
     * Synchronous start path: the task is created straight away with saveDir, so the FileInfo must
     * already carry its length, because DownloadTask splits getLength() into byte ranges. Pausing
     * only sets the task's volatile flag, and each worker stops after its current buffer.
     */
    public synchronized void handleAction(Context context, FileInfo fileInfo, String saveDir, int action) {
        if (!destroyed) {
            this.context = context;
            // 805306369: 开始下载, 805306370: 暂停下载
            if (805306369 == action) {
                DownloadTask task = new DownloadTask(this.context, handler, fileInfo, 1, saveDir);
                task.start();
                tasks.put(fileInfo.getId(), task);
            } else if (805306370 == action) {
                DownloadTask task = tasks.get(fileInfo.getId());
                if (task != null)
                    task.paused = true;
            }

        }

    }

    public void release() {
    }

    /**
     * Asynchronous start path: preparation runs on DownloadTask's shared cached pool, and the
     * Handler creates the task later. saveDir is kept in savePath, so if two starts overlap, the
     * Handler uses whichever value was stored last. A pause that arrives while preparation is
     * still running finds no task in the map and has no effect.
     */
    public void handleActionAsync(Context context, FileInfo fileInfo, String saveDir, int action) {
        this.context = context;
        if (805306369 == action) {
            this.savePath = saveDir;
            PrepareThread prepareThread = new PrepareThread(fileInfo);
            DownloadTask.executor.execute(prepareThread);
        } else if (805306370 == action) {
            DownloadTask task = tasks.get(fileInfo.getId());
            if (task != null)
                task.paused = true;
        }
    }

    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that
     * constructs DownloadManager; messages posted from pool threads are handled there one at a
     * time.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case 805306373:
                    // 文件准备完成，开始下载
                    FileInfo fileInfo = (FileInfo) msg.obj;
                    // The task gets this Handler and the savePath stored by handleActionAsync, and
                    // it is registered in tasks only after start() has queued its threads.
                    DownloadTask task = new DownloadTask(context, this, fileInfo, 1, savePath);
                    task.start();
                    tasks.put(fileInfo.getId(), task);
                    callback.onStopped();
                    break;
                case 805306371:
                    // DownloadTask puts these values into the Bundle as boxed Serializable
                    // objects, and getInt and getLong read them back by key.
                    int id = bundle.getInt("id");
                    long finished = bundle.getLong("finished");
                    //通知更新下载进度
                    callback.onProgress(id, finished);
                    break;
                case 805306372:
                    FileInfo file = (FileInfo) bundle.getSerializable("fileInfo");
                    //通知下载完成
                    callback.onFinished(file.getId());
                    break;
                // Download threads send this error kind and PrepareThread sends the next one; both
                // reach onError in the same way.
                case 805306374:
                    int errorCode = bundle.getInt("errorCode");
                    callback.onError(errorCode);
                    break;
                case 805306375:
                    int error = bundle.getInt("errorCode");
                    callback.onError(error);
                    break;
                default:
                    break;
            }
        }

    };

    class PrepareThread extends Thread {
        private FileInfo fileInfo;

        public PrepareThread(FileInfo fileInfo) {
            this.fileInfo = fileInfo;
        }

        @Override
        public void run() {
            HttpURLConnection conn = null;
            RandomAccessFile raf = null;
            long length = -1;
            // Preparation is skipped only when the target file already exists and the FileInfo
            // already records a non-zero length; in that case the prepared message is posted at
            // once with the FileInfo unchanged.
            if (!(DownloadUtils.fileExists(DownloadConfig.baseDir + fileInfo.getDirName() + "/" + fileInfo.getFileName()) && fileInfo.getLength() != 0)) {
                String sign;
                String urlWithSignature;
                // Signature-key branch: the signature is computed from the key and the path
                // /videoId/fileName and is later sent as the Authorization header. The request URL
                // is the FileInfo URL with .flv replaced by .mp4, and a null signature ends
                // preparation with error 1002.
                if (DownloadUtils.isBaishanCloud(fileInfo.getCloudType())) {
                    String signPath = "/" + fileInfo.getVideoId() + "/" + fileInfo.getFileName() ;
                    sign = DownloadUtils.requestSignature(fileInfo.getSignKey(), signPath);
                    if (sign == null) {
                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putInt("errorCode", 1002);
                        message.what = 805306375;
                        message.setData(bundle);
                        handler.sendMessage(message);
                        return;
                    }

                    urlWithSignature = fileInfo.getUrl().replace(".flv", ".mp4");
                } else {
                    // Signing-service branch: a valid response is the signature itself and is
                    // appended as the sign query parameter; an invalid one is parsed as the
                    // integer error code to report.
                    String response = DownloadUtils.requestSignedUrl(fileInfo.getVideoId(), fileInfo.getFileName(),  DownloadConfig.serviceUrl + "sign/", fileInfo.getSignParam());
                    if (!DownloadConfig.isValidCode(response)) {
                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putInt("errorCode", Integer.parseInt(String.valueOf(response)));
                        message.what = 805306375;
                        message.setData(bundle);
                        handler.sendMessage(message);
                        return;
                    }

                    sign = response;
                    urlWithSignature = fileInfo.getUrl() + "?sign=" + response;
                }
                // The signature is stored on the same FileInfo object that is later passed to the
                // Handler.
                fileInfo.setSign(sign);
                try {
                    URL url = new URL(urlWithSignature);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(3 * 1000);
                    conn.setRequestMethod("GET");
                    conn.setRequestProperty("Accept-Encoding", "identity");
                    conn.setRequestProperty("Referer", urlWithSignature);
                    conn.setRequestProperty("Charset", "UTF-8");
                    conn.setRequestProperty("Connection", "Keep-Alive");
                    if (DownloadUtils.isBaishanCloud(fileInfo.getCloudType())) {
                        conn.setRequestProperty("Authorization", sign);
                    }
                    // Only a 200 or 206 status yields a length, taken from Content-Length or, when
                    // that is -1, from DownloadUtils.parseContentLength.
                    int code = conn.getResponseCode();
                    if (conn.getResponseCode() == 200 || code == 206) {
                        length = conn.getContentLength();
                        if (length == -1) {
                            length = DownloadUtils.parseContentLength(conn);
                        }
                    }
                    // A status other than 200 or 206, or no usable length, is reported as error 1008.
                    if (length <= 0) {
                        throw new IOException("Invalid response: " + code);
                    }
                    // Creates the directory and file and sizes the file to the full remote length,
                    // so download threads can later seek to their range start and write in place;
                    // mode rwd writes content synchronously to the device.
                    File dir = new File(DownloadConfig.baseDir + fileInfo.getDirName());
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    File file = new File(dir, fileInfo.getFileName());
                    raf = new RandomAccessFile(file, "rwd");
                    raf.setLength(length);
                    // The length is recorded on the FileInfo because DownloadTask.start splits
                    // getLength() into thread ranges.
                    fileInfo.setLength(length);
                    handler.obtainMessage(805306373, fileInfo).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putInt("errorCode", 1008);
                    message.what = 805306375;
                    message.setData(bundle);
                    handler.sendMessage(message);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                    try {
                        if (raf != null) {
                            raf.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                super.run();
            } else {
                handler.obtainMessage(805306373, fileInfo).sendToTarget();
            }
        }
    }
}
