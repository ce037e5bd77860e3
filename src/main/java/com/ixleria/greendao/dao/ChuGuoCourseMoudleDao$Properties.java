package com.ixleria.greendao.dao;

import org.greenrobot.greendao.f;

/**
 * Properties of entity ChuGuoCourseMoudle.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class ChuGuoCourseMoudleDao$Properties {
    /**
     * The index must equal the column position in createTable and its readEntity offset. The last
     * argument is the SQL column name. No entry here carries true, which matches a table with no
     * primary key.
     */
    public final static f User_id = new f(0, String.class, "user_id", false, "USER_ID");
    public final static f Video_type = new f(1, Integer.class, "video_type", false, "VIDEO_TYPE");
    public final static f Product_id = new f(2, Long.class, "product_id", false, "PRODUCT_ID");
    public final static f CourseId = new f(3, Long.class, "courseId", false, "COURSE_ID");
    public final static f ModuleId = new f(4, Long.class, "moduleId", false, "MODULE_ID");
    public final static f LearningSubjectId = new f(5, Integer.class, "learningSubjectId", false, "LEARNING_SUBJECT_ID");
    public final static f EstimateNum = new f(6, Integer.class, "estimateNum", false, "ESTIMATE_NUM");
    public final static f Name = new f(7, String.class, "name", false, "NAME");
    /**
     * Declared as Float, while the entity field is a primitive float.
     */
    public final static f Process = new f(8, Float.class, "process", false, "PROCESS");
}
