package com.ixleria.greendao.dao;

import org.greenrobot.greendao.f;

/**
 * Properties of entity IxleriaVideoPlayRecord.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class IxleriaVideoPlayRecordDao$Properties {
    /**
     * The key column is lowercase "_id" at ordinal 0, the column readKey reads.
     */
    public final static f Id = new f(0, Long.class, "id", true, "_id");
    public final static f Sid = new f(1, String.class, "sid", false, "SID");
    public final static f Cu_id = new f(2, long.class, "cu_id", false, "CU_ID");
    public final static f Account_id = new f(3, String.class, "account_id", false, "ACCOUNT_ID");
    public final static f RecordId = new f(4, String.class, "recordId", false, "RECORD_ID");
}
