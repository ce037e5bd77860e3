/*
 * Stores one progress value for a path inside a course of a user's product, is serializable, and
 * is the row type for StudyRecordDao. The constructor that takes an id rebuilds a stored row, the
 * one without an id leaves it null for a new record, and the empty constructor leaves every field
 * at its default.
 */
package com.ixleria.android.model;

import java.io.Serializable;

public class StudyRecord implements Serializable{

    /**
     * Fixes the version of the serialized form, so serialized copies stay readable after changes
     * that keep the field layout compatible.
     */
    private static final long serialVersionUID = 1L;

    /***
     * 数据库ID
     */
    private Long   id;

    /***
     * 用户Id
     */
    private String userId;

    /***
     * 用户订单id
     */
    private long   userProductId;

    /***
     * 章节id
     */
    private long   courseId;

    /***
     * 章节类型
     */
    private int   courseType;

    /***
     * 目录id
     */
    private long   pathId;

    /***
     * 学习进度
     */
    private String process;

    public StudyRecord(Long id, String userId, long userProductId, long courseId,
                       int courseType, long pathId, String process) {
        this.id = id;
        this.userId = userId;
        this.userProductId = userProductId;
        this.courseId = courseId;
        this.courseType = courseType;
        this.pathId = pathId;
        this.process = process;
    }

    public StudyRecord(){}

    /**
     * Leaves id null. process must be numeric text such as "0.75", because StudyRecordDataSource
     * parses it with Float.valueOf when merging, and a non-numeric value aborts the merge.
     */
    public StudyRecord(String userId, long userProductId, long courseId,
                       int courseType, long pathId, String process) {
        this.userId = userId;
        this.userProductId = userProductId;
        this.courseId = courseId;
        this.courseType = courseType;
        this.pathId = pathId;
        this.process = process;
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

    public long getUserProductId() {
        return userProductId;
    }

    public void setUserProductId(long userProductId) {
        this.userProductId = userProductId;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public long getPathId() {
        return pathId;
    }

    public void setPathId(long pathId) {
        this.pathId = pathId;
    }

    public String getProcess() {
        return process;
    }

    public void setProcess(String process) {
        this.process = process;
    }

}
