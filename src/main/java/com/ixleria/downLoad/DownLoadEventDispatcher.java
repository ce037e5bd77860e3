package com.ixleria.downLoad;

import android.content.Context;

/**
 * Holds no state. Each callback looks up the DownLoadNotifier singleton from the context it
 * receives and forwards the task to it.
 */
public class DownLoadEventDispatcher implements DownLoadListener {

    @Override
    public void onWait(IxleriaDownLoadInfo info, Context appContext) {
        DownLoadNotifier.getInstance(appContext).notifyWaiting(info);
    }

    @Override
    public void onStart(IxleriaDownLoadInfo info, Context appContext) {
        DownLoadNotifier.getInstance(appContext).notifyStarted(info);
    }

    @Override
    public void onPause(IxleriaDownLoadInfo info, Context appContext) {
        DownLoadNotifier.getInstance(appContext).notifyProgress(info);
    }

    @Override
    public void onComplete(IxleriaDownLoadInfo info, Context appContext, String speed) {
        DownLoadNotifier.getInstance(appContext).notifySpeed(info,speed);
    }

    @Override
    public void onResume(IxleriaDownLoadInfo info, Context appContext) {

        DownLoadNotifier.getInstance(appContext).notifyPaused(info);
    }

    @Override
    public void onCancel(IxleriaDownLoadInfo info, Context appContext) {
        DownLoadNotifier.getInstance(appContext).notifyCompleted(info);

    }


    @Override
    public void onError(IxleriaDownLoadInfo info, IxleriaDownloadException error, Context appContext) {
        // info and error are passed on unchanged, and neither is checked for null here.
        DownLoadNotifier.getInstance(appContext).notifyError(info, error);

    }


}
