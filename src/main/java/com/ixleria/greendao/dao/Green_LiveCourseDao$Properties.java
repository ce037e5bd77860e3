package com.ixleria.greendao.dao;

import org.greenrobot.greendao.Property;

/**
 * Properties of entity Green_LiveCourse.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class Green_LiveCourseDao$Properties {

    public final static Property Uid = new Property(0, Long.class, "uid", false, "UID");
    /**
     * Only ProductID is flagged true, matching the PRIMARY KEY column. Index 1 is its position in
     * the table.
     */
    public final static Property ProductID = new Property(1, Long.class, "productID", true, "PRODUCT_ID");
    public final static Property Product_type = new Property(2, Integer.class, "product_type", false, "PRODUCT_TYPE");
    public final static Property LiveCourse_content = new Property(3, String.class, "liveCourse_content", false, "LIVE_COURSE_CONTENT");
}
