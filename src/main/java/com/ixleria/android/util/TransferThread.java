package com.ixleria.android.util;

/**
 * Runs the move of the old downloads off the main thread.
 */
class TransferThread extends Thread {
    private final DownLoadedVideoTranferService service;

    TransferThread(DownLoadedVideoTranferService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.transferAll();
    }
}
