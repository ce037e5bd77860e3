package com.ixleria.android.util;

import android.os.Binder;

/**
 * The binding to DownLoadedVideoTranferService: the screen that binds gets the service, to listen
 * to it or show its notification.
 */
public class TransferBinder extends Binder {
    private final DownLoadedVideoTranferService service;

    TransferBinder(DownLoadedVideoTranferService service) {
        this.service = service;
    }

    public DownLoadedVideoTranferService getService() {
        return service;
    }
}
