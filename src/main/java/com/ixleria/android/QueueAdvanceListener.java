/*
 * Advances DownloadQueue on DownloadTask callbacks: every completion or error, whatever the task,
 * removes the queue head and starts the next task. Progress callbacks are ignored, and the context
 * is not kept.
 */
package com.ixleria.android;

import android.content.Context;

import com.download.DownLoadCallback;
import com.download.DownloadTask;

public class QueueAdvanceListener implements DownLoadCallback {
    public QueueAdvanceListener(Context context) {

    }

    @Override
    public void onDownloadProgress(DownloadTask task) {

    }

    @Override
    public void onDownloadCompleted(DownloadTask task) {
        // Head removed first, since startNext starts whatever is at the head.
        DownloadQueue.getInstance().dequeue();
        DownloadQueue.getInstance().startNext();
    }


    @Override
    public void onDownloadError(DownloadTask task, Exception e) {
        DownloadQueue.getInstance().dequeue();
        DownloadQueue.getInstance().startNext();
    }
}
