package com.ixleria.greendao.dao;

import org.greenrobot.greendao.Property;

/**
 * Ordinals 0 and 1 match the column order in Green_BoughtListDao, and User_id is the key.
 */
public class Green_BoughtListDao$Properties {

    public final static Property User_id = new Property(0, String.class, "user_id", true, "USER_ID");

    public final static Property BoughtList_content = new Property(1, String.class, "boughtList_content", false, "BOUGHT_LIST_CONTENT");
}
