/*
 * Describes one subject within a user's product: names and ids for the subject, product and
 * course, the product line and season, a course status, a progress value and a selection flag. It
 * is Serializable with a fixed version id and does nothing beyond field access, though some
 * accessors come in overlapping pairs.
 */
package com.ixleria.android.model.entry;

import java.io.Serializable;

/**
 * 学科实体类
 */
public class SubjectProduct implements Serializable{

    /**
     * Fixed serialization version; changing it stops instances serialized under the old value from
     * being read back.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 数据库里面的id
     */
    private java.lang.Long id;

    /**
     * subjectName
     */
    private String subjectName;

    /**
     * productid
     */
    private long productId;

    /**
     * subjectId
     */
    private long subjectId;

	/*
     * courseId
	 */
    private long courseId;

	/**
     * productLine
     */
    private int productLine;

	/**
     * seasonId
     */
    private int seasonId;
    /**
     * 主表id
     */
    private long userProductId;

    /**
     * 用户Id
     */
    private String userId;


    /**
     *  课程状态
     */
    private int courseStatus;

    /**
     * process
     */
    private int process;

    /**
     * selected
     */
    private boolean selected;
    /**
     * Argument order differs from field order: userId, userProductId, process, productId and
     * selected come before the subject fields. Several neighbours share a type, so misplaced longs
     * or ints still compile.
     */
    public SubjectProduct(Long id, String userId, long userProductId, int process, long productId, boolean selected,
            long subjectId, String subjectName, long courseId, int productLine, int seasonId, int courseStatus) {
        this.id = id;
        this.userId = userId;
        this.userProductId = userProductId;
        this.process = process;
        this.productId = productId;
        this.selected = selected;
        this.subjectId = subjectId;
        this.subjectName = subjectName;
        this.courseId = courseId;
        this.productLine = productLine;
        this.seasonId = seasonId;
        this.courseStatus=courseStatus;
    }

    /**
     * Leaves id and the strings null, numbers 0 and selected false.
     */
    public SubjectProduct() {

    }

    public int getProcess() {
        return process;
    }

    /**
     * process is stored as given; no range is enforced.
     */
    public void setProcess(int process) {
        this.process = process;
    }

    /**
     * An int argument selects this overload and is widened to the long field, so it stores the
     * same value as setProductId(long).
     */
    public void setProductId(int productId) {
        this.productId = productId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }


    public java.lang.Long getId() {
        return this.id;
    }

    public void setId(java.lang.Long id) {
        this.id = id;
    }

    /**
     * Returns the same field as isSelected; either may be used.
     */
    public boolean getSelected() {
        return this.selected;
    }

    public long getProductId() {
        return this.productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public long getSubjectId() {
        return this.subjectId;
    }

    public void setSubjectId(long subjectId) {
        this.subjectId = subjectId;
    }

    public int getProductLine() {
        return this.productLine;
    }

    public void setProductLine(int productLine) {
        this.productLine = productLine;
    }

    public int getSeasonId() {
        return this.seasonId;
    }

    public void setSeasonId(int seasonId) {
        this.seasonId = seasonId;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getUserProductId() {
        return this.userProductId;
    }

    public void setUserProductId(long userProductId) {
        this.userProductId = userProductId;
    }
    public int getCourseStatus() {
        return this.courseStatus;
    }
    public void setCourseStatus(int courseStatus) {
        this.courseStatus = courseStatus;
    }
}
