/*
 * Holds one download's data as it passes between the database rows, the download code and the
 * screen. setFromMap fills the stored columns from a column-name map. The no-argument constructor
 * suits a task about to be filled from a row. The eight-argument one sets only the course fields,
 * so the download id, path, sizes and status stay null or 0 until their setters run. setFromMap
 * leaves running, params, selected and subjectId alone, so a task read from a row starts with
 * false, null, false and 0 in them.
 */
package com.download;

import com.minevan.DownRoomParams;

import java.util.Map;

/**
 * One live replay download: a row of table downgk_info (SqliteDownloadDao reads and writes it),
 * plus what only lives while the download runs (running, params) or on screen (selected).
 * down_status: 1 downloading, 2 paused, 3 waiting, 4 waiting again, 5 done; other values are
 * error codes.
 */
public class DownloadTask {
    /**
     * The row's _id has a getter but no setter, so only setFromMap gives it a value; a task made
     * by either constructor keeps 0.
     */
    private int id;
    private String downId;
    private String downOwnId;
    private String classId;
    private int downStatus;
    private String path;
    private long allSize;
    private long finishedSize;
    private int progressStatus;
    private String extra;
    private int liveId;
    private int groupId;
    private long userProductId;
    private int seasonId;
    private int productLine;
    private int courseType;
    private String name;
    /**
     * Like id, this has no setter: only setFromMap fills it, from the startDownLoadTime column.
     */
    private long startDownLoadTime;
    /**
     * This is not among the columns setFromMap reads, so it stays 0 until setSubjectId is called.
     */
    private long subjectId;

    private boolean running;
    private DownRoomParams params;
    private boolean selected;

    public DownloadTask() {
    }

    /**
     * downStatus stays 0 here until setDownStatus runs.
     */
    public DownloadTask(int liveId, String classId, int groupId, long userProductId, int seasonId, int productLine,
                        int courseType, String name) {
        this.liveId = liveId;
        this.classId = classId;
        this.groupId = groupId;
        this.userProductId = userProductId;
        this.seasonId = seasonId;
        this.productLine = productLine;
        this.courseType = courseType;
        this.name = name;
    }

    /** Fills the fields from a row as SqliteDownloadDao maps it (column name to value). */
    public void setFromMap(Map<String, Object> map) {
        // Each value is cast to its boxed type and then unboxed into a primitive field. A key that
        // is missing, or that maps to null, for any int or long field throws NullPointerException.
        // A value of another boxed type throws ClassCastException, for example an Integer where a
        // Long is cast. The map must therefore carry every one of these keys.
        id = (Integer) map.get("_id");
        downId = (String) map.get("down_id");
        classId = (String) map.get("class_id");
        downStatus = (Integer) map.get("down_status");
        path = (String) map.get("path");
        // all_size, finished_size, user_product_id and startDownLoadTime must arrive as Long; _id
        // and the other int columns must arrive as Integer.
        allSize = (Long) map.get("all_size");
        finishedSize = (Long) map.get("finished_size");
        progressStatus = (Integer) map.get("progress_status");
        downOwnId = (String) map.get("down_own_id");
        extra = (String) map.get("extra");
        liveId = (Integer) map.get("live_id");
        groupId = (Integer) map.get("group_id");
        userProductId = (Long) map.get("user_product_id");
        seasonId = (Integer) map.get("season_id");
        productLine = (Integer) map.get("product_line");
        courseType = (Integer) map.get("course_type");
        name = (String) map.get("name");
        startDownLoadTime = (Long) map.get("startDownLoadTime");
    }

    public int getId() { return id; }
    public String getDownId() { return downId; }
    public void setDownId(String downId) { this.downId = downId; }
    public String getDownOwnId() { return downOwnId; }
    public void setDownOwnId(String downOwnId) { this.downOwnId = downOwnId; }
    public String getClassId() { return classId; }
    public void setClassId(String classId) { this.classId = classId; }
    public int getDownStatus() { return downStatus; }
    public void setDownStatus(int downStatus) { this.downStatus = downStatus; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public long getAllSize() { return allSize; }
    public void setAllSize(long allSize) { this.allSize = allSize; }
    public long getFinishedSize() { return finishedSize; }
    public void setFinishedSize(long finishedSize) { this.finishedSize = finishedSize; }
    public int getProgressStatus() { return progressStatus; }
    public void setProgressStatus(int progressStatus) { this.progressStatus = progressStatus; }
    /** The folder the task's files go to. */
    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }
    public int getLiveId() { return liveId; }
    public void setLiveId(int liveId) { this.liveId = liveId; }
    public int getGroupId() { return groupId; }
    public void setGroupId(int groupId) { this.groupId = groupId; }
    public long getUserProductId() { return userProductId; }
    public void setUserProductId(long userProductId) { this.userProductId = userProductId; }
    public int getSeasonId() { return seasonId; }
    public void setSeasonId(int seasonId) { this.seasonId = seasonId; }
    public int getProductLine() { return productLine; }
    public void setProductLine(int productLine) { this.productLine = productLine; }
    public int getCourseType() { return courseType; }
    public void setCourseType(int courseType) { this.courseType = courseType; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public long getStartDownLoadTime() { return startDownLoadTime; }
    public long getSubjectId() { return subjectId; }
    public void setSubjectId(long subjectId) { this.subjectId = subjectId; }
    public boolean isRunning() { return running; }
    public void setRunning(boolean running) { this.running = running; }
    public DownRoomParams getParams() { return params; }
    public void setParams(DownRoomParams params) { this.params = params; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
