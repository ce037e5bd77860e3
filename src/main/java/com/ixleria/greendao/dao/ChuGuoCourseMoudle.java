/*
 * Holds the data for one course module row, and each field is read and written only through a
 * plain getter and setter. The nine-argument constructor fills every field except userProductId,
 * which stays 0 until setUserProductId is called. ChuGuoCourseMoudleDao stores and reads the other
 * nine fields as columns.
 */
package com.ixleria.greendao.dao;

/**
 * 除国课程模块
 */
public class ChuGuoCourseMoudle {
    private String user_id;
    private int video_type;
    private long product_id;
    private long courseId;
    private long moduleId;
    private int learningSubjectId;
    private int estimateNum;
    private String name;
    /**
     * Stored in the REAL column PROCESS by ChuGuoCourseMoudleDao, and as a float it keeps only
     * about seven significant digits.
     */
    private float process;
    /** The user's product of the module's course, as the course data gives it. */
    private long userProductId;
    /**
     * Every field starts at its default: null for user_id and name, and 0 for the rest.
     */
    public ChuGuoCourseMoudle() {
    }
    /**
     * Takes no userProductId, so an entity built here, including each one that
     * ChuGuoCourseMoudleDao.readEntity creates, holds 0 there.
     */
    public ChuGuoCourseMoudle(String user_id,int video_type, long product_id, long courseId, long moduleId, int learningSubjectId, int estimateNum, String name, float process) {
        this.user_id = user_id;
        this.video_type = video_type;
        this.product_id = product_id;
        this.courseId = courseId;
        this.moduleId = moduleId;
        this.learningSubjectId = learningSubjectId;
        this.estimateNum = estimateNum;
        this.name = name;
        this.process = process;
    }
    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public int getVideo_type() {
        return video_type;
    }

    public void setVideo_type(int video_type) {
        this.video_type = video_type;
    }

    public long getProduct_id() {
        return product_id;
    }

    public void setProduct_id(long product_id) {
        this.product_id = product_id;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public long getModuleId() {
        return moduleId;
    }

    public void setModuleId(long moduleId) {
        this.moduleId = moduleId;
    }

    public int getLearningSubjectId() {
        return learningSubjectId;
    }

    public void setLearningSubjectId(int learningSubjectId) {
        this.learningSubjectId = learningSubjectId;
    }

    public int getEstimateNum() {
        return estimateNum;
    }

    public void setEstimateNum(int estimateNum) {
        this.estimateNum = estimateNum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getProcess() {
        return process;
    }

    public void setProcess(float process) {
        this.process = process;
    }


    public long getUserProductId() {
        return userProductId;
    }

    /**
     * The only way to set userProductId, because ChuGuoCourseMoudleDao binds no column for it.
     */
    public void setUserProductId(long userProductId) {
        this.userProductId = userProductId;
    }
}
