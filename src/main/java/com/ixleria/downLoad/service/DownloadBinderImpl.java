/*
 * Implements the service binder by forwarding each call to the DownloadManager singleton, obtained
 * with the application context, so every caller of this binder shares one manager. Initialization
 * takes two steps: initialize packs the configuration into a Message, and the handler later calls
 * DownloadManager.init. The handler then passes the init callback back through
 * DownloadServiceConnection, which forwards it to setCallback here and so to
 * DownloadManager.setObserver. Adding tasks first cancels them in DownloadManager and then saves
 * them through DownLoadManager; queueing cancels them and then removes completed entries from
 * DownLoadDatabase.
 */
package com.ixleria.downLoad.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.downLoad.IxleriaDownloadConfiguration;
import com.ixleria.downLoad.DownLoadListener2;
import com.ixleria.downLoad.DownloadManager;
import com.ixleria.downLoad.DownLoadInitCallback;
import com.ixleria.downLoad.DownLoadManager;
import com.ixleria.downLoad.store.DownLoadDatabase;

import java.util.List;

public  class DownloadBinderImpl extends DownloadBinder {

    private final String tag = getClass().getName();

    /**
     * Created without a Looper argument, so it delivers on the looper of the thread that
     * constructs this binder; IxleriaDownloadService constructs it in onCreate, which runs on the
     * main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            if (bundle!=null){
                IxleriaDownloadConfiguration configuration = (IxleriaDownloadConfiguration) bundle.get("config");
                DownloadManager.getInstance(context).init(configuration);
            }
            // Runs after init, so the callback becomes the observer of a manager that is already
            // configured; getInstance returns the existing connection when there is one and
            // ignores the context passed here.
            DownLoadInitCallback listener = (DownLoadInitCallback) msg.obj;
            DownloadServiceConnection.getInstance(context).setCallback(listener);
        }
    };

    private Context context;

    public DownloadBinderImpl(Context context) {
        // Only the application context is kept, so the binder does not depend on the lifetime of
        // the component that created it.
        this.context = context.getApplicationContext();
    }

    @Override
    public void initialize(IxleriaDownloadConfiguration configuration, DownLoadInitCallback listener) {
        // configuration must be non-null because getInfo is called on it. The real work is
        // deferred to the handler, so the manager is not yet initialized when this method returns.
        Log.i("config---",""+configuration.getInfo());
        Bundle bundle = new Bundle();
        bundle.putParcelable("config",configuration);
        Message message = handler.obtainMessage();
        message.obj = listener;
        message.setData(bundle);
        handler.sendMessage(message);
    }

    @Override
    public void startDownload(IxleriaDownLoadInfo task) {
        DownloadManager.getInstance(context).start(task);
    }

    @Override
    void startDownloads(List<IxleriaDownLoadInfo> mDowningTasks) {
        DownloadManager.getInstance(context).startAll(mDowningTasks);
    }

    @Override
    void updateTaskState(List<IxleriaDownLoadInfo> mDowningTasks, DownLoadTaskState state) {
        DownloadManager.getInstance(context).updateStates(mDowningTasks,state);
    }

    @Override
    public void pauseDownload(IxleriaDownLoadInfo task) {
        DownloadManager.getInstance(context).pause(task);
    }

    @Override
    void pauseDownloads(List<IxleriaDownLoadInfo> mDowningTasks) {
        DownloadManager.getInstance(context).pauseAll(mDowningTasks);
    }

    @Override
    public void stopAll() {
        DownloadManager.getInstance(context).stopAll();
    }

    @Override
    void addDownload(IxleriaDownLoadInfo task,IxleriaDownLoadProductType type) {
        // The task is cancelled in DownloadManager before DownLoadManager saves it with its
        // product type.
        DownloadManager.getInstance(context).cancel(task);
        DownLoadManager.getInstance(context).saveTask(task,context,type);
    }

    @Override
    void addDownloads(List<IxleriaDownLoadInfo> downloadInfos, IxleriaDownLoadProductType type) {
        DownloadManager.getInstance(context).cancelAll(downloadInfos);
        DownLoadManager.getInstance(context).saveTasksOfType(downloadInfos, context, type);
    }

    @Override
    void enqueueDownloads(List<IxleriaDownLoadInfo> downloadInfos, IxleriaDownLoadProductType type) {
        DownloadManager.getInstance(context).cancelAll(downloadInfos);
        DownLoadDatabase.getInstance(context).deleteCompletedCourses(downloadInfos);
    }

    @Override
    public void setCallback(DownLoadInitCallback listener) {
        DownloadManager.getInstance(context).setObserver(listener);
    }

    @Override
    public void registerListener(DownLoadListener2 listener) {
        DownloadManager.getInstance(context).addListener(listener);
    }

    @Override
    public void unregisterListener(DownLoadListener2 listener) {
        DownloadManager.getInstance(context).removeListener(listener);
    }

    @Override
    boolean isDownloading() {
        return DownloadManager.getInstance(context).hasActiveTasks();
    }
}
