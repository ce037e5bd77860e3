package com.core.http;

import okhttp3.OkHttpClient;

/**
 * OkHttp客户端持有者
 * 用于管理OkHttp客户端实例
 * 采用单例模式确保客户端实例的唯一性
 */
public class HttpClientHolder {
    /** OkHttp客户端实例 */
    private static OkHttpClient client = new OkHttpClient();

    /**
     * 获取OkHttp客户端实例
     * @return OkHttp客户端实例
     */
    public static OkHttpClient getClient() {
        // One shared client, so every request reuses the same connection pool and dispatcher.
        return client;
    }
}
