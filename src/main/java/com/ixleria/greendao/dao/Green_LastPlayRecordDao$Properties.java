package com.ixleria.greendao.dao;

import org.greenrobot.greendao.f;

/**
 * Properties of entity Green_LastPlayRecord.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class Green_LastPlayRecordDao$Properties {

    /**
     * The numbers 0 to 2 follow the column positions used by readEntity. Every flag is false, as
     * the table has no primary key.
     */
    public final static f Cu_id = new f(0, Long.class, "cu_id", false, "CU_ID");
    public final static f KnowledgeId = new f(1, String.class, "knowledgeId", false, "KNOWLEDGE_ID");
    public final static f LastPos = new f(2, Integer.class, "lastPos", false, "LAST_POS");
}
