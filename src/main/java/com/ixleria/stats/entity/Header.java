/*
 * Mutable holder for the header fields shared by every message, filled through setters and read
 * through getters, with no checks between fields. Each string starts null and the timestamp starts
 * at 0 until set. Because the class implements Serializable without declaring a serialVersionUID,
 * the runtime derives one from the class shape, so adding, removing or renaming a field changes
 * that id.
 */
package com.ixleria.stats.entity;

import java.io.Serializable;

/**
 * 包头实体类，包含公共的消息头
 *
 */
@SuppressWarnings("unused")
public class Header implements Serializable {

    //应用id
    private String appId;
    //时间戳
    private long timestamp;
    //唯一标识
    private String deviceId;
    //操作系统版本
    private String osVersion;
    //机型
    private String model;
    //渠道号
    private String channel;
    //网络类型
    private String networkType;
    //屏幕尺寸
    private String screenSize;
    //语言，本地化配置
    private String language;
    //用户id
    private String userId;
    //会话id
    private String sessionId;
    //应用版本号
    private String appVersion;


    /**
     * Getters return the stored reference as it is, with no copy or default, so callers must
     * handle null for any field that was never set.
     */
    public String getAppId() {
        return appId;
    }

    /**
     * Setters store the argument without validation, so a null or empty string is kept as given
     * and a later call replaces the earlier value.
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Any long is accepted, including 0 or negative values, and no unit or range is enforced here.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    /**
     * channel is stored and carried through serialization, but this class declares no getter for
     * it, unlike the other fields.
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getScreenSize() {
        return screenSize;
    }

    public void setScreenSize(String screenSize) {
        this.screenSize = screenSize;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * userId and sessionId are set independently, so a header can carry a session with no user or
     * the reverse.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
