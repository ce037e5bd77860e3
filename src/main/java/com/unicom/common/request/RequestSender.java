/*
 * Sends a request whose parameters are joined into one key=value string, encrypted by
 * CryptoUtils.encryptAes and sent URL-encoded as the single "code" parameter, next to
 * platform=android. The request is built through RequestFactory, tagged with the protocol chosen
 * at construction, and queued with the caller's callback.
 */
package com.unicom.common.request;

import android.text.TextUtils;

import com.unicom.common.http.RequestFactory;
import com.unicom.common.http.request.RequestBuilder;
import com.unicom.common.http.callback.ResponseCallback;
import com.unicom.common.encrypt.CryptoUtils;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

public class RequestSender<T> {

    /**
     * Shared by every instance; while it is empty, no User-Agent header is set.
     */
    public static String userAgent = "";
    private String protocol = "HTTP";

    /**
     * A null or empty protocol keeps the "HTTP" default.
     */
    public RequestSender(String protocol) {
        if (!TextUtils.isEmpty(protocol)) {
            this.protocol = protocol;
        }
    }

    public void request(String url, Map<String, Object> params, ResponseCallback<T> callback) {
        if (TextUtils.isEmpty(url)) {
            throw new NullPointerException("url must not be empty!");
        }

        RequestBuilder builder = RequestFactory.createRequest();
        builder.url(url);

        if (!TextUtils.isEmpty(userAgent)) {
            builder.header("User-Agent", userAgent);
        }

        builder.tag((Object) protocol);
        StringBuffer body = new StringBuffer();
        if (params != null) {
            Iterator<Map.Entry<String, Object>> iter = params.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, Object> entry = iter.next();

                String key = entry.getKey();
                Object val = entry.getValue();
                // Each entry becomes key=value followed by ';', so {a=1, b=null} gives "a=1;b=;".
                // The order follows the map's iteration order.
                body.append(String.format("%s=%s;", key, val == null ? "" : val.toString()));
            }
        }

        // Drops the final ';', so the example becomes "a=1;b=". A null or empty map leaves the
        // body empty, and encryptAes then returns "".
        if (body.length() > 0) {
            body.deleteCharAt(body.length() - 1);
        }

        try {
            builder.param("code", URLEncoder.encode(CryptoUtils.encryptAes(body.toString()), "UTF-8"));
            builder.param("platform", URLEncoder.encode("android", "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        builder.build().enqueue(callback);
    }
}
