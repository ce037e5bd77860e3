package com.ixleria.greendao.dao;

import org.greenrobot.greendao.f;

/**
 * Properties of entity CatgoryList.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class CatgoryListDao$Properties {
    /**
     * The index and column name must stay in step with createTable and the readEntity offsets.
     * Only the PRIMARY KEY column carries true.
     */
    public final static f Category_id = new f(0, Long.class, "category_id", true, "CATEGORY_ID");
    public final static f Category_content = new f(1, String.class, "category_content", false, "CATEGORY_CONTENT");
}
