/*
 * Holds one download progress report for a unit identified by cu_id: a type, a download state,
 * total and downloaded counts, and a speed string.
 */
package com.ixleria.android.model;

/**
 * down load message to update;
 */
public class DownLoadUpDate {
    /**
     * Starts at -1 rather than the Java default 0, so a message whose type was never set can be
     * told apart from type 0.
     */
    private int type = -1;

    private long cu_id;

    private int download_state;

    /**
     * Both counts start at 0; a reader dividing downloadedTsNums by allTsNums must handle a total
     * of 0.
     */
    private long allTsNums;

    private long downloadedTsNums;

    /**
     * Kept as a preformatted string, empty by default rather than null.
     */
    private String speed = "";

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getCu_id() {
        return cu_id;
    }

    public void setCu_id(long cu_id) {
        this.cu_id = cu_id;
    }

    public int getDownload_state() {
        return download_state;
    }

    public void setDownload_state(int download_state) {
        this.download_state = download_state;
    }

    public long getAllTsNums() {
        return allTsNums;
    }

    public void setAllTsNums(long allTsNums) {
        this.allTsNums = allTsNums;
    }

    public long getDownloadedTsNums() {
        return downloadedTsNums;
    }

    public void setDownloadedTsNums(long downloadedTsNums) {
        this.downloadedTsNums = downloadedTsNums;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }
}
