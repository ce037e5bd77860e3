/*
 * Writes info, debug and error lines to Android's Log under one tag. String.valueOf turns a null
 * message into "null".
 */
package com.ixleria.android.utils;

import android.util.Log;

/**
 * The app's log lines, all under one tag.
 */
public class LogUtils {
    private static final String TAG = "Ixleria";

    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
