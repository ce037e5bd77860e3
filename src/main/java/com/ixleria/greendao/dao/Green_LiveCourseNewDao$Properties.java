package com.ixleria.greendao.dao;

import org.greenrobot.greendao.Property;

/**
 * Properties of entity Green_LiveCourseNew.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class Green_LiveCourseNewDao$Properties {

    /**
     * Uid is the only entry flagged true, matching the PRIMARY KEY column UID.
     */
    public final static Property Uid = new Property(0, Long.class, "uid", true, "UID");
    public final static Property LiveCourse_content = new Property(1, String.class, "liveCourse_content", false, "LIVE_COURSE_CONTENT");
}
