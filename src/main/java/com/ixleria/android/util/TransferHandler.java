package com.ixleria.android.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * On the main thread: 0, one more download moved (the listener and a shown notification are
 * updated); 1, all moved (the listener is told and the service stops).
 */
class TransferHandler extends Handler {
    private final DownLoadedVideoTranferService service;

    TransferHandler(DownLoadedVideoTranferService service) {
        super(Looper.getMainLooper());
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            if (service.listener != null) {
                service.listener.updateProgress(service.doneCount, service.totalCount);
            }
            if (service.notificationView != null) {
                service.showNotification();
            }
        } else if (msg.what == 1) {
            if (service.listener != null) {
                service.listener.onTransferFinished();
            }
            if (service.notificationManager != null) {
                service.notificationManager.cancel(service.notificationId);
            }
            service.stopSelf();
        }
    }
}
