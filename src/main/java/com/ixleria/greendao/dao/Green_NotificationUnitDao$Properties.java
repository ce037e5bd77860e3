package com.ixleria.greendao.dao;

import org.greenrobot.greendao.Property;

/**
 * Properties of entity Green_NotificationUnit.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class Green_NotificationUnitDao$Properties {

    /**
     * Positions 0 to 3 follow the column order of createTable. Every flag is false because the
     * table has no primary key.
     */
    public final static Property ProductID = new Property(0, Long.class, "productID", false, "PRODUCT_ID");
    public final static Property UnitName = new Property(1, String.class, "unitName", false, "UNIT_NAME");
    public final static Property TeacherName = new Property(2, String.class, "teacherName", false, "TEACHER_NAME");
    public final static Property StartTime = new Property(3, String.class, "startTime", false, "START_TIME");
}
