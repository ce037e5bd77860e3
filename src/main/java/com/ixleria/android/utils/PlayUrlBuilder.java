/*
 * Builds signed m3u8 play URLs in three stages. buildPlayUrl collects the business ids into an
 * insertion-ordered map. addRequestParams adds host, session, client and option entries plus a
 * validation signature from NetworkManager, and the map is then URL-encoded onto
 * AppConfig.videoM3u8Url. parseTimeParam reads the time entry back out of such a URL, and
 * buildM3u8Path forms the local path of a downloaded playlist. Host domains, sid, the download
 * root and the free-flow flag all come from AppPrefs.
 */
package com.ixleria.android.utils;

import android.text.TextUtils;
import android.util.Log;

import com.ixleria.android.BaseApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.ixleria.lib.net.NetworkManager;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class PlayUrlBuilder {

    public static String buildPlayUrl(long timestamp, long productId, long nodeId, long videoId, int hlsType, int isFree, boolean isRecommend, Boolean isLiveMobile) {
        // 1.保存传递的一些必要参数
        HashMap<String, String> baseKeyMap = new LinkedHashMap<>();
        // The map is a LinkedHashMap, so these five keys keep this order in both bizKeys and the
        // final query string.
        baseKeyMap.put("courseId", productId + "");
        baseKeyMap.put("nodeId", nodeId + "");
        baseKeyMap.put("videoId", videoId + "");
        baseKeyMap.put("isFree", isFree + "");
        baseKeyMap.put("isRecommend", isRecommend ? "1" : "0");

        // 2.整理m3u8请求的参数
        Map<String, String> paramsMap = addRequestParams(baseKeyMap, isLiveMobile, timestamp, hlsType);

        Iterator iter = paramsMap.entrySet().iterator();
        List<NameValuePair> paramsList = new ArrayList<>();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            // Entries whose key or value is null are left out of the query rather than written as
            // the text null.
            if (entry != null && entry.getKey() != null && entry.getValue() != null) {
                paramsList.add(new BasicNameValuePair(entry.getKey().toString(), entry.getValue().toString()));
            }
        }
        String playUrl = PlayUrlBuilder.appendQuery(AppConfig.videoM3u8Url, paramsList);
        Log.i("JoinPlayUrl", "path : " + playUrl);
        return playUrl;
    }

    private static Map<String, String> addRequestParams(Map<String, String> basePlayKeyMap, Boolean isLiveMobile, long timestamp, int hlsType) {
        // This is computed before any other entry is added, so when called from buildPlayUrl
        // bizKeys is always courseId,nodeId,videoId,isFree,isRecommend. The map is changed in
        // place and then returned.
        basePlayKeyMap.put("bizKeys", joinKeys(basePlayKeyMap));

        // Only hls type 2 sends cdnHost; every other value, including the 0 used when no node is
        // found, sends m3u8Host.
        if (hlsType == 2) {
            basePlayKeyMap.put("cdnHost", AppPrefs.getCurrentCdnSiteDomain());
        } else {
            basePlayKeyMap.put("m3u8Host", AppPrefs.getCurrentM3u8SiteDomain());
        }
        basePlayKeyMap.put("app_id", AppConfig.getInstance().getAppId());

        basePlayKeyMap.put("sid", AppPrefs.getSid());
        basePlayKeyMap.put("consumerType", "1002001");
        basePlayKeyMap.put("time", timestamp + "");
        basePlayKeyMap.put("encrypt", "true");
        // isLiveMobile is a Boolean object, so a null argument throws NullPointerException here;
        // DownloadUrlResolver passes false.
        basePlayKeyMap.put("online", isLiveMobile.toString());
        basePlayKeyMap.put("os_type", CommonUtils.getOsName() + "_" + CommonUtils.getOsVersion());
        basePlayKeyMap.put("version", CommonUtils.getAppVersion());
        basePlayKeyMap.put("playerVersion", "2.8.0");
        basePlayKeyMap.put("videoType", "3");

        // telOpe is added only on a connected non-wifi network with the free-flow flag on. In that
        // case hlsOptionsKey lists telOpe alongside playerVersion and videoType.
        if (AppUtils.isNetworkConnected() && !AppUtils.isWifiReady() && AppPrefs.getIsLiantongFree()) {
            basePlayKeyMap.put("telOpe", "2");
            basePlayKeyMap.put("hlsOptionsKey", "playerVersion,videoType,telOpe");
        } else {
            basePlayKeyMap.put("hlsOptionsKey", "playerVersion,videoType");
        }

        // 3.生成签名
        ArrayList<NameValuePair> paramList = NetworkManager.getInstance(BaseApplication.getBaseApplication()).getParams(basePlayKeyMap);
        String validation = NetworkManager.generateSign(BaseApplication.getBaseApplication(), paramList, AppConfig.getInstance().getAppSecret());
        // validation is added after the signature is computed, so it is not among the signed
        // parameters. Any entry put after this line would also be left out of the signature.
        basePlayKeyMap.put("validation", validation);

        return basePlayKeyMap;
    }

    public static String joinKeys(Map<String, String> map) {
        Iterator iter = map.entrySet().iterator();
        StringBuilder keysBuilder = new StringBuilder();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            keysBuilder.append(entry.getKey());
            keysBuilder.append(",");
        }
        String keys = keysBuilder.toString();
        // Drops the trailing comma. An empty map leaves the builder empty, and substring(0, -1)
        // then throws StringIndexOutOfBoundsException.
        return keys.substring(0, keys.length() - 1);
    }

    public static String appendQuery(String url, List<NameValuePair> params) {
        // URLEncodedUtils writes key=value pairs joined by &, form-encoded in UTF-8, in list
        // order.
        return url + "?" + URLEncodedUtils.format(params, "UTF-8");
    }

    public static long parseTimeParam(String playUrl) {
        // Starts with the current time, so a URL with no time entry, or a non-numeric one, returns
        // now. The empty catch absorbs the NumberFormatException.
        long timeMillis = System.currentTimeMillis();
        try {
            // Takes the first run of non-& characters after time=, so ...&time=1700&encrypt=true
            // yields 1700.
            Pattern pattern = Pattern.compile("time=([^&]*)");
            Matcher matcher = pattern.matcher(playUrl);
            if (matcher.find()) {
                timeMillis = Long.valueOf(matcher.group(1));
            }
        } catch (Exception e) {

        }
        return timeMillis;
    }

    public static String buildM3u8Path(String hddPath, String basePath, long productId, long classHourId, long videoId) {
        StringBuffer desStrBuf = new StringBuffer();
        // With an empty hddPath the stored download root is used. No separator is added between
        // that root and basePath, so one of them must supply it. Example: "/sd/", "v", 1, 2, 3
        // gives /sd/v/1/2/3/3.m3u8.
        String diskPath = TextUtils.isEmpty(hddPath) ? AppPrefs.getDownloadRootPath() : hddPath;
        desStrBuf.append(diskPath);
        desStrBuf.append(basePath).append(File.separator)
                .append(productId).append(File.separator)
                .append(classHourId).append(File.separator)
                .append(videoId).append(File.separator)
                .append(videoId).append(".m3u8");
        return desStrBuf.toString();
    }
}
