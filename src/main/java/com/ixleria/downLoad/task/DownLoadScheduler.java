/*
 * Runs one configured download. start builds a task from the request's info through the factory,
 * then sends M3U8 tasks to the thread pool and every other task to the separate executor. pause
 * and stop forward to that task, so start must be called first, or currentTask is still null when
 * they use it.
 */
package com.ixleria.downLoad.task;

import android.content.Context;

import com.ixleria.downLoad.DownLoadListener;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.DownloadRequest;

import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 下载调度器
 */
public class DownLoadScheduler implements DownLoadController {

    private ThreadPoolExecutor threadPool;

    private DownLoadTask currentTask;

    private DownloadRequest config;

    private Executor executor;

    private DownLoadListener listener;

    private TaskListener taskPool;

    private Context context;

    public DownLoadScheduler(DownloadRequest config, ThreadPoolExecutor threadPool, Executor executor, DownLoadListener listener, TaskListener taskPool, Context context) {
        this.config = config;
        this.threadPool = threadPool;
        this.executor = executor;
        this.listener = listener;
        this.taskPool = taskPool;
        this.context = context;
    }

    @Override
    public boolean isRunning() {
        // A task still queued in WAIT counts as running, as well as one that is transferring.
        return currentTask != null && ((currentTask.getState() == DownLoadTaskState.STARTED) || currentTask.getState() == DownLoadTaskState.WAIT);
    }

    @Override
    public void start() {
        // Each call builds a fresh task and replaces any earlier one held here.
        currentTask = DownLoadTaskFactory.createTask(config.getInfo(), listener, taskPool, context);
        if (currentTask instanceof M3u8DownLoadTask) {
            threadPool.execute(currentTask);
        } else {
            executor.execute(currentTask);
        }
    }

    @Override
    public void pause() {
        currentTask.pause();
        if (currentTask instanceof M3u8DownLoadTask) {
            // Removes the task from the pool's queue if it has not begun yet. A task that is
            // already running instead sees the PAUSED state at its next check.
            threadPool.remove(currentTask);
        }
    }


    @Override
    public void stop() {
        currentTask.stop();
    }


}
