package com.ixleria.android.course.live.model;

import java.io.Serializable;

/**
 * One replay entry of a live: type 1 is an exam, type 2 a video (played by videoID and hlsType).
 */
public class LiveItem implements Serializable {
    private String itemId;
    private String name;
    private int type;
    private long videoID;
    private int hlsType;

    public String getItemId() {
        return itemId;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public long getVideoID() {
        return videoID;
    }

    public int getHlsType() {
        return hlsType;
    }
}
