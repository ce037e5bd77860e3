/*
 * Static answers about connectivity and the device, mostly passed straight on to AppUtils,
 * CommonUtils and the network library's NetworkUtils, so several pairs of methods give the same
 * result. The Wi-Fi checks and the type names read the active network through the context given,
 * via activeNetwork. Device facts come from android.os.Build or CommonUtils.
 */
package com.ixleria.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.ixleria.android.utils.AppUtils;
import com.ixleria.android.utils.CommonUtils;

import net.ixleria.lib.net.NetworkUtils;

/**
 * Network state and device facts for the older screens; most of it is answered by
 * utils.AppUtils, utils.CommonUtils and net.ixleria.lib.net.NetworkUtils.
 */
public class NetworkUtil {

    /**
     * Without a context the check goes to AppUtils, which reads the application context; the
     * context overloads go to NetworkUtils instead.
     */
    public static boolean isNetworkAvailable() {
        return AppUtils.isNetworkConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    public static boolean isNetworkConnected() {
        return AppUtils.isNetworkConnected();
    }

    public static boolean isConnected(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        // True only when there is an active network, it is connected and it is Wi-Fi; a connected
        // mobile network gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifiConnected(Context context) {
        return isWifi(context);
    }

    /** The active network's type and subtype names, "Unknown" for each when there is none. */
    public static String[] getNetworkInfo(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            // A disconnected active network counts as none, so both entries are "Unknown".
            return new String[]{"Unknown", "Unknown"};
        }
        return new String[]{info.getTypeName(), info.getSubtypeName()};
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager yields null, which each caller treats as no network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static String getAppVersion() {
        return CommonUtils.getAppVersion();
    }

    public static String getVersionName() {
        return CommonUtils.getAppVersion();
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getDeviceId() {
        return CommonUtils.getDeviceId();
    }

    public static String getIpAddress() {
        return CommonUtils.getIpAddress();
    }

    public static String getLocalIp() {
        return CommonUtils.getIpAddress();
    }

    public static String ping(String host, boolean ipv6) {
        return CommonUtils.ping(host, ipv6);
    }
}
