/*
 * Turns remote log uploads on or off from a flag in a config file on the server. init clears
 * enabled and fetches the XML config asynchronously, and ConfigParser.isSpeedEnabled decides the
 * new value of the static enabled field on OkHttp's callback thread. log posts a JSON record only
 * while enabled is true, so calls made before the config response arrives are dropped. Any failed
 * or unsuccessful fetch leaves logging off.
 */
package com.core.logging;

import com.core.http.HttpUtils;
import com.utils.Logger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 远程日志记录器
 * 负责从服务器获取配置并决定是否记录远程日志
 */
public class RemoteLogger {
    // 是否启用远程日志
    public static boolean enabled = false;

    /**
     * 初始化远程日志
     * 从服务器获取配置
     */
    public static void init() {
        // Cleared first so logging stays off while the fetch is pending.
        enabled = false;
        fetchConfig();
    }

    /**
     * 从服务器获取配置
     * 通过HTTP请求获取配置文件
     */
    private static void fetchConfig() {
        String url = "http://config.example/set/set.xml";
        HttpUtils.get(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.logDebug("onFailure" + e.getMessage());
                enabled = false;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Logger.logDebug("onResponse");
                if (response.isSuccessful()) {
                    String result = response.body().string();
                    // 使用ConfigParser解析配置
                    enabled = ConfigParser.isSpeedEnabled(result);
                } else {
                    // The body of an unsuccessful response is closed unread.
                    response.close();
                    enabled = false;
                }
            }
        });
    }

    /**
     * 构建日志JSON字符串
     * @param level 日志级别
     * @param userId 用户ID
     * @param info 日志信息
     * @param model 模型信息
     * @return JSON格式的日志字符串
     */
    private static String buildLogJson(int level, String userId, String info, String model) {
        // info 与 model 经转义后写入，避免破坏JSON结构
        return String.format("{\"level\":%s,\"userId\":%s,\"info\":%s,\"model\":%s}", "" + level, userId, JSONObject.quote(info), JSONObject.quote(model));
    }

    /**
     * 记录日志
     * @param level 日志级别
     * @param userId 用户ID
     * @param info 日志信息
     * @param model 模型信息
     */
    public static void log(int level, String userId, String info, String model) {
        if (enabled) {
            String url = "http://logs.example/log/storage";
            // 1 is the only method value for which HttpUtils.post builds a POST request.
            int post = 1;
            // Only info and model are quoted; level and userId are inserted as they are, so userId
            // must already be valid JSON text, e.g. level 2 and userId "42" give
            // {"level":2,"userId":42,...}.
            String data = buildLogJson(level, userId, info, model);
            HttpUtils.post(url, post, data, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Logger.logDebug("onFailure" + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    Logger.logDebug("onResponse");
                    // Only the outcome is logged; the response body is never read.
                    response.close();
                }
            });
        }
    }
}
