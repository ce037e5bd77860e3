package com.ixleria.downLoad;

/**
 * The older screens' form of the download events: the manager's events (DownLoadListener2) under
 * the names those screens use, and a course's new name.
 */
public interface DownloadListener extends DownLoadListener2 {

    void onProgress(IxleriaDownLoadInfo info);

    void onPaused(IxleriaDownLoadInfo info);

    void onCompleted(IxleriaDownLoadInfo info);

    void onCourseRenamed(IxleriaDownLoadInfo info, String newName);

    @Override
    default void onDownloadProgress(IxleriaDownLoadInfo info) {
        onProgress(info);
    }

    @Override
    default void onDownloadSpeed(IxleriaDownLoadInfo info, String speed) {
    }

    @Override
    default void onDownloadPaused(IxleriaDownLoadInfo info) {
        onPaused(info);
    }

    @Override
    default void onDownloadCompleted(IxleriaDownLoadInfo info) {
        onCompleted(info);
    }
}
