package com.ixleria.greendao.dao;

import org.greenrobot.greendao.Property;

/**
 * Properties of entity CatgoryList.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class CatgoryListDao$Properties {
    /**
     * The index and column name must stay in step with createTable and the readEntity offsets.
     * Only the PRIMARY KEY column carries true.
     */
    public final static Property Category_id = new Property(0, Long.class, "category_id", true, "CATEGORY_ID");
    public final static Property Category_content = new Property(1, String.class, "category_content", false, "CATEGORY_CONTENT");
}
