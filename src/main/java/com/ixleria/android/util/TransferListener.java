package com.ixleria.android.util;

/**
 * Told by DownLoadedVideoTranferService how far the move of the old downloads has come.
 */
public interface TransferListener {

    void updateProgress(int taskCount, int totalCount);

    void onTransferFinished();
}
