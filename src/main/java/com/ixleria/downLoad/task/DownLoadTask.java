package com.ixleria.downLoad.task;

import com.ixleria.downLoad.DownLoadTaskState;

/**
 * One download run, executed on a pool thread.
 */
public interface DownLoadTask extends Runnable {

    DownLoadTaskState getState();

    void pause();

    void stop();
}
