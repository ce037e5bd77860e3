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
}
