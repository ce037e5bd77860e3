/*
 * Holds one order-list record as two nullable strings: user_id, which Green_OrderListDao uses as
 * the primary key, and the list content.
 */
package com.ixleria.greendao.dao;

public class Green_OrderList {

    /**
     * Also the DAO key: getKey returns it, and hasKey is false only while it is null; an empty
     * string still counts as a key.
     */
    private String user_id;
    private String orderList_content;

    public Green_OrderList() {
    }

    public Green_OrderList(String user_id) {
        this.user_id = user_id;
    }

    public Green_OrderList(String user_id, String orderList_content) {
        this.user_id = user_id;
        this.orderList_content = orderList_content;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getOrderList_content() {
        return orderList_content;
    }

    public void setOrderList_content(String orderList_content) {
        this.orderList_content = orderList_content;
    }

}
