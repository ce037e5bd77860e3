package com.ixleria.greendao.dao;

import org.greenrobot.greendao.Property;

/**
 * Properties of entity IxleriaVideoPlayRecord.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class IxleriaVideoPlayRecordDao$Properties {
    /**
     * The key column is lowercase "_id" at ordinal 0, the column readKey reads.
     */
    public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    public final static Property Sid = new Property(1, String.class, "sid", false, "SID");
    public final static Property Cu_id = new Property(2, long.class, "cu_id", false, "CU_ID");
    public final static Property Account_id = new Property(3, String.class, "account_id", false, "ACCOUNT_ID");
    public final static Property RecordId = new Property(4, String.class, "recordId", false, "RECORD_ID");
}
