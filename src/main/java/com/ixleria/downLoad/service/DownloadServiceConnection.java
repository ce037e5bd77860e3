/*
 * Keeps one process-wide client that starts and binds IxleriaDownloadService and then forwards the
 * public download API to the DownloadBinder it receives. initialize only stores the configuration
 * and the init callback, then binds. onServiceConnected casts the returned IBinder and hands those
 * stored values to the binder's initialize. Each other method checks the binder field, which is
 * assigned only in onServiceConnected. After init the binder calls back into
 * getInstance(...).setCallback, so this singleton and the binder refer to each other.
 */
package com.ixleria.downLoad.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.downLoad.IxleriaDownloadConfiguration;
import com.ixleria.downLoad.DownLoadListener2;
import com.ixleria.downLoad.DownLoadInitCallback;

import java.util.List;

/**
 * This is the process-wide client of IxleriaDownloadService. It is passed to bindService as its
 * own connection. Calls made before the service connects are dropped, not queued.
 */
public class DownloadServiceConnection extends DownloadServiceApi{

    /**
     * Held from initialize until onServiceConnected hands it to the binder; it stays null if
     * bindDownloadService runs without a prior initialize.
     */
    private IxleriaDownloadConfiguration configuration;

    private DownLoadInitCallback listener;

    /**
     * The context of the first getInstance call; later calls with other contexts reuse this one
     * unchanged.
     */
    private Context context;
    private static DownloadServiceConnection instance;

    private DownloadBinder binder;

    public DownloadServiceConnection(Context context){
        this.context = context;
    }

    public static DownloadServiceConnection getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadServiceConnection.class) {
                if (instance == null) {
                    instance = new DownloadServiceConnection(context);
                }
            }
        }
        return instance;
    }

    /**
     * startService before bindService makes this a started service, so it keeps running after the
     * last client unbinds until it is stopped; BIND_AUTO_CREATE creates it if it is not running.
     */
    public void bindDownloadService(){
        context.startService(new Intent(context, IxleriaDownloadService.class));
        context.bindService(new Intent(context,IxleriaDownloadService.class),this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void initialize(IxleriaDownloadConfiguration configuration,DownLoadInitCallback listener){
        this.configuration = configuration;
        this.listener = listener;
        // A repeated call replaces the stored values, which are read only in onServiceConnected.
        bindDownloadService();
    }

    // 开始下载任务
    @Override
    public void startDownload(IxleriaDownLoadInfo task){
        if (binder!=null){
            binder.startDownload(task);
        }
    }

    // 批量开始下载任务
    @Override
    public void startDownloads(List<IxleriaDownLoadInfo> mDowningTasks){
        if (binder!=null){
            binder.startDownloads(mDowningTasks);
        }
    }

    // 批量更新下载任务状态
    @Override
    public void updateTaskState(List<IxleriaDownLoadInfo> mDowningTasks, DownLoadTaskState state){
        if (binder!=null){
            binder.updateTaskState(mDowningTasks,state);
        }
    }

    // 暂停下载任务
    @Override
    public void pauseDownload(IxleriaDownLoadInfo task){
        if (binder!=null){
            binder.pauseDownload(task);
        }
    }

    // 批量暂停下载任务
    @Override
    public void pauseDownloads(List<IxleriaDownLoadInfo> mDowningTasks){
        if (binder!=null){
            binder.pauseDownloads(mDowningTasks);
        }
    }

    // 停止下载任务
    @Override
    public void stopAll(){
        if (binder!=null){
            binder.stopAll();
        }
    }

    // 添加下载任务
    @Override
    public void addDownload(IxleriaDownLoadInfo task,IxleriaDownLoadProductType type){
        if (binder!=null){
            binder.addDownload(task,type);
        }
    }

    // 添加多个下载任务
    @Override
    public void addDownloads(List<IxleriaDownLoadInfo> downloadInfos, IxleriaDownLoadProductType type){
        if (binder!=null){
            binder.addDownloads(downloadInfos,type);
        }
    }

    // 加入队列下载
    @Override
    public void enqueueDownloads(List<IxleriaDownLoadInfo> downloadInfos, IxleriaDownLoadProductType type){
        if (binder!=null){
            binder.enqueueDownloads(downloadInfos,type);
        }
    }

    // 设置回调
    @Override
    public void setCallback(DownLoadInitCallback listener){
        if (binder!=null){
            binder.setCallback(listener);
        }
    }

    // 注册下载状态变更监听器
    @Override
    public void registerListener(final DownLoadListener2 listener){
        if (binder!=null){
            binder.registerListener(listener);
        }
    }

    // 取消注册下载状态变更监听器
    @Override
    public void unregisterListener(DownLoadListener2 listener){
        if (binder!=null){
            binder.unregisterListener(listener);
        }
    }

    // 是否在下载中
    @Override
    public boolean isDownloading(){
        // Reports false until the service has connected.
        return binder==null ? false : binder.isDownloading();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        Log.i("-DownloadService","onServiceConnected--");
        // The cast needs the service's own binder object, which is delivered when the service runs
        // in this process; a cross-process proxy would fail the Binder check and leave the binder
        // field unset.
        if (binder instanceof Binder){
            this.binder = (DownloadBinder)binder;
            // The configuration and callback reach the manager only through this call, after the
            // service is up.
            this.binder.initialize(configuration,listener);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // The binder field is left unchanged, so calls keep going to the last binder received.
        Log.i("-DownloadService","onServiceDisconnected--");

    }
}
