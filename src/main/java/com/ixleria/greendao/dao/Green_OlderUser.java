/*
 * Plain holder pairing a user id with that user's stored content as one string; nothing here
 * parses user_content, so its format is set by whoever writes it.
 */
package com.ixleria.greendao.dao;

/** Entity of Green_OlderUserDao: the stored data of a user of an older version. */
public class Green_OlderUser {
    private String user_id;
    private String user_content;

    public Green_OlderUser() {
    }

    public Green_OlderUser(String user_id, String user_content) {
        this.user_id = user_id;
        this.user_content = user_content;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_content() {
        return user_content;
    }

    public void setUser_content(String user_content) {
        this.user_content = user_content;
    }
}
