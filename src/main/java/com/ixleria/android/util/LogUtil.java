/*
 * Thin static wrappers over android.util.Log with several names per level: d and debug log at
 * debug, info and log at info, print at verbose, error at error; each keeps the caller's tag.
 */
package com.ixleria.android.util;

import android.util.Log;

/**
 * Log lines of the older screens, each under the tag its caller names.
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        // String.valueOf makes a null message log as "null".
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void print(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
