package com.ixleria.greendao.dao;

/**
 * Properties of entity Green_CourseService.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class Green_CourseServiceDao$Properties {
        /**
         * Positions match the table: Url is 0 and Id is 1. Id alone passes true and maps to the
         * _id column, unlike the ID column of GREEN__COURSE.
         */
        public final static org.greenrobot.greendao.Property Url = new org.greenrobot.greendao.Property(0, String.class, "url", false, "URL");
        public final static org.greenrobot.greendao.Property Id = new org.greenrobot.greendao.Property(1, Long.class, "id", true, "_id");
        public final static org.greenrobot.greendao.Property LastUnitId = new org.greenrobot.greendao.Property(2, Long.class, "lastUnitId", false, "LAST_UNIT_ID");
        public final static org.greenrobot.greendao.Property NeedSelect = new org.greenrobot.greendao.Property(3, Boolean.class, "needSelect", false, "NEED_SELECT");
        public final static org.greenrobot.greendao.Property ProductId = new org.greenrobot.greendao.Property(4, Long.class, "productId", false, "PRODUCT_ID");
        public final static org.greenrobot.greendao.Property Account_id = new org.greenrobot.greendao.Property(5, Long.class, "account_id", false, "ACCOUNT_ID");
        public final static org.greenrobot.greendao.Property LastCourseId = new org.greenrobot.greendao.Property(6, Long.class, "lastCourseId", false, "LAST_COURSE_ID");
        public final static org.greenrobot.greendao.Property OnlineProgress = new org.greenrobot.greendao.Property(7, Long.class, "onlineProgress", false, "ONLINE_PROGRESS");
    }
