package com.ixleria.greendao.dao;

import org.greenrobot.greendao.Property;

/**
 * Query handles for each column. The first argument is the column position and must match
 * createTable and readEntity. Only Id is marked as primary key, mapped to column _id.
 */
public class CourseUnit_StatusDao$Properties {

    public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    public final static Property Account_id = new Property(1, Long.class, "account_id", false, "ACCOUNT_ID");
    public final static Property Product_id = new Property(2, Long.class, "product_id", false, "PRODUCT_ID");
    public final static Property CourseUnit_id = new Property(3, Long.class, "courseUnit_id", false, "COURSE_UNIT_ID");
    public final static Property Course_id = new Property(4, Long.class, "course_id", false, "COURSE_ID");
    public final static Property Is_learn = new Property(5, Boolean.class, "is_learn", false, "IS_LEARN");
    public final static Property Is_last_learning = new Property(6, Boolean.class, "is_last_learning", false, "IS_LAST_LEARNING");
    public final static Property User_id = new Property(7, String.class, "user_id", false, "USER_ID");
    public final static Property Is_video = new Property(8, Boolean.class, "is_video", false, "IS_VIDEO");
    public final static Property Course_name = new Property(9, String.class, "course_name", false, "COURSE_NAME");
    public final static Property Service_id = new Property(10, Long.class, "service_id", false, "SERVICE_ID");
}
