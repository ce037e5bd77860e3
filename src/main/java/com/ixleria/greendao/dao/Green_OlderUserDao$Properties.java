package com.ixleria.greendao.dao;

import org.greenrobot.greendao.Property;

/**
 * Properties of entity Green_OlderUser.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class Green_OlderUserDao$Properties {

    /**
     * User_id is flagged true, matching the text primary key USER_ID.
     */
    public final static Property User_id = new Property(0, String.class, "user_id", true, "USER_ID");
    public final static Property User_content = new Property(1, String.class, "user_content", false, "USER_CONTENT");
}
