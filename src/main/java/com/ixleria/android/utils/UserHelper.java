/*
 * Static shortcuts to AppPrefs for the user id, the Wi-Fi-only download switch, and an order's
 * share times and share state, keyed by order number and product id.
 */
package com.ixleria.android.utils;

/**
 * Per-user values the course screens read, kept in AppPrefs.
 */
public class UserHelper {

    public static String getUserId() {
        return AppPrefs.getUserId();
    }

    public static boolean isOnlyWifiDownload() {
        return AppPrefs.getJustDownloadWithWifi();
    }

    public static String getShareTimes(String orderNo, long productId) {
        return AppPrefs.getShareTimes(orderNo, productId);
    }

    public static int getShareState(String orderNo, long productId) {
        return AppPrefs.getShareStatus(orderNo, productId);
    }
}
