package com.ixleria.android.model.entry;

import java.io.Serializable;

/**
 * What a general course (GeneralCourse) and a node of it (GeneralNode) both hold: the user's
 * product, the course and the subject they belong to.
 */
public abstract class GeneralEntry implements Serializable {

    private String userId;
    private long userProductId;
    private long productId;
    private long courseId;
    private long subjectId;
    private long learningSubjectId;

    protected GeneralEntry() {
    }

    protected GeneralEntry(String userId, long userProductId, long productId, long courseId, long subjectId, long learningSubjectId) {
        this.userId = userId;
        this.userProductId = userProductId;
        this.productId = productId;
        this.courseId = courseId;
        this.subjectId = subjectId;
        this.learningSubjectId = learningSubjectId;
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

    public long getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(long subjectId) {
        this.subjectId = subjectId;
    }

    public long getLearningSubjectId() {
        return learningSubjectId;
    }

    public void setLearningSubjectId(long learningSubjectId) {
        this.learningSubjectId = learningSubjectId;
    }
}
