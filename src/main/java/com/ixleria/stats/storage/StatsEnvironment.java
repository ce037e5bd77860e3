package com.ixleria.stats.storage;

import android.content.Context;

/**
 * The host app's environment for the stats library: its log level is the app's BuildConfig.API_ENV
 * (3 is the release environment, which turns logging off).
 */
public class StatsEnvironment {

    public static byte getLogLevel(Context context) {
        try {
            Class<?> buildConfig = Class.forName(context.getPackageName() + ".BuildConfig");
            return ((Number) buildConfig.getField("API_ENV").get(null)).byteValue();
        } catch (Exception e) {
            return 3;
        }
    }
}
