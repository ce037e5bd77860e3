/*
 * Callbacks for one task, each given the task's info and the application context; onSpeed also
 * gets the speed as an already formatted string, and onError gets the exception.
 */
package com.ixleria.downLoad;

import android.content.Context;

/**
 * Events of one running download task (BaseDownLoadTask and its subclasses call these).
 */
public interface DownLoadListener {

    void onAdded(IxleriaDownLoadInfo info, Context appContext);

    void onStarted(IxleriaDownLoadInfo info, Context appContext);

    void onProgress(IxleriaDownLoadInfo info, Context appContext);

    void onSpeed(IxleriaDownLoadInfo info, Context appContext, String speed);

    void onPaused(IxleriaDownLoadInfo info, Context appContext);

    void onCompleted(IxleriaDownLoadInfo info, Context appContext);

    void onError(IxleriaDownLoadInfo info, IxleriaDownloadException error, Context appContext);
}
