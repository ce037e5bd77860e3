/*
 * Holds one video playback record as a plain mutable data object. It carries ids for user,
 * product, course, node and video, a playback position, finish and upload flags, names, a progress
 * text, a timestamp and timing fields. It has no behaviour beyond three constructors and a getter
 * and setter per field, so any rules on the values belong to the code that fills and reads it. The
 * short constructor stamps time from the clock, while the long one takes every field, time
 * included, as given.
 */
package com.ixleria.android.model.entry;

import com.ixleria.android.model.CourseNodeTypeEnum;

public class VideoProcess {
    /**
     * Boxed so it can be null; only the full constructor and setId assign it, so records built any
     * other way return null from getId until it is set.
     */
    private Long id;
    private String userId;
    private long productId;
    private long courseId;
    private long nodeId;
    private long videoId;
    private boolean isRecommend;
    private int currentPosition;
    /**
     * An int rather than a boolean, so any value the caller passes, not just 0 or 1, is kept and
     * returned by getIsFinished.
     */
    private int isFinished;
    private String videoName;
    private String productName;
    /**
     * Stays an empty string only after the no-argument constructor; both other constructors
     * overwrite it with their argument, which may be null.
     */
    private String completionProgress = "";
    private boolean isUpload;
    /**
     * Milliseconds from System.currentTimeMillis after the short constructor; 0 after the
     * no-argument constructor until setTime is called.
     */
    private long time;
    private boolean isChuGuo;
    /**
     * Stays the VIDEO enum value after the no-argument and short constructors; only the full
     * constructor or setVideoType changes it.
     */
    private int videoType = CourseNodeTypeEnum.VIDEO.value;//视频类型
    /**
     * Public, so it can be written directly as well as through setSep; both paths change the same
     * field.
     */
    public String sep;
    private int liveId;
    private long endTime;
    private long startTime;

    public VideoProcess(String userId, long productId, long courseId,
                        long nodeId, long videoId, boolean isRecommend,
                        int currentPosition, int isFinished, String videoName,
                        String completionProgress) {
        this.userId = userId;
        this.productId = productId;
        this.courseId = courseId;
        this.nodeId = nodeId;
        this.videoId = videoId;
        this.isRecommend = isRecommend;
        this.currentPosition = currentPosition;
        this.isFinished = isFinished;
        this.videoName = videoName;
        // Stamped here rather than passed in, so two records made from identical arguments at
        // different moments differ only in time.
        this.time = System.currentTimeMillis();
        this.completionProgress = completionProgress;
    }

    /**
     * Leaves every field at its default: id, names and sep null, numbers 0, flags false,
     * completionProgress empty and videoType VIDEO.
     */
    public VideoProcess() {
    }

    /**
     * Copies all twenty arguments one to one with no checks, so id and time come from the caller
     * rather than the clock.
     */
    public VideoProcess(Long id, String userId, long productId, long courseId,
                        long nodeId, long videoId, boolean isRecommend,
                        int currentPosition, int isFinished, String videoName,
                        String productName, String completionProgress,
                        boolean isUpload, long time, boolean isChuGuo,
                        int videoType, String sep, int liveId, long endTime, long startTime) {
        this.id = id;
        this.userId = userId;
        this.productId = productId;
        this.courseId = courseId;
        this.nodeId = nodeId;
        this.videoId = videoId;
        this.isRecommend = isRecommend;
        this.currentPosition = currentPosition;
        this.isFinished = isFinished;
        this.videoName = videoName;
        this.productName = productName;
        this.completionProgress = completionProgress;
        this.isUpload = isUpload;
        this.time = time;
        this.isChuGuo = isChuGuo;
        this.videoType = videoType;
        this.sep = sep;
        this.liveId = liveId;
        this.endTime = endTime;
        this.startTime = startTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public long getNodeId() {
        return nodeId;
    }

    public void setNodeId(long nodeId) {
        this.nodeId = nodeId;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    /**
     * The boolean accessors use a getIs prefix (getIsRecommend, getIsUpload, getIsChuGuo) instead
     * of an is prefix, so callers look them up by these names.
     */
    public boolean getIsRecommend() {
        return this.isRecommend;
    }

    public void setIsRecommend(boolean isRecommend) {
        this.isRecommend = isRecommend;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public int getIsFinished() {
        return isFinished;
    }

    public void setIsFinished(int isFinished) {
        this.isFinished = isFinished;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getCompletionProgress() {
        return completionProgress;
    }

    public void setCompletionProgress(String completionProgress) {
        this.completionProgress = completionProgress;
    }

    public boolean getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(boolean isUpload) {
        this.isUpload = isUpload;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean getIsChuGuo() {
        return isChuGuo;
    }

    public void setIsChuGuo(boolean isChuGuo) {
        this.isChuGuo = isChuGuo;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public String getSep() {
        return sep;
    }

    public void setSep(String sep) {
        this.sep = sep;
    }

    public int getLiveId() {
        return liveId;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
