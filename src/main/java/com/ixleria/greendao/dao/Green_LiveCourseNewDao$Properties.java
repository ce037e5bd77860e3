package com.ixleria.greendao.dao;

import org.greenrobot.greendao.f;

/**
 * Properties of entity Green_LiveCourseNew.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class Green_LiveCourseNewDao$Properties {

    /**
     * Uid is the only entry flagged true, matching the PRIMARY KEY column UID.
     */
    public final static f Uid = new f(0, Long.class, "uid", true, "UID");
    public final static f LiveCourse_content = new f(1, String.class, "liveCourse_content", false, "LIVE_COURSE_CONTENT");
}
