package com.download;

/**
 * Told of every live replay download (DownloadManager.addListener).
 */
public interface DownLoadCallback {
    void onDownloadProgress(DownloadTask task);

    void onDownloadCompleted(DownloadTask task);

    void onDownloadError(DownloadTask task, Exception e);
}
