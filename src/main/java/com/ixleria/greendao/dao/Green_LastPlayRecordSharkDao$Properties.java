package com.ixleria.greendao.dao;

import org.greenrobot.greendao.f;

/**
 * Properties of entity Green_LastPlayRecordShark.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class Green_LastPlayRecordSharkDao$Properties {

    /**
     * Indexes 0 to 2 match the cursor offsets in readEntity, and no entry is flagged true because
     * no column is a key.
     */
    public final static f NodeId = new f(0, Long.class, "nodeId", false, "NODE_ID");
    public final static f CourseId = new f(1, Long.class, "courseId", false, "COURSE_ID");
    public final static f LastPos = new f(2, Integer.class, "lastPos", false, "LAST_POS");
}
