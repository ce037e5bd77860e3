package com.ixleria.android;

/**
 * Download state of a video in the older download lists (DOWNLOAD_TYPE of SHARK_DOWNLOAD_LIST and
 * CHU_GUO_DOWNLOAD_LIST); the codes follow the course entities' download states, where 2 means
 * fully downloaded.
 */
public enum VideoDownLoadStatus {
    DOWNLOAD_FINISHED(2);

    public final int code;

    VideoDownLoadStatus(int code) {
        this.code = code;
    }
}
