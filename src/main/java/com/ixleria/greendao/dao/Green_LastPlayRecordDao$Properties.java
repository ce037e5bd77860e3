package com.ixleria.greendao.dao;

import org.greenrobot.greendao.Property;

/**
 * Properties of entity Green_LastPlayRecord.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class Green_LastPlayRecordDao$Properties {

    /**
     * The numbers 0 to 2 follow the column positions used by readEntity. Every flag is false, as
     * the table has no primary key.
     */
    public final static Property Cu_id = new Property(0, Long.class, "cu_id", false, "CU_ID");
    public final static Property KnowledgeId = new Property(1, String.class, "knowledgeId", false, "KNOWLEDGE_ID");
    public final static Property LastPos = new Property(2, Integer.class, "lastPos", false, "LAST_POS");
}
