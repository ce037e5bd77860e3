/*
 * Drives DownloadQueue from IxleriaDownLoadInfo callbacks. When a download completes or fails and
 * its product type is not ZILIAO, the queue head is removed and the next task is started, while
 * ZILIAO downloads leave the queue alone. Progress callbacks only log, and the other callbacks do
 * nothing.
 */
package com.ixleria.android;

import android.content.Context;
import android.util.Log;

import com.ixleria.downLoad.DownLoadListener2;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.downLoad.IxleriaDownloadException;

/**
 * Moves DownloadQueue forward when a IxleriaDownLoadInfo download ends. The context is not kept.
 */
public class LoggingDownloadListener implements DownLoadListener2 {
    public LoggingDownloadListener(Context context) {
    }
    @Override
    public void onWaiting(IxleriaDownLoadInfo info) {

    }
    @Override
    public void onStarted(IxleriaDownLoadInfo info) {

    }

    @Override
    public void onDownloadProgress(IxleriaDownLoadInfo info) {
        // Logs the info's tag at debug level on every progress update.
        Log.d("downloading----", info.tag);
    }

    @Override
    public void onDownloadSpeed(IxleriaDownLoadInfo info, String speed) {
    }

    @Override
    public void onDownloadPaused(IxleriaDownLoadInfo info) {

    }

    @Override
    public void onDownloadCompleted(IxleriaDownLoadInfo info) {
        // The finished info is not matched against the queue head; the head is removed whichever
        // task it is.
        IxleriaDownLoadProductType productType = info.getProductType();
        if (productType!=IxleriaDownLoadProductType.ZILIAO) {
            // dequeue must come before startNext, because startNext starts the head without
            // removing it and would otherwise start the finished task again.
            DownloadQueue.getInstance().dequeue();
            DownloadQueue.getInstance().startNext();
        }

    }



    @Override
    public void onDownloadError(IxleriaDownLoadInfo info, IxleriaDownloadException error) {
        IxleriaDownLoadProductType productType = info.getProductType();
        if (productType!=IxleriaDownLoadProductType.ZILIAO) {
            DownloadQueue.getInstance().dequeue();
            DownloadQueue.getInstance().startNext();
        }
    }
}
