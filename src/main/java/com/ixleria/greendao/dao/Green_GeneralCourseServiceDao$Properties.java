package com.ixleria.greendao.dao;

import org.greenrobot.greendao.Property;

/**
 * Properties of entity Green_GeneralCourseService.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class Green_GeneralCourseServiceDao$Properties {
    /**
     * Ordinals 0 to 4 match the CREATE TABLE order and binding indexes 1 to 5. No entry is marked
     * true, matching a table with no primary key.
     */
    public final static Property UserId = new Property(0, String.class, "userId", false, "USER_ID");
    public final static Property ProductId = new Property(1, long.class, "productId", false, "PRODUCT_ID");
    public final static Property CourseId = new Property(2, long.class, "courseId", false, "COURSE_ID");
    public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
    public final static Property WapUrl = new Property(4, String.class, "wapUrl", false, "WAP_URL");
}
