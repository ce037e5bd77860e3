/*
 * Stores one course's answer as raw JSON text, tagged with the user, product and course it belongs
 * to, so the same content can be kept apart per owner. It is a plain bean: an empty constructor,
 * one that sets every field, and a getter and setter per field.
 */
package com.ixleria.android.model;

/**
 * A course's JSON answer, kept per user, product and course.
 */
public class CourseJsonContent {

    /**
     * A boxed Long, so it can be null (for example before a row is given an id), unlike the
     * primitive courseId, which defaults to 0.
     */
    private Long id;
    private String userId;
    private String productId;
    private long courseId;
    /**
     * The JSON is held as an unparsed String; nothing here checks that it is valid JSON.
     */
    private String courseContent;

    public CourseJsonContent() {
    }

    public CourseJsonContent(Long id, String userId, String productId, long courseId, String courseContent) {
        this.id = id;
        this.userId = userId;
        this.productId = productId;
        this.courseId = courseId;
        this.courseContent = courseContent;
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

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public String getCourseContent() {
        return courseContent;
    }

    public void setCourseContent(String courseContent) {
        this.courseContent = courseContent;
    }

}
