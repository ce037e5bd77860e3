package com.ixleria.greendao.dao;

import org.greenrobot.greendao.Property;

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
    public final static Property NodeId = new Property(0, long.class, "nodeId", true, "NODE_ID");
    public final static Property Name = new Property(1, String.class, "name", false, "NAME");
    public final static Property IsNew = new Property(2, int.class, "isNew", false, "IS_NEW");
    public final static Property Support = new Property(3, boolean.class, "support", false, "SUPPORT");
    public final static Property Type = new Property(4, int.class, "type", false, "TYPE");
    public final static Property CwCode = new Property(5, String.class, "cwCode", false, "CW_CODE");
    public final static Property IsFree = new Property(6, int.class, "isFree", false, "IS_FREE");
    public final static Property IsRecommend = new Property(7, int.class, "isRecommend", false, "IS_RECOMMEND");
    public final static Property Item = new Property(8, String.class, "item", false, "ITEM");
    public final static Property ProductId = new Property(9, long.class, "productId", false, "PRODUCT_ID");
    public final static Property CourseId = new Property(10, long.class, "courseId", false, "COURSE_ID");
    public final static Property SequenceNum = new Property(11, int.class, "sequenceNum", false, "SEQUENCE_NUM");
    public final static Property PId = new Property(12, long.class, "pId", false, "P_ID");
    public final static Property LearningSubjectId = new Property(13, long.class, "learningSubjectId", false, "LEARNING_SUBJECT_ID");
    public final static Property HlsType = new Property(14, int.class, "hlsType", false, "HLSTYPE");
}
