/*
 * Each of the seven DownLoadListener2 events has a default that calls a fixed list of the older
 * no-op methods in order, ending with onDownloadStateChanged for waiting, started, paused,
 * completed and error. A screen that overrides one of those seven replaces its whole fan-out, so
 * the older names and onDownloadStateChanged stop for that event unless the override calls them
 * itself.
 */
package com.ixleria.downLoad;

/**
 * The older screens' form of the download events: the manager's events (DownLoadListener2) under
 * the names those screens use, and a course's new name. Each screen overrides the names it knows;
 * onDownloadStateChanged hears every change of a task's state. Renames, new paths or addresses and
 * cancels are not sent by this engine.
 */
public interface DownloadListener extends DownLoadListener2 {

    default void onProgress(IxleriaDownLoadInfo info) {
    }

    default void onPaused(IxleriaDownLoadInfo info) {
    }

    default void onCompleted(IxleriaDownLoadInfo info) {
    }

    default void onCourseRenamed(IxleriaDownLoadInfo info, String newName) {
    }

    default void onDownloadStateChanged(IxleriaDownLoadInfo info) {
    }

    default void onDownloadAdded(IxleriaDownLoadInfo info) {
    }

    default void onDownloadWaiting(IxleriaDownLoadInfo info) {
    }

    default void onDownloadWait(IxleriaDownLoadInfo info) {
    }

    default void onDownloadStart(IxleriaDownLoadInfo info) {
    }

    default void onDownloadResume(IxleriaDownLoadInfo info) {
    }

    /**
     * Not the manager's progress event: this two-argument form receives the speed and is called
     * from onDownloadSpeed.
     */
    default void onDownloadProgress(IxleriaDownLoadInfo info, String speed) {
    }

    default void onMessage(IxleriaDownLoadInfo info, String message) {
    }

    default void onDownloadPause(IxleriaDownLoadInfo info) {
    }

    default void onDownloadComplete(IxleriaDownLoadInfo info) {
    }

    default void onDownloadSuccess(IxleriaDownLoadInfo info) {
    }

    default void onDownloadFailed(IxleriaDownLoadInfo info, IxleriaDownloadException e) {
    }

    default void onError(IxleriaDownLoadInfo info, IxleriaDownloadException e) {
    }

    default void onDownloadPath(IxleriaDownLoadInfo info, String path) {
    }

    default void onDownloadUrlChanged(IxleriaDownLoadInfo info, String oldUrl) {
    }

    default void onDownloadCancel(IxleriaDownLoadInfo info) {
    }

    /**
     * onDownloadDelete and onStopped are likewise never called by these defaults.
     */
    default void onDownloadDelete(IxleriaDownLoadInfo info) {
    }

    default void onStopped(IxleriaDownLoadInfo info) {
    }

    @Override
    default void onWaiting(IxleriaDownLoadInfo info) {
        // Added, then the waiting names, then the state change, so a screen that overrides several
        // of them sees them in this order.
        onDownloadAdded(info);
        onDownloadWaiting(info);
        onDownloadWait(info);
        onDownloadStateChanged(info);
    }

    @Override
    default void onStarted(IxleriaDownLoadInfo info) {
        onDownloadStart(info);
        onDownloadResume(info);
        onDownloadStateChanged(info);
    }

    @Override
    default void onDownloadProgress(IxleriaDownLoadInfo info) {
        // Progress is not a change of state, so onDownloadStateChanged is not called here.
        onProgress(info);
    }

    @Override
    default void onDownloadSpeed(IxleriaDownLoadInfo info, String speed) {
        onDownloadProgress(info, speed);
        onMessage(info, speed);
    }

    @Override
    default void onDownloadPaused(IxleriaDownLoadInfo info) {
        onPaused(info);
        onDownloadPause(info);
        onDownloadStateChanged(info);
    }

    @Override
    default void onDownloadCompleted(IxleriaDownLoadInfo info) {
        onCompleted(info);
        onDownloadComplete(info);
        onDownloadSuccess(info);
        onDownloadStateChanged(info);
    }

    @Override
    default void onDownloadError(IxleriaDownLoadInfo info, IxleriaDownloadException error) {
        onDownloadFailed(info, error);
        onError(info, error);
        onDownloadStateChanged(info);
    }
}
