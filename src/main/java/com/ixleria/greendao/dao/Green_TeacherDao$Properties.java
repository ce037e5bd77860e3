package com.ixleria.greendao.dao;

import org.greenrobot.greendao.Property;

/**
 * Properties of entity Green_Teacher.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class Green_TeacherDao$Properties {
    /**
     * Ordinals 0 to 5 must match the column order in createTable and the cursor offsets in
     * readEntity.
     */
    public final static Property FullpathPhoto = new Property(0, String.class, "fullpathPhoto", false, "FULLPATH_PHOTO");
    public final static Property FullpathMinPhoto = new Property(1, String.class, "fullpathMinPhoto", false, "FULLPATH_MIN_PHOTO");
    public final static Property Description = new Property(2, String.class, "description", false, "DESCRIPTION");
    public final static Property TeacherName = new Property(3, String.class, "teacherName", false, "TEACHER_NAME");
    public final static Property TeacherId = new Property(4, Long.class, "teacherId", true, "TEACHER_ID");
    public final static Property ProductId = new Property(5, long.class, "productId", false, "PRODUCT_ID");
}
