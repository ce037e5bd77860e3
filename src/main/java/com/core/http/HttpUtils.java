package com.core.http;

import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * HTTP工具类
 * 提供HTTP请求的基本功能
 * 支持GET和POST请求
 */
public class HttpUtils {

    /**
     * 构建GET请求
     * @param url 请求地址
     * @return 构建好的Request对象
     */
    public static Request buildRequest(String url) {
        // Every request carries the same tag, so the tag cannot tell requests apart.
        return new Request.Builder()
                .tag("okhttp")
                .url(url)
                .build();
    }

    /**
     * 构建POST请求
     * @param url 请求地址
     * @param body 请求体数据
     * @return 构建好的Request对象
     */
    public static Request buildPostRequest(String url, RequestBody body) {
        return new Request.Builder().tag("okhttp").url(url).post(body).build();
    }

    /**
     * 发送GET请求
     * @param url 请求地址
     * @param callback 请求回调
     */
    public static void get(String url, Callback callback) {
        execute(buildRequest(url), callback);
    }

    /**
     * 执行HTTP请求
     * @param request 请求对象
     * @param callback 请求回调
     */
    public static void execute(Request request, Callback callback) {
        // enqueue returns at once; the callback runs later on an OkHttp dispatcher thread, not the
        // UI thread.
        HttpClientHolder.getClient().newCall(request).enqueue(callback);
    }

    /**
     * 发送POST请求
     * @param url 请求地址
     * @param method 请求方法（1: POST）
     * @param json JSON格式的请求体
     * @param callback 请求回调
     */
    public static void post(String url, int method, String json, Callback callback) {
        Request request = null;
        // The body is sent as application/json in UTF-8.
        RequestBody body = RequestBody.create(HttpConfig.JSON_MEDIA_TYPE, json);
        // method must be 1; no other value builds a request.
        switch (method) {
            case 1:
                request = buildPostRequest(url, body);
                break;
        }
        execute(request, callback);
    }
}
