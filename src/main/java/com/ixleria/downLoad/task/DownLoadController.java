package com.ixleria.downLoad.task;

import com.ixleria.downLoad.IxleriaDownLoadInfo;

/**
 * Controls one task of the pool (DownLoadScheduler).
 */
public interface DownLoadController {

    boolean isRunning();

    void start();

    void pause();

    void stop();

    /**
     * The pool that tracks controllers; a task tells it when it has ended.
     */
    interface TaskListener {
        void onTaskFinished(IxleriaDownLoadInfo info);
    }
}
