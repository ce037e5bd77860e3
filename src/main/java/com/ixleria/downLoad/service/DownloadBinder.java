/*
 * Declares the operations the download service hands to its bound clients: starting, pausing and
 * updating tasks, adding and queueing tasks, listener registration and an activity query. It
 * extends Binder so that IxleriaDownloadService can return an instance from onBind, and a client
 * in the same process can cast the received IBinder back to this type.
 */
package com.ixleria.downLoad.service;

import android.os.Binder;

import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.downLoad.IxleriaDownloadConfiguration;
import com.ixleria.downLoad.DownLoadListener2;
import com.ixleria.downLoad.DownLoadInitCallback;

import java.util.List;

public abstract class DownloadBinder extends Binder{

    /**
     * Members without an access modifier are package-private, so only classes in this package,
     * such as DownloadServiceConnection, can call them.
     */
    abstract void initialize(IxleriaDownloadConfiguration configuration, DownLoadInitCallback listener);

    // 开始下载
    abstract void startDownload(final IxleriaDownLoadInfo task);

    // 批量开始下载
    abstract void startDownloads(final List<IxleriaDownLoadInfo> mDowningTasks);

    // 批量更新下载状态
    abstract void updateTaskState(final List<IxleriaDownLoadInfo> mDowningTasks, final DownLoadTaskState state);

    // 暂停下载任务
    abstract void pauseDownload(final IxleriaDownLoadInfo task);

    // 暂停下载多个任务
    abstract void pauseDownloads(final List<IxleriaDownLoadInfo> mDowningTasks);

    // 停止
    abstract void stopAll();

    // 添加下载任务
    abstract void addDownload(final IxleriaDownLoadInfo task, final IxleriaDownLoadProductType type);

    // 添加多个下载任务
    abstract void addDownloads(final List<IxleriaDownLoadInfo> downloadInfos, final IxleriaDownLoadProductType type);

    // 加入队列下载
    abstract void enqueueDownloads(final List<IxleriaDownLoadInfo> downloadInfos, final IxleriaDownLoadProductType type);

    // 设置回调
    abstract void setCallback(DownLoadInitCallback listener);

    // 注册下载状态变更监听器
    abstract void registerListener(final DownLoadListener2 listener);

    // 取消注册下载状态变更监听器
    abstract void unregisterListener(DownLoadListener2 listener);

    // 是否在下载中
    abstract boolean isDownloading();
}
