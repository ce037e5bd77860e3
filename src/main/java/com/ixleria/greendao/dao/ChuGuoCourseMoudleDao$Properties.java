package com.ixleria.greendao.dao;

import org.greenrobot.greendao.Property;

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
    public final static Property User_id = new Property(0, String.class, "user_id", false, "USER_ID");
    public final static Property Video_type = new Property(1, Integer.class, "video_type", false, "VIDEO_TYPE");
    public final static Property Product_id = new Property(2, Long.class, "product_id", false, "PRODUCT_ID");
    public final static Property CourseId = new Property(3, Long.class, "courseId", false, "COURSE_ID");
    public final static Property ModuleId = new Property(4, Long.class, "moduleId", false, "MODULE_ID");
    public final static Property LearningSubjectId = new Property(5, Integer.class, "learningSubjectId", false, "LEARNING_SUBJECT_ID");
    public final static Property EstimateNum = new Property(6, Integer.class, "estimateNum", false, "ESTIMATE_NUM");
    public final static Property Name = new Property(7, String.class, "name", false, "NAME");
    /**
     * Declared as Float, while the entity field is a primitive float.
     */
    public final static Property Process = new Property(8, Float.class, "process", false, "PROCESS");
}
