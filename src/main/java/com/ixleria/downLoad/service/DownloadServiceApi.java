/*
 * Declares, as an abstract Android ServiceConnection, every operation a client can request from
 * the download service. A subclass receives the platform's connect and disconnect callbacks and
 * also implements these calls. Tasks are passed as IxleriaDownLoadInfo objects, singly or in
 * lists. Progress reaches the client through listeners it registers, and initialization reports
 * through a DownLoadInitCallback.
 */
package com.ixleria.downLoad.service;

import android.content.ServiceConnection;

import com.ixleria.downLoad.DownLoadInitCallback;
import com.ixleria.downLoad.DownLoadListener2;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.downLoad.IxleriaDownloadConfiguration;

import java.util.List;

/**
 * What a client of IxleriaDownloadService can ask: the connection forwards each call to the binder.
 */
public abstract class DownloadServiceApi implements ServiceConnection {
    /**
     * Takes the configuration together with the callback that learns the outcome of
     * initialization; setCallback can swap that callback later.
     */
    public abstract void initialize(IxleriaDownloadConfiguration configuration, DownLoadInitCallback listener);
    public abstract void startDownload(IxleriaDownLoadInfo task);
    public abstract void startDownloads(List<IxleriaDownLoadInfo> mDowningTasks);
    /**
     * Applies a single DownLoadTaskState to every task in the given list.
     */
    public abstract void updateTaskState(List<IxleriaDownLoadInfo> mDowningTasks, DownLoadTaskState state);
    public abstract void pauseDownload(IxleriaDownLoadInfo task);
    public abstract void pauseDownloads(List<IxleriaDownLoadInfo> mDowningTasks);
    public abstract void stopAll();
    /**
     * Adding a task always names the product type it belongs to, as do the list forms addDownloads
     * and enqueueDownloads.
     */
    public abstract void addDownload(IxleriaDownLoadInfo task, IxleriaDownLoadProductType type);
    public abstract void addDownloads(List<IxleriaDownLoadInfo> downloadInfos, IxleriaDownLoadProductType type);
    public abstract void enqueueDownloads(List<IxleriaDownLoadInfo> downloadInfos, IxleriaDownLoadProductType type);
    public abstract void setCallback(DownLoadInitCallback listener);
    /**
     * Listeners registered here should later be passed to unregisterListener with the same object,
     * so that registration and removal stay paired.
     */
    public abstract void registerListener(DownLoadListener2 listener);
    public abstract void unregisterListener(DownLoadListener2 listener);
    /**
     * Returns a plain boolean to answer whether anything is currently downloading.
     */
    public abstract boolean isDownloading();
}
