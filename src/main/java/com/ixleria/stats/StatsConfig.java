package com.ixleria.stats;

import android.content.Context;
import android.provider.Settings;

import java.io.File;

/**
 * Filled by StatsTracker.init. Before init, logLevel is 0, which logBodyResult treats as logging
 * enabled.
 */
public class StatsConfig {
    public static String deviceKey;
    public static byte logLevel;
    public static File cacheDir;
    public static File filesDir;
    public static File externalDir;

    /**
     * The device id sent with posted logs: the Android id (the IMEI needs a phone permission).
     */
    public static String getImei(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
