/*
 * Routes log lines to android.util.Log by level: debug, info and notice go to Log.d, warn to Log.w
 * and error to Log.e.
 */
package com.utils;

import android.util.Log;

import com.renlania.BaseClass.CUserList;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LogUtils {
    private static ExecutorService logExecutor = Executors.newSingleThreadExecutor();
    /**
     * Shared tag names that callers pass as tag.
     */
    public static String rtmpTag = "RtmptTag";
    public static String avTag = "AVTag";
    public static String mainTag = "MainTag";

    public enum LogType {
        info, debug, error, warn, fatal, notice
    }

    public static void log(LogType logType, String tag, String message) {
        switch (logType) {
            case debug:
            case info:
            case notice:
                Log.d(tag, message);
                break;
            case warn:
                Log.w(tag, message);
                break;
            case error:
                Log.e(tag, message);
                break;
            // fatal reaches this case and is not written anywhere.
            default:
                break;
        }

        if (logType != LogType.error && logType != LogType.debug && CUserList.getInstance().getLocalUser() == null) {
        }
    }
}
