package com.ixleria.android.model;

import java.io.Serializable;

/**
 * The signed-in user, as the login answer carries it (UserInfo.obj) and as it is kept in the USER table.
 */
public class User implements Serializable {

    private Long id;
    private long user_id;
    private String user_name;
    private String sid;
    private String email;
    private String mobile_number;
    private String binding_email;
    private String binding_mobile;
    private String qq_number;
    private String real_name;
    private String sex;
    private String headImage;
    private String countryCode;
    private String countryKey;
    private boolean isRealNameLocked;
    private boolean isBindQQ;
    private boolean isBindWechat;
    private boolean isBindWeibo;
    private boolean isBindBaidu;

    public User() {
    }

    public User(Long id, long user_id, String user_name, String sid, String email, String mobile_number, String binding_email, String binding_mobile, String qq_number, String real_name, String sex, String headImage, String countryCode, String countryKey, boolean isRealNameLocked, boolean isBindQQ, boolean isBindWechat, boolean isBindWeibo, boolean isBindBaidu) {
        this.id = id;
        this.user_id = user_id;
        this.user_name = user_name;
        this.sid = sid;
        this.email = email;
        this.mobile_number = mobile_number;
        this.binding_email = binding_email;
        this.binding_mobile = binding_mobile;
        this.qq_number = qq_number;
        this.real_name = real_name;
        this.sex = sex;
        this.headImage = headImage;
        this.countryCode = countryCode;
        this.countryKey = countryKey;
        this.isRealNameLocked = isRealNameLocked;
        this.isBindQQ = isBindQQ;
        this.isBindWechat = isBindWechat;
        this.isBindWeibo = isBindWeibo;
        this.isBindBaidu = isBindBaidu;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public String getBinding_email() {
        return binding_email;
    }

    public void setBinding_email(String binding_email) {
        this.binding_email = binding_email;
    }

    public String getBinding_mobile() {
        return binding_mobile;
    }

    public void setBinding_mobile(String binding_mobile) {
        this.binding_mobile = binding_mobile;
    }

    public String getQq_number() {
        return qq_number;
    }

    public void setQq_number(String qq_number) {
        this.qq_number = qq_number;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryKey() {
        return countryKey;
    }

    public void setCountryKey(String countryKey) {
        this.countryKey = countryKey;
    }

    public boolean getIsRealNameLocked() {
        return isRealNameLocked;
    }

    public void setIsRealNameLocked(boolean isRealNameLocked) {
        this.isRealNameLocked = isRealNameLocked;
    }

    public boolean getIsBindQQ() {
        return isBindQQ;
    }

    public void setIsBindQQ(boolean isBindQQ) {
        this.isBindQQ = isBindQQ;
    }

    public boolean getIsBindWechat() {
        return isBindWechat;
    }

    public void setIsBindWechat(boolean isBindWechat) {
        this.isBindWechat = isBindWechat;
    }

    public boolean getIsBindWeibo() {
        return isBindWeibo;
    }

    public void setIsBindWeibo(boolean isBindWeibo) {
        this.isBindWeibo = isBindWeibo;
    }

    public boolean getIsBindBaidu() {
        return isBindBaidu;
    }

    public void setIsBindBaidu(boolean isBindBaidu) {
        this.isBindBaidu = isBindBaidu;
    }

}
