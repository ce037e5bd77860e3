/*
 * Holds the state and collaborators that both download task kinds share, along with the state
 * changes they all use. The constructor takes the product type, both HTTP clients and the task id
 * from the info, marks the info as waiting and reports it to the listener as added. Subclasses run
 * the transfer and move the state from WAIT to STARTED and then to COMPLETE, ERROR or PAUSED. They
 * store each change through saveStateRecord and hand the info back to the task pool when a run
 * ends.
 */
package com.ixleria.downLoad.task;

import android.content.Context;

import com.ixleria.downLoad.DownLoadListener;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.downLoad.IxleriaDownloadException;
import com.ixleria.downLoad.store.DownLoadDatabase;
import com.ixleria.downLoad.utils.FileUtils;
import com.ixleria.downLoad.utils.OkHttpClients;

import java.io.Closeable;
import java.io.IOException;

import net.ixleria.lib.net.NetworkManager;

import okhttp3.OkHttpClient;

/**
 * 下载任务基类
 */
public abstract class BaseDownLoadTask implements DownLoadTask {
    /**
     * okHttp对象
     */
    protected OkHttpClient httpClient;

    /**
     * 网络相关
     */
    protected OkHttpClient networkClient;

    /**
     * 下载监听
     */
    protected DownLoadListener listener;

    /**
     * Receives the info through onTaskFinished when a run ends by completion or error, and on
     * several pause paths.
     */
    protected DownLoadController.TaskListener taskPool;

    protected IxleriaDownLoadInfo info;

    /**
     * 产品类型
     */
    protected IxleriaDownLoadProductType productType;

    protected String taskId;

    /**
     * Starts as WAIT. Run methods transfer data only while it is STARTED, so pause or stop from
     * another thread ends a transfer loop at its next check.
     */
    protected DownLoadTaskState state = DownLoadTaskState.WAIT;

    protected Context context;

    public BaseDownLoadTask(IxleriaDownLoadInfo info, DownLoadListener listener, DownLoadController.TaskListener taskPool, Context context) {
        this.info = info;
        this.listener = listener;
        this.taskPool = taskPool;
        this.productType = info.getProductType();
        this.context = context;
        httpClient = OkHttpClients.getClient();
        networkClient = NetworkManager.getInstance(context).getOkHttpClient();
        // The URL is used as the key for the database lookups made by this task.
        taskId = info.getUrl();
        info.setPriority(DownLoadTaskState.WAIT.code);
        listener.onAdded(info, context);
    }

    @Override
    public DownLoadTaskState getState() {
        return state;
    }

    @Override
    public void pause() {
        state = DownLoadTaskState.PAUSED;
        info.setPriority(state.code);
        listener.onPaused(info, context);
    }

    @Override
    public void stop() {
        // Unlike pause, this leaves the priority stored on the info unchanged.
        state = DownLoadTaskState.PAUSED;
        listener.onPaused(info, context);
    }

    public void onError(IxleriaDownloadException downloadExc) {
        // The STARTED guard means only the first failure of a run is logged, stored and reported.
        // Later calls, and calls on a paused or waiting task, do nothing.
        if (state == DownLoadTaskState.STARTED) {
            FileUtils.logError(info, downloadExc);
            state = DownLoadTaskState.ERROR;
            saveStateRecord();//强制改一下存储数据,,最重要的,,数据存储上改变状态
            saveRecord();
            listener.onError(info, downloadExc, context);
            taskPool.onTaskFinished(info);
        }
    }

    protected void saveStateRecord() {
        info.setPriority(state.code);
        DownLoadDatabase.getInstance(context).updateTaskState(taskId, info.getTotalSize(), info.getCompletedSize(), info.getTaskId(), state);

    }

    protected void saveRecord() {
        DownLoadDatabase.getInstance(context).setAutoPause(taskId, info.getTotalSize(), info.getCompletedSize(), info.getTaskId());
    }


    /**
     * An IOException on close is printed rather than thrown, so cleanup in a finally block cannot
     * replace an exception that is already being handled.
     */
    protected void closeQuietly(Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
