package com.ixleria.greendao.dao;

import org.greenrobot.greendao.Property;

/**
 * Properties of entity Green_OrderList.
 */
public class Green_OrderListDao$Properties {
    /**
     * Ordinals 0 and 1 and the column names follow the CREATE TABLE order.
     */
    public static final Property User_id = new Property(0, String.class, "user_id", true, "USER_ID");
    public static final Property OrderList_content = new Property(1, String.class, "orderList_content", false, "ORDER_LIST_CONTENT");
}
