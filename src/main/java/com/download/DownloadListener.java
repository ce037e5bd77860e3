package com.download;

/**
 * Events of one live replay download, registered per download id with
 * DownloadManager.startDownload. A listener overrides the events it shows.
 */
public abstract class DownloadListener {
    public void onWait() {
    }

    public void onPrepare() {
    }

    public void onStart() {
    }

    public void onProgress(DownloadTask task) {
    }

    public void onSpeed(String speed) {
    }

    public void onPause() {
    }

    public void onComplete(DownloadTask task) {
    }

    public void onError(int reason) {
    }

    public void onDelete() {
    }
}
