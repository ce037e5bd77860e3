package com.ixleria.android.helper;

import com.ixleria.android.utils.AppConfig;

/**
 * Web addresses of the app's server.
 */
public class UrlHelper {

    /** A path of the server ("/web/...") as a full address on the base URL; a full address stays. */
    public static String buildUrl(String path) {
        if (path == null || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        String base = AppConfig.getInstance().getBaseUrl();
        if (base.endsWith("/") && path.startsWith("/")) {
            return base + path.substring(1);
        }
        return base + path;
    }

    /** A page address ready to load: a path of the server made full, its characters outside ASCII (and spaces) percent-encoded. */
    public static String encode(String url) {
        String full = buildUrl(url);
        if (full == null) {
            return null;
        }
        StringBuilder out = new StringBuilder();
        for (byte b : full.getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
            if (b < 0 || b == ' ') {
                out.append('%').append(String.format("%02X", b & 0xff));
            } else {
                out.append((char) b);
            }
        }
        return out.toString();
    }
}
