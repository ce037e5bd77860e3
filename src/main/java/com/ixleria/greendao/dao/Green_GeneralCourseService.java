/*
 * Plain data holder for one service entry of a general course: a user id, a product id, a course
 * id, a type and a wap URL, set through the full constructor or the setters. It has no key field
 * and no session link, so it carries no database behaviour of its own.
 */
package com.ixleria.greendao.dao;

/** Entity of Green_GeneralCourseServiceDao: a service entry of a general course. */
public class Green_GeneralCourseService {
    private String userId;
    private long productId;
    private long courseId;
    /**
     * type is a String here, not an int as in CourseService, so it is compared as text.
     */
    private String type;
    private String wapUrl;

    public Green_GeneralCourseService() {
    }

    public Green_GeneralCourseService(String userId, long productId, long courseId, String type, String wapUrl) {
        this.userId = userId;
        this.productId = productId;
        this.courseId = courseId;
        this.type = type;
        this.wapUrl = wapUrl;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWapUrl() {
        return wapUrl;
    }

    public void setWapUrl(String wapUrl) {
        this.wapUrl = wapUrl;
    }
}
