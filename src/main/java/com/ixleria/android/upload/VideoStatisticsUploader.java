package com.ixleria.android.upload;

import android.content.Context;

import com.ixleria.android.util.LogUtil;

import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the player's buffering records to the statistics server (host and port), one line per
 * record over TCP, in order, on its own thread. A record that can't be sent is dropped.
 */
public class VideoStatisticsUploader {
    private ExecutorService executor;
    private String host;
    private int port;

    public void start(Context context, String host, int port) {
        this.host = host;
        this.port = port;
        executor = Executors.newSingleThreadExecutor();
    }

    public void upload(final VideoStatisticsUploadTask task) {
        if (executor == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try (Socket socket = new Socket(host, port)) {
                    OutputStream out = socket.getOutputStream();
                    out.write(task.toLine().getBytes("UTF-8"));
                    out.flush();
                } catch (Exception e) {
                    LogUtil.debug("VideoStatisticsUploader", String.valueOf(e));
                }
            }
        });
    }

    public void stop() {
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }
}
