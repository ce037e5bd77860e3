/*
 * Describes the nearest live lesson of a product as one mutable Serializable bean with an empty
 * constructor, a constructor that sets all eleven fields, and a getter and setter per field. No
 * value is validated or derived here, so start and end times, status and type are kept exactly as
 * supplied.
 */
package com.ixleria.android.model;

import java.io.Serializable;

/**
 * The nearest live lesson of a product, as the course answers carry it (kept as NearestLive).
 */
public class NearestLiveModel implements Serializable {

    /**
     * Group id and lesson id are separate ints; both stay 0 when not supplied.
     */
    private int liveGroupId;
    private int liveId;
    private String liveName;
    private String teacherName;
    private int consumerType;
    /**
     * Start and end are plain longs; nothing here checks that end comes after start or says what
     * unit they use.
     */
    private long startTime;
    private long endTime;
    /**
     * Status and lType are raw int codes with no fixed range enforced here.
     */
    private int status;
    private int lType;
    private String orderNo;
    /**
     * productId is a long while orderNo is a String, so the two identify different things and are
     * not converted into one another.
     */
    private long productId;

    /**
     * Leaves numbers at 0 and Strings at null until setters run.
     */
    public NearestLiveModel() {
    }

    /**
     * Arguments are assigned in declaration order; liveGroupId, liveId, consumerType, status and
     * lType are all ints, so swapping two of them compiles silently and stores them swapped.
     */
    public NearestLiveModel(int liveGroupId, int liveId, String liveName, String teacherName, int consumerType, long startTime, long endTime, int status, int lType, String orderNo, long productId) {
        this.liveGroupId = liveGroupId;
        this.liveId = liveId;
        this.liveName = liveName;
        this.teacherName = teacherName;
        this.consumerType = consumerType;
        this.startTime = startTime;
        this.endTime = endTime;
        this.status = status;
        this.lType = lType;
        this.orderNo = orderNo;
        this.productId = productId;
    }

    public int getLiveGroupId() {
        return liveGroupId;
    }

    public void setLiveGroupId(int liveGroupId) {
        this.liveGroupId = liveGroupId;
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

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public int getConsumerType() {
        return consumerType;
    }

    public void setConsumerType(int consumerType) {
        this.consumerType = consumerType;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getlType() {
        return lType;
    }

    public void setlType(int lType) {
        this.lType = lType;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

}
