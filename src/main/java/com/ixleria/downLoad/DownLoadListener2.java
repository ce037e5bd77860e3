package com.ixleria.downLoad;

/**
 * Download events as DownloadManager hands them to registered listeners on its handler thread.
 */
public interface DownLoadListener2 {

    void onWaiting(IxleriaDownLoadInfo info);

    void onStarted(IxleriaDownLoadInfo info);

    void onDownloadProgress(IxleriaDownLoadInfo info);

    void onDownloadSpeed(IxleriaDownLoadInfo info, String speed);

    void onDownloadPaused(IxleriaDownLoadInfo info);

    void onDownloadCompleted(IxleriaDownLoadInfo info);

    void onDownloadError(IxleriaDownLoadInfo info, IxleriaDownloadException error);
}
