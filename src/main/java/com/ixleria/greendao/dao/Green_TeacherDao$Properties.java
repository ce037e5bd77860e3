package com.ixleria.greendao.dao;

import org.greenrobot.greendao.f;

/**
 * Properties of entity Green_Teacher.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class Green_TeacherDao$Properties {
    /**
     * Ordinals 0 to 5 must match the column order in createTable and the cursor offsets in
     * readEntity.
     */
    public final static f FullpathPhoto = new f(0, String.class, "fullpathPhoto", false, "FULLPATH_PHOTO");
    public final static f FullpathMinPhoto = new f(1, String.class, "fullpathMinPhoto", false, "FULLPATH_MIN_PHOTO");
    public final static f Description = new f(2, String.class, "description", false, "DESCRIPTION");
    public final static f TeacherName = new f(3, String.class, "teacherName", false, "TEACHER_NAME");
    public final static f TeacherId = new f(4, Long.class, "teacherId", true, "TEACHER_ID");
    public final static f ProductId = new f(5, long.class, "productId", false, "PRODUCT_ID");
}
