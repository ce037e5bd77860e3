/*
 * Holds one live course unit as Gson reads it from JSON: ids, names, start and end times, a size
 * and some type codes, plus checked and download flags that start false. KLiveGroup keeps a list
 * of these as liveCourseUnit, and KLiveCourseResponse reaches them through its groups. Every
 * member is a plain field with a getter and setter, so each value is only what the parser or a
 * caller stored.
 */
package com.ixleria.android.course.live.model;

import com.google.gson.annotations.SerializedName;

public class KLiveBean {
    private int accountId;
    private int consumerType;
    private long endTime;
    private int fileSize;
    private int hlsType;
    /**
     * Kept as a String, not a boolean, so whatever text is stored comes back unchanged; null until
     * set.
     */
    private String isReplay;
    private int knowledgeitemId;
    private String knowledgeitemName;
    private int liveId;
    private String liveName;
    /**
     * Gson maps the JSON key new onto newX, because new is a Java keyword and cannot name a field;
     * renaming newX leaves the key alone, but editing the annotation value changes which key is
     * read.
     */
    @SerializedName("new")
    private boolean newX;
    private int productId;
    /**
     * startTime and endTime are longs while the ids here are ints; nothing in this class checks
     * that start comes before end.
     */
    private long startTime;
    private String teacherName;
    private int versionId;
    /**
     * Both flags start false and change only through their setters or a matching key in parsed
     * input.
     */
    private boolean isChecked;
    private boolean isDownload;

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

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

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public int getHlsType() {
        return hlsType;
    }

    public void setHlsType(int hlsType) {
        this.hlsType = hlsType;
    }

    public String getIsReplay() {
        return isReplay;
    }

    public void setIsReplay(String isReplay) {
        this.isReplay = isReplay;
    }

    public int getKnowledgeitemId() {
        return knowledgeitemId;
    }

    public void setKnowledgeitemId(int knowledgeitemId) {
        this.knowledgeitemId = knowledgeitemId;
    }

    public String getKnowledgeitemName() {
        return knowledgeitemName;
    }

    public void setKnowledgeitemName(String knowledgeitemName) {
        this.knowledgeitemName = knowledgeitemName;
    }

    public int getLiveId() {
        return liveId;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    public String getLiveName() {
        return liveName;
    }

    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }

    /**
     * Follows the boolean getter convention for the field newX, so it returns the value read from
     * the key new.
     */
    public boolean isNewX() {
        return newX;
    }

    public void setNewX(boolean newX) {
        this.newX = newX;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public int getVersionId() {
        return versionId;
    }

    public void setVersionId(int versionId) {
        this.versionId = versionId;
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
}
