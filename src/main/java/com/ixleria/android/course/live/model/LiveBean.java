/*
 * Holds one live session inside a LiveGroup: times, status, teacher, replay settings and a nested
 * list of LiveItem entries. Most members are plain fields with accessors, but getId() picks
 * between id and subLiveId from lType and replayType, so the id a caller reads can differ from the
 * one stored by setId(). isExpanded is a public field that starts true, and studyProgress starts
 * as an empty string instead of null.
 */
package com.ixleria.android.course.live.model;

import java.util.List;

public class LiveBean {
    private int consumerType;
    private long endTime;
    private boolean free;
    private int id;
    private String name;
    private long startTime;
    private int status;
    private boolean supportReplay;
    private String teacherName;
    private boolean isChecked;
    private boolean isDownload;
    /**
     * Public and read or written directly, with no accessor; starts true.
     */
    public boolean isExpanded = true;
    private int lType;

    private List<LiveItem> liveItems;
    private int pushFlowType;
    private int replayType;
    private int subLiveId;

    private int groupId;
    /**
     * Starts empty, so reads give a non-null string until setStudyProgress(null) is called.
     */
    private String studyProgress = "";

    public int getConsumerType() {
        return consumerType;
    }

    public void setConsumerType(int consumerType) {
        this.consumerType = consumerType;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public int getId() {
        // Starts from the stored id; only lType 2 with replayType 1 swaps in subLiveId. Example:
        // id 10, subLiveId 25, lType 2, replayType 1 gives 25; replayType 0 or any other value, or
        // any lType but 2, gives 10.
        int id = this.id;
        if (getlType() == 2) {
            if (getReplayType() == 0)
                id = this.id;
            else if (getReplayType() == 1)
                id = getSubLiveId();
        }
        return id;
    }

    /**
     * Writes the stored id directly; copying getId() back through here when lType is 2 and
     * replayType is 1 would store subLiveId in place of id.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isSupportReplay() {
        return supportReplay;
    }

    public void setSupportReplay(boolean supportReplay) {
        this.supportReplay = supportReplay;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isDownload() {
        return isDownload;
    }

    public void setDownload(boolean download) {
        isDownload = download;
    }

    public int getlType() {
        return lType;
    }

    public void setlType(int lType) {
        this.lType = lType;
    }

    public List<LiveItem> getLiveItems() {
        return liveItems;
    }

    public void setLiveItems(List<LiveItem> liveItems) {
        this.liveItems = liveItems;
    }

    public int getPushFlowType() {
        return pushFlowType;
    }

    public void setPushFlowType(int pushFlowType) {
        this.pushFlowType = pushFlowType;
    }

    public int getReplayType() {
        return replayType;
    }

    public void setReplayType(int replayType) {
        this.replayType = replayType;
    }

    public int getSubLiveId() {
        return subLiveId;
    }

    public void setSubLiveId(int subLiveId) {
        this.subLiveId = subLiveId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getStudyProgress() {
        return studyProgress;
    }

    public void setStudyProgress(String studyProgress) {
        this.studyProgress = studyProgress;
    }
}
