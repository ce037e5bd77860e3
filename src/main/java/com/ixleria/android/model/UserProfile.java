package com.ixleria.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * The user as the old sign-in and register answers give it (controllers/UserController): the
 * session, the id, e-mail, name and head image. Kept by LearningRecordStore for the next start.
 */
public class UserProfile {
    private String sid;
    @SerializedName("user_id")
    private long userId;
    private String email;
    @SerializedName("user_name")
    private String userName;
    private String head_img;

    public String getSid() {
        return sid;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }
}
