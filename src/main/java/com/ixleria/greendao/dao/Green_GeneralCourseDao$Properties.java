package com.ixleria.greendao.dao;

import org.greenrobot.greendao.Property;

/**
 * Properties of entity Green_GeneralCourse.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class Green_GeneralCourseDao$Properties {
    /**
     * Ordinals 0 to 8 follow the CREATE TABLE column order. Id is the only entry marked true, and
     * it names the primary key column.
     */
    public final static Property Id = new Property(0, long.class, "id", true, "ID");
    public final static Property Name = new Property(1, String.class, "name", false, "NAME");
    /**
     * PId is the column the child query filters on and the one the deep join matches against ID.
     */
    public final static Property PId = new Property(2, long.class, "pId", false, "P_ID");
    public final static Property LearningSubjectId = new Property(3, long.class, "learningSubjectId", false, "LEARNING_SUBJECT_ID");
    public final static Property TotalNum = new Property(4, int.class, "totalNum", false, "TOTAL_NUM");
    public final static Property Type = new Property(5, int.class, "type", false, "TYPE");
    public final static Property ProductId = new Property(6, long.class, "productId", false, "PRODUCT_ID");
    public final static Property Is_head = new Property(7, boolean.class, "is_head", false, "IS_HEAD");
    public final static Property Sequence_num = new Property(8, int.class, "sequence_num", false, "SEQUENCE_NUM");
}
