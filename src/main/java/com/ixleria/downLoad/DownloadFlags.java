package com.ixleria.downLoad;

/**
 * Flag set by DownloadManager: true after pauseAll, false again on the next start.
 */
public class DownloadFlags {
    public static boolean DEBUG = false;
}
