/*
 * Starts and stops file downloads and forwards their events to a DownloadListener through an
 * Android Handler. dispatchCommand runs a DownloadStarter on DownloadTask's shared pool. The
 * starter gets a signature, reads the file size, preallocates the file and posts a start message.
 * The handler then creates a DownloadTask and registers it by file id. The task's workers post
 * progress, finished and error messages back to the same handler, which calls the listener without
 * a null check, so setListener must come first. The stop command only sets the stopped flag of the
 * registered task.
 */
package com.minevan.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.minevan.DownloadConfig;
import com.minevan.download.entites.FileInfo;
import com.minevan.utils.DownloadUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

public class DownloadManager {
    private Context context = null;
    /**
     * Keyed by file id, so a new start for the same id replaces the entry without stopping the
     * older task.
     */
    private Map<Integer, DownloadTask> tasks = new LinkedHashMap<Integer, DownloadTask>();
    private boolean stopped = false;
    private DownloadListener listener;
    /**
     * Each DownloadStarter copies this value when it is constructed, so a later dispatch cannot
     * change the path of a starter already queued.
     */
    private String savePath;

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Starts a task directly on the calling thread, with no signing or size probe, so fileInfo's
     * length must already be set. The first command value starts a download and the second stops
     * it.
     */
    public synchronized void handleCommand(Context context, FileInfo fileInfo,String savePath, int command) {
        if(stopped) return;

        this.context = context;

        if(805306369 == command){
            DownloadTask task = new DownloadTask(this.context, this.handler, fileInfo, 1, savePath);
            task.startThreads();
            tasks.put(fileInfo.getId(), task);
        }else if(805306370 == command){
            DownloadTask task = tasks.get(fileInfo.getId());
            if(task != null) task.stopped = true;
        }
    }

    public void stop(){
    }

    /**
     * Compares canonical paths, which resolves ".." and symbolic links. The trailing separator
     * keeps a sibling such as "/base2/f" from matching base "/base". For example, a file name of
     * "../x" resolves outside the base and fails.
     */
    private static boolean isInsideDirectory(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) basePath += File.separator;
        return file.getCanonicalPath().startsWith(basePath);
    }

    /**
     * Returns at once. The starter shares the three-thread DownloadTask pool with the range
     * workers, so it can wait behind them.
     */
    public void dispatchCommand(Context context, FileInfo fileInfo,String savePath, int command) {
        this.context = context;

        if(805306369 == command){
            this.savePath = savePath;
            DownloadTask.threadPool.execute(new DownloadStarter(fileInfo));
        }else if(805306370 == command){
            DownloadTask task = tasks.get(fileInfo.getId());
            if(task != null) task.stopped = true;
        }

    }

    /**
     * Created with the no-argument constructor, so it binds to the Looper of the thread that
     * constructs DownloadManager. All listener calls and task creation then run on that thread.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();

            switch(msg.what) {
                case 805306373:
                    FileInfo fileInfo = (FileInfo) msg.obj;
                    // savePath from the bundle is passed as DownloadTask's taskId, which that
                    // class parses as an int. It therefore has to be a numeric string.
                    DownloadTask task = new DownloadTask(context, this, fileInfo, 1, bundle.getString("savePath"));
                    task.startThreads();
                    tasks.put(fileInfo.getId(), task);
                    break;
                case 805306371: {
                    // The workers store these values with putSerializable as a boxed Integer and a
                    // boxed Long, and getInt and getLong read them back.
                    int id = bundle.getInt("id");
                    long finished = bundle.getLong("finished");
                    listener.onProgress(id, finished);
                    break;
                }
                case 805306372: {
                    FileInfo fileInfo3 = (FileInfo)bundle.getSerializable("fileInfo");
                    listener.onFinished(fileInfo3.getId());
                    break;
                }
                case 805306374: {
                    int errorCode = bundle.getInt("errorCode");
                    listener.onError(errorCode);
                    break;
                }
                // Errors from the starter use this code and worker errors use the previous one.
                // Both reach the listener the same way.
                case 805306375: {
                    int errorCode = bundle.getInt("errorCode");
                    listener.onError(errorCode);
                    break;
                }

            }
        }
    };

    /**
     * Extends Thread but is only submitted to the pool, so run executes on a pool thread.
     */
    class DownloadStarter extends Thread {
        private FileInfo info = null;
        private final String savePath = DownloadManager.this.savePath;

        private void sendStart(FileInfo fileInfo) {
            Message msg = handler.obtainMessage(805306373, fileInfo);
            Bundle data = new Bundle();
            data.putString("savePath", savePath);
            msg.setData(data);
            msg.sendToTarget();
        }

        public DownloadStarter(FileInfo info) {
            this.info = info;
        }

        @Override
        public void run() {
            HttpURLConnection conn = null;
            String signature = "";
            RandomAccessFile raf = null;

            String saveFileName = DownloadConfig.baseDir + this.info.getDirName()+"/"+ info.getFileName();
            // When the file is already on disk and its length is known, the probe is skipped and
            // the task starts straight away, resuming from stored offsets.
            if(DownloadUtils.fileExists(saveFileName) && this.info.getLength() != 0){
                sendStart(this.info);
            }else{
                String protectedUrl = "";
                // For one cloud type, a signature for "/videoId/fileName" is sent as the
                // Authorization header on the .mp4 form of the URL. Otherwise the signing
                // service's result is appended as a sign query parameter, and a result that is not
                // a valid code is parsed as the error code to report.
                if(DownloadUtils.isBaishanCloud(info.getCloudType())){
                    String resource = "/" + this.info.getVideoId()+ "/" + this.info.getFileName();
                    signature = DownloadUtils.requestSignature(this.info.getSignKey(), resource);

                    if(signature == null){
                        Message msg = new Message();
                        Bundle data = new Bundle();
                        data.putInt("errorCode", 1008);
                        msg.what = 805306375;
                        msg.setData(data);
                        handler.sendMessage(msg);
                        return;
                    }else{
                        protectedUrl = info.getUrl().replace(".flv", ".mp4");
                    }
                }else{
                    signature = DownloadUtils.requestSignedUrl(this.info.getVideoId(), this.info.getFileName(), DownloadConfig.serviceUrl + "sign/", this.info.getSignParam());
                    if(!DownloadConfig.isValidCode(signature)){
                        Message msg = new Message();
                        Bundle data = new Bundle();
                        int errorCode = Integer.parseInt(String.valueOf(signature));
                        data.putInt("errorCode", errorCode);
                        msg.what = 805306375;
                        msg.setData(data);
                        handler.sendMessage(msg);
                        return;
                    }
                    protectedUrl = info.getUrl() + "?sign=" + signature;
                }

                this.info.setSign(signature);

                try {
                    long fileSize = -1;

                    URL url = new URL(protectedUrl);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(3000);
                    conn.setRequestMethod("GET");
                    conn.setRequestProperty("Accept-Encoding", "identity");
                    conn.setRequestProperty("Referer", protectedUrl);
                    conn.setRequestProperty("Charset", "UTF-8");
                    conn.setRequestProperty("Connection", "Keep-Alive");
                    if(DownloadUtils.isBaishanCloud(this.info.getCloudType())){
                        conn.setRequestProperty("Authorization", signature);
                    }
                    conn.getResponseCode();

                    int responseCode =  conn.getResponseCode();

                    // A size is taken only from a 200 response, falling back to parseContentLength
                    // when Content-Length is absent. Any other response, or a non-positive size,
                    // becomes an IOException and is reported as error 1008.
                    if(responseCode == HttpURLConnection.HTTP_OK){
                        fileSize = conn.getContentLength();
                        if(fileSize == -1) fileSize = DownloadUtils.parseContentLength(conn);
                    }

                    if(fileSize <= 0) throw new IOException("Invalid response: " + responseCode);

                    File path = new File(DownloadConfig.baseDir + info.getDirName());
                    File file = new File(path, info.getFileName());

                    // The resolved path is checked before any directory is created. A file name
                    // that escapes the base directory is reported as error 1008.
                    if(!isInsideDirectory(new File(DownloadConfig.baseDir), file)){
                        throw new IOException("Invalid file name: " + info.getFileName());
                    }

                    if(!path.exists()){
                        path.mkdirs();
                    }

                    raf = new RandomAccessFile(file, "rwd");
                    // Opening with "rwd" and setting the full length preallocates the file, so
                    // range workers can seek and write at any offset. An existing longer file is
                    // truncated to this size.
                    raf.setLength(fileSize);

                    // The length must be set before the start message, because DownloadTask splits
                    // its ranges by it.
                    info.setLength(fileSize);
                    sendStart(info);
                } catch (Exception e) {
                    e.printStackTrace();

                    Message msg = new Message();
                    Bundle data = new Bundle();
                    data.putInt("errorCode", 1008);
                    msg.what = 805306375;
                    msg.setData(data);
                    handler.sendMessage(msg);
                } finally {
                    try {
                        if (null != conn) conn.disconnect();
                        if (null != raf) raf.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                super.run();
            }
        }
    }

}
