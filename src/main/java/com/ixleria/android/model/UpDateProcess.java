/*
 * Holds the download progress of one item: the total and downloaded counts of Ts pieces, an int
 * state code and a cu_id. It stores values through setters and returns them through getters, with
 * no checks or derived values.
 */
package com.ixleria.android.model;

public class UpDateProcess {
    private long cu_id;

    private long allTsNums;

    private long downloadedTsNums;

    private int download_state;

    public long getAllTsNums() {
        return allTsNums;
    }

    public long getCu_id() {
        return cu_id;
    }

    public int getDownload_state() {
        return download_state;
    }

    public long getDownloadedTsNums() {
        return downloadedTsNums;
    }

    public void setAllTsNums(long allTsNums) {
        this.allTsNums = allTsNums;
    }

    public void setCu_id(long cu_id) {
        this.cu_id = cu_id;
    }

    public void setDownload_state(int download_state) {
        this.download_state = download_state;
    }

    public void setDownloadedTsNums(long downloadedTsNums) {
        this.downloadedTsNums = downloadedTsNums;
    }
}
