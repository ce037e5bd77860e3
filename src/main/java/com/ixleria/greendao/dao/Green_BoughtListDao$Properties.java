package com.ixleria.greendao.dao;

import org.greenrobot.greendao.f;

/**
 * Ordinals 0 and 1 match the column order in Green_BoughtListDao, and User_id is the key.
 */
public class Green_BoughtListDao$Properties {

    public final static f User_id = new f(0, String.class, "user_id", true, "USER_ID");

    public final static f BoughtList_content = new f(1, String.class, "boughtList_content", false, "BOUGHT_LIST_CONTENT");
}
