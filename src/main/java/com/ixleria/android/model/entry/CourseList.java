package com.ixleria.android.model.entry;

/**
 * The JSON of a user's course list, one row per user.
 */
public class CourseList {

    private String userId;
    private String courseListJson;

    public CourseList() {
    }

    public CourseList(String userId, String courseListJson) {
        this.userId = userId;
        this.courseListJson = courseListJson;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCourseListJson() {
        return courseListJson;
    }

    public void setCourseListJson(String courseListJson) {
        this.courseListJson = courseListJson;
    }

}
