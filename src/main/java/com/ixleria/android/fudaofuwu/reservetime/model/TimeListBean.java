/*
 * Holds one free slot as three strings: the start time, the end time and the label timeStr.
 */
package com.ixleria.android.fudaofuwu.reservetime.model;

import java.io.Serializable;
import java.util.List;

/**
 * A free slot of a teacher: start and end as HH:mm, and its label.
 */
public class TimeListBean implements Serializable {
    /**
     * Kept as text and never format-checked here, so parse the times before comparing or sorting
     * them.
     */
    private String startTime;
    private String endTime;
    private String timeStr;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }
}
