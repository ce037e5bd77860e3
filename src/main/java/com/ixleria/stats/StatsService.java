/*
 * Background service that moves queued stats bodies to storage. onStartCommand takes the header
 * and user info from intent extras. A polling worker thread writes the header first, applies any
 * user-info update, and then appends one body per pass, optionally posting it. onDestroy stops the
 * loop and flushes whatever is still queued to file in one batch.
 */
package com.ixleria.stats;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.ixleria.stats.entity.Body;
import com.ixleria.stats.entity.Header;
import com.ixleria.stats.storage.LogUploader;
import com.ixleria.stats.storage.StatFileWriter;

import java.util.ArrayList;
import java.util.List;

public class StatsService extends Service {
    private Header header;
    private Header userInfo;
    /**
     * Gates body writing: bodies stay queued until a header has been written. onDestroy resets it.
     */
    private boolean headerUploaded = false;
    private boolean running = true;

    @Override
    public void onCreate() {
        super.onCreate();
        startWorkerThread();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The null check covers restarts: with the default sticky return, the system can restart
        // the service with a null intent.
        if (intent != null) {
            // A new start replaces any header not yet taken. The worker writes it on its next
            // pass.
            header = (Header) intent.getSerializableExtra("header");
            userInfo = (Header) intent.getSerializableExtra("userinfo");
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        running = false;
        headerUploaded = false;
        // Bodies still queued are taken from the queue and written to file on a separate thread so they survive
        // shutdown.
        if (StatsQueue.getInstance().hasPending()) {
            new Thread() {
                @Override
                public void run() {
                    List<Body> list = new ArrayList<>();
                    Body body;
                    // Polls until the queue is empty, collecting the bodies so that they are
                    // written in a single append.
                    while ((body = StatsQueue.getInstance().getBodyQueue().poll()) != null) {
                        list.add(body);
                    }

                    StatFileWriter.appendBodies(list);
                }
            }.start();
        }
    }

    private void startWorkerThread() {
        new Thread() {
            @Override
            public void run() {
                // The flag is checked once per pass, so after onDestroy the loop ends within about
                // one 50 ms sleep.
                while (running) {
                    if (header != null) {
                        StatFileWriter.writeHeader(header);
                        header = null;
                        headerUploaded = true;
                    }
                    if (userInfo != null) {
                        StatFileWriter.updateHeaderUser(userInfo);
                        userInfo = null;
                    }

                    // 文件头写入后才开始写入事件
                    if (StatsQueue.getInstance().hasPending() && headerUploaded) {
                        // Only one body is handled per pass. With the 50 ms sleep, this caps
                        // throughput at about 20 bodies per second.
                        Body body = StatsQueue.getInstance().getBodyQueue().poll();

                        StatFileWriter.appendBody(body);
                        logBodyResult(body);
                    }

                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    private void logBodyResult(Body body) {
        // Each body is posted only at log level 0 or 1. The post runs on the worker thread, so a
        // slow request delays the next body.
        if (StatsConfig.logLevel == 0 || StatsConfig.logLevel == 1) {
            Log.i("statsLib--", "result:" + LogUploader.postLog(StatFileWriter.bodyToJson(body), this));
        }
    }
}
