/*
 * Callbacks for download progress, completion, stop and error events.
 */
package com.minevan.task;

public interface DownloadListener {
    public void onProgress(int id, long finished);
    public void onFinished(int id);
    public void onStopped();
    public void onError(int errorCode);
}
