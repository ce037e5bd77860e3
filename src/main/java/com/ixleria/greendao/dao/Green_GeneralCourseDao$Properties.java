package com.ixleria.greendao.dao;

import org.greenrobot.greendao.f;

/**
 * Properties of entity Green_GeneralCourse.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class Green_GeneralCourseDao$Properties {
    /**
     * Ordinals 0 to 8 follow the CREATE TABLE column order. Id is the only entry marked true, and
     * it names the primary key column.
     */
    public final static f Id = new f(0, long.class, "id", true, "ID");
    public final static f Name = new f(1, String.class, "name", false, "NAME");
    /**
     * PId is the column the child query filters on and the one the deep join matches against ID.
     */
    public final static f PId = new f(2, long.class, "pId", false, "P_ID");
    public final static f LearningSubjectId = new f(3, long.class, "learningSubjectId", false, "LEARNING_SUBJECT_ID");
    public final static f TotalNum = new f(4, int.class, "totalNum", false, "TOTAL_NUM");
    public final static f Type = new f(5, int.class, "type", false, "TYPE");
    public final static f ProductId = new f(6, long.class, "productId", false, "PRODUCT_ID");
    public final static f Is_head = new f(7, boolean.class, "is_head", false, "IS_HEAD");
    public final static f Sequence_num = new f(8, int.class, "sequence_num", false, "SEQUENCE_NUM");
}
