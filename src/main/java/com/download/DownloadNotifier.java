package com.download;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners of DownloadManager: one DownloadListener per download id, and the
 * DownLoadCallbacks told of every download through dispatch.
 */
public class DownloadNotifier {

    private static final List<DownLoadCallback> callbacks = new CopyOnWriteArrayList<DownLoadCallback>();
    private final Map<String, DownloadListener> listeners = new HashMap<String, DownloadListener>();

    public synchronized void register(String downId, DownloadListener listener) {
        listeners.put(downId, listener);
    }

    public synchronized DownloadListener get(String downId) {
        return listeners.get(downId);
    }

    public synchronized void clear() {
        listeners.clear();
    }

    public void add(DownLoadCallback callback) {
        if (!callbacks.contains(callback))
            callbacks.add(callback);
    }

    public void remove(DownLoadCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * what: 1 the download failed (its status holds the reason), 2 it is complete, 3 it started,
     * 5 it was stored as done.
     */
    public static void dispatch(int what, DownloadTask task) {
        for (DownLoadCallback callback : callbacks) {
            if (what == 1) {
                callback.onDownloadError(task, new Exception("download failed: " + task.getDownStatus()));
            } else if (what == 2) {
                callback.onDownloadCompleted(task);
            } else {
                callback.onDownloadProgress(task);
            }
        }
    }
}
