package com.ixleria.greendao.dao;

import org.greenrobot.greendao.f;

/**
 * Properties of entity Green_GeneralCourseUnit.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class Green_GeneralCourseUnitDao$Properties {
    /**
     * The first number in each entry equals the column's position in createTable and its
     * readEntity offset, and the last string equals that column's name. Only NodeId passes true,
     * matching NODE_ID as the primary key.
     */
    public final static f NodeId = new f(0, long.class, "nodeId", true, "NODE_ID");
    public final static f Name = new f(1, String.class, "name", false, "NAME");
    public final static f IsNew = new f(2, int.class, "isNew", false, "IS_NEW");
    public final static f Support = new f(3, boolean.class, "support", false, "SUPPORT");
    public final static f Type = new f(4, int.class, "type", false, "TYPE");
    public final static f CwCode = new f(5, String.class, "cwCode", false, "CW_CODE");
    public final static f IsFree = new f(6, int.class, "isFree", false, "IS_FREE");
    public final static f IsRecommend = new f(7, int.class, "isRecommend", false, "IS_RECOMMEND");
    public final static f Item = new f(8, String.class, "item", false, "ITEM");
    public final static f ProductId = new f(9, long.class, "productId", false, "PRODUCT_ID");
    public final static f CourseId = new f(10, long.class, "courseId", false, "COURSE_ID");
    public final static f SequenceNum = new f(11, int.class, "sequenceNum", false, "SEQUENCE_NUM");
    public final static f PId = new f(12, long.class, "pId", false, "P_ID");
    public final static f LearningSubjectId = new f(13, long.class, "learningSubjectId", false, "LEARNING_SUBJECT_ID");
    public final static f HlsType = new f(14, int.class, "hlsType", false, "HLSTYPE");
}
