package com.ixleria.greendao.dao;

import org.greenrobot.greendao.Property;

/**
 * Properties of entity Green_LastPlayRecordShark.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class Green_LastPlayRecordSharkDao$Properties {

    /**
     * Indexes 0 to 2 match the cursor offsets in readEntity, and no entry is flagged true because
     * no column is a key.
     */
    public final static Property NodeId = new Property(0, Long.class, "nodeId", false, "NODE_ID");
    public final static Property CourseId = new Property(1, Long.class, "courseId", false, "COURSE_ID");
    public final static Property LastPos = new Property(2, Integer.class, "lastPos", false, "LAST_POS");
}
