package com.download;

/**
 * Events of one live replay download, registered per download id with
 * DownloadManager.startDownload.
 */
public interface DownloadListener {
    void onWait();

    void onPrepare();

    void onStart();

    void onProgress(DownloadTask task);

    void onSpeed(String speed);

    void onPause();

    void onComplete(DownloadTask task);

    void onError(int reason);

    void onDelete();
}
