/*
 * A Serializable value for one download range, as FileDownloadDao writes and reads it. The
 * constructor takes id, url, start, end and finished, matching that DAO's thread_id, url, start,
 * end and finished columns.
 */
package com.minevan.download.entites;

import java.io.Serializable;

/**
 * One byte range of a file being downloaded: [start, end] of url, and how much of it is written.
 */
public class ThreadInfo implements Serializable {
    /**
     * Stored in the thread_id column, which FileDownloadDao uses for deletes and for single-range
     * updates.
     */
    private int id;
    private String url;
    private long start;
    private long end;
    private long finished;

    public ThreadInfo() {
    }

    public ThreadInfo(int id, String url, long start, long end, long finished) {
        this.id = id;
        this.url = url;
        this.start = start;
        this.end = end;
        this.finished = finished;
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public long getStart() { return start; }
    public void setStart(long start) { this.start = start; }
    public long getEnd() { return end; }
    public void setEnd(long end) { this.end = end; }
    public long getFinished() { return finished; }
    public void setFinished(long finished) { this.finished = finished; }
}
