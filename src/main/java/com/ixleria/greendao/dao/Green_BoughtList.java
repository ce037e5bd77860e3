/*
 * Data holder pairing a user id with one text value of bought-list content, stored by
 * Green_BoughtListDao as one row per user. Rows are keyed by user_id itself, so it must be set
 * before the object is inserted.
 */
package com.ixleria.greendao.dao;

public class Green_BoughtList {

    private String user_id;
    private String boughtList_content;

    public Green_BoughtList() {
    }

    public Green_BoughtList(String user_id) {
        this.user_id = user_id;
    }

    public Green_BoughtList(String user_id, String boughtList_content) {
        this.user_id = user_id;
        this.boughtList_content = boughtList_content;
    }

    public String getUser_id() {
        return this.user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getBoughtList_content() {
        return this.boughtList_content;
    }

    public void setBoughtList_content(String boughtList_content) {
        this.boughtList_content = boughtList_content;
    }
}
