package com.ixleria.android.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import com.ixleria.android.BaseApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Facts about the app, the device and its network, for requests, feedback and diagnostics.
 */
public class CommonUtils {

    private static Context context() {
        return BaseApplication.getBaseApplication();
    }

    private static PackageInfo packageInfo() {
        try {
            return context().getPackageManager().getPackageInfo(context().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The app's version name, "" when unknown. */
    public static String getAppVersion() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppName() {
        return String.valueOf(context().getApplicationInfo().loadLabel(context().getPackageManager()));
    }

    /** Name and version, e.g. "示例学堂_5.2.0". */
    public static String getAppInfo() {
        return getAppName() + "_" + getAppVersion();
    }

    /** The market channel from the manifest's UMENG_CHANNEL meta-data, "" when not set. */
    public static String getChannel() {
        try {
            ApplicationInfo info = context().getPackageManager().getApplicationInfo(context().getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getOsName() {
        return "Android";
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceInfo() {
        return Build.MANUFACTURER + "," + Build.MODEL;
    }

    public static String getPhoneBrand(Context context) {
        return Build.BRAND;
    }

    /** OS and app version, as the socket statistics send it: "Android_9_5.2.0". */
    public static String getClientInfo() {
        return getOsName() + "_" + getOsVersion() + "_" + getAppVersion();
    }

    public static String getDeviceId() {
        return Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static int getScreenWidth() {
        return context().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return context().getResources().getDisplayMetrics().heightPixels;
    }

    /** "wifi", "mobile" or "none". */
    public static String getNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /** The device's first non-loopback IPv4 address, "" when it has none. */
    public static String getIpAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The addresses the host name resolves to: only the first with firstOnly, else all joined by
     * ","; "" when it doesn't resolve.
     */
    public static String getHostIp(String host, boolean firstOnly) {
        try {
            InetAddress[] addresses = InetAddress.getAllByName(host);
            StringBuilder sb = new StringBuilder();
            for (InetAddress address : addresses) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(address.getHostAddress());
                if (firstOnly) {
                    break;
                }
            }
            return sb.toString();
        } catch (UnknownHostException e) {
            return "";
        }
    }

    /** The output of one ping (ping6 with ipv6) to the host, "" when it can't run. */
    public static String ping(String host, boolean ipv6) {
        StringBuilder output = new StringBuilder();
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(new String[]{ipv6 ? "ping6" : "ping", "-c", "1", "-w", "3", host});
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                output.append(line).append('\n');
            }
            process.waitFor();
        } catch (IOException e) {
            return "";
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return output.toString();
    }

    /** The round trip of a ping output, "time=12.3 ms" gives "12.3"; "" when there is none. */
    public static String parsePingTime(String pingOutput) {
        Matcher m = Pattern.compile("time=([0-9.]+)").matcher(pingOutput == null ? "" : pingOutput);
        return m.find() ? m.group(1) : "";
    }

    /** The WebView's user agent with the app and its version added. */
    public static String buildUserAgent(String userAgent) {
        return userAgent + " ixleria/" + getAppVersion();
    }
}
