/*
 * Static lookups of device facts for the stats header: manufacturer, model, network type, screen
 * pixels and UI language. Each value is read from Android again on every call.
 */
package com.ixleria.stats.storage;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * The device facts written into the stats file header.
 */
public class DeviceInfo {

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * "wifi", "mobile", or "none" without a connection.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // "none" is returned when there is no ConnectivityManager, no active network, or the
        // network is not yet connected. Any connected type other than Wi-Fi, for example Ethernet,
        // is reported as "mobile".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /**
     * "width*height" in pixels.
     */
    public static String getScreenSize() {
        // Reads system metrics that do not depend on any activity. For example, widthPixels 1080
        // and heightPixels 1920 give "1080*1920".
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    public static String getLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }
}
