package com.ixleria.android.utils;

import com.ixleria.android.DownloadQueue;

/**
 * Runs what waits for the application's setup to finish: the download queue goes on with its next
 * task.
 */
public class StartupManager {
    private static final StartupManager INSTANCE = new StartupManager();

    public static StartupManager getInstance() {
        return INSTANCE;
    }

    public void start() {
        DownloadQueue.getInstance().startNext();
    }
}
