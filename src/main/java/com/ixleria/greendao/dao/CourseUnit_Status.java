/*
 * Plain data holder for one row of the COURSE_UNIT__STATUS table. CourseUnit_StatusDao builds it
 * through the full constructor when reading and calls its getters when binding. Every field is a
 * nullable wrapper type, so a NULL column comes back as null rather than as 0 or false.
 */
package com.ixleria.greendao.dao;

/**
 * COURSE_UNIT__STATUS表
 */

public class CourseUnit_Status {

    /**
     * Row key. It stays null until the row is inserted, after which the DAO writes back the row id
     * that SQLite assigned.
     */
    private Long id;
    // 用户编号id
    private Long account_id;
    // 产品id
    private Long product_id;
    // 课程Unit编号
    private Long courseUnit_id;
    // 课程编号
    private Long course_id;
    // 章节是否阅读
    private Boolean is_learn;
    // 该课程是否是最后一个被播放的课程
    private Boolean is_last_learning;
    // 该课程阅读时绑定的userId
    private String user_id;
    // 该课程是否是视频
    private Boolean is_video;
    // 该课程的名称
    private String course_name;
    // 课程服务id
    private Long service_id;

    /**
     * Leaves every field null, including the key.
     */
    public CourseUnit_Status() {
    }

    /**
     * Sets only the key and leaves all other fields null, so the instance can identify a row
     * without carrying its data.
     */
    public CourseUnit_Status(Long id) {
        this.id = id;
    }

    /**
     * Parameter order follows column positions 0 to 10, which readEntity relies on when it passes
     * cursor values positionally. Reordering parameters of the same type, for example account_id
     * and product_id, would silently swap those fields on every read.
     */
    public CourseUnit_Status(Long id, Long account_id, Long product_id, Long courseUnit_id, Long course_id, Boolean is_learn, Boolean is_last_learning, String user_id, Boolean is_video, String course_name, Long service_id) {
        this.id = id;
        this.account_id = account_id;
        this.product_id = product_id;
        this.courseUnit_id = courseUnit_id;
        this.course_id = course_id;
        this.is_learn = is_learn;
        this.is_last_learning = is_last_learning;
        this.user_id = user_id;
        this.is_video = is_video;
        this.course_name = course_name;
        this.service_id = service_id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAccount_id() {
        return account_id;
    }

    public void setAccount_id(Long account_id) {
        this.account_id = account_id;
    }

    public Long getProduct_id() {
        return product_id;
    }

    public void setProduct_id(Long product_id) {
        this.product_id = product_id;
    }

    public Long getCourseUnit_id() {
        return courseUnit_id;
    }

    public void setCourseUnit_id(Long courseUnit_id) {
        this.courseUnit_id = courseUnit_id;
    }

    public Long getCourse_id() {
        return course_id;
    }

    public void setCourse_id(Long course_id) {
        this.course_id = course_id;
    }

    /**
     * May return null when the column was NULL, so unboxing the result straight into a boolean
     * throws NullPointerException.
     */
    public Boolean getIs_learn() {
        return is_learn;
    }

    public void setIs_learn(Boolean is_learn) {
        this.is_learn = is_learn;
    }

    public Boolean getIs_last_learning() {
        return is_last_learning;
    }

    public void setIs_last_learning(Boolean is_last_learning) {
        this.is_last_learning = is_last_learning;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public Boolean getIs_video() {
        return is_video;
    }

    public void setIs_video(Boolean is_video) {
        this.is_video = is_video;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public Long getService_id() {
        return service_id;
    }

    public void setService_id(Long service_id) {
        this.service_id = service_id;
    }
}
