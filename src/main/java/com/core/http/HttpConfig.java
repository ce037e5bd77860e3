package com.core.http;

import okhttp3.MediaType;

/**
 * HTTP服务配置类
 * 用于管理HTTP服务的基础配置信息
 * 包含基础URL和备用URL配置
 */
public class HttpConfig {
    // 基础服务地址
    public static String baseUrl = "http://**************";
    // 备用服务地址
    public static String backupUrl = "http://**********";
    // JSON媒体类型
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
}
