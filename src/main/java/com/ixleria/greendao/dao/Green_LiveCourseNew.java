/*
 * Holds one row of GREEN__LIVE_COURSE_NEW, a uid key and a content string, for
 * Green_LiveCourseNewDao. It is Serializable so it can be passed through Java serialization.
 */
package com.ixleria.greendao.dao;

import java.io.Serializable;

public class Green_LiveCourseNew implements Serializable {
    private Long uid;
    private String liveCourse_content;

    public Green_LiveCourseNew() {
    }

    /**
     * Sets only the key and leaves the content null.
     */
    public Green_LiveCourseNew(Long uid) {
        this.uid = uid;
    }

    public Green_LiveCourseNew(Long uid, String liveCourse_content) {
        this.uid = uid;
        this.liveCourse_content = liveCourse_content;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public String getLiveCourse_content() {
        return liveCourse_content;
    }

    public void setLiveCourse_content(String liveCourse_content) {
        this.liveCourse_content = liveCourse_content;
    }

}
