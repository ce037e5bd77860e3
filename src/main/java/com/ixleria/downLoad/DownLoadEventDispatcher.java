/*
 * Turns download listener callbacks into calls on DownloadManager. Each of the seven methods looks
 * up that manager from the context it is given and passes the task to the matching notify method.
 * onSpeed also passes the speed text, and onError also passes the exception. Nothing is cached, so
 * the context argument alone decides which manager receives each event.
 */
package com.ixleria.downLoad;

import android.content.Context;

/**
 * Holds no state. Each callback looks up the DownloadManager singleton from the context it
 * receives and forwards the task to it.
 */
public class DownLoadEventDispatcher implements DownLoadListener {

    @Override
    public void onAdded(IxleriaDownLoadInfo info, Context appContext) {
        // Adding is reported through notifyWaiting, so a newly added task is announced in its
        // waiting state.
        DownloadManager.getInstance(appContext).notifyWaiting(info);
    }

    @Override
    public void onStarted(IxleriaDownLoadInfo info, Context appContext) {
        DownloadManager.getInstance(appContext).notifyStarted(info);
    }

    @Override
    public void onProgress(IxleriaDownLoadInfo info, Context appContext) {
        DownloadManager.getInstance(appContext).notifyProgress(info);
    }

    @Override
    public void onSpeed(IxleriaDownLoadInfo info, Context appContext, String speed) {
        DownloadManager.getInstance(appContext).notifySpeed(info,speed);
    }

    @Override
    public void onPaused(IxleriaDownLoadInfo info, Context appContext) {

        DownloadManager.getInstance(appContext).notifyPaused(info);
    }

    @Override
    public void onCompleted(IxleriaDownLoadInfo info, Context appContext) {
        DownloadManager.getInstance(appContext).notifyCompleted(info);

    }


    @Override
    public void onError(IxleriaDownLoadInfo info, IxleriaDownloadException error, Context appContext) {
        DownloadManager.getInstance(appContext).notifyError(info, error);

    }


}
