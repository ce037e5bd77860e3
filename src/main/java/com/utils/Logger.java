/*
 * Writes log lines under the tag "koo ", prefixed with the caller's file, method and line taken
 * from a fresh stack trace. reportLog sends titled reports to RemoteLogger with the current user's
 * id.
 */
package com.utils;

import android.util.Log;

import com.core.logging.RemoteLogger;
import com.widget.KooData;

public class Logger {

    /**
     * Public switch; when it is false, the three log methods return without building a stack
     * trace.
     */
    public static boolean debugEnabled = true;

    public static void logInfo(String message) {
        if (debugEnabled) {
            Throwable ex = new Throwable();
            StackTraceElement[] stackElements = ex.getStackTrace();
            // Index 0 is this method, where the Throwable was created, so index 1 is its caller.
            // Output looks like "[Foo.java][bar]42[msg]".
            StackTraceElement element = stackElements[1];
            Log.i("koo ", String.format("[%s][%s]%s[%s]", element.getFileName(), element.getMethodName(), element.getLineNumber(), message));
        }
    }

    public static void logDebug(String message) {
        if (debugEnabled) {
            Throwable ex = new Throwable();
            StackTraceElement[] stackElements = ex.getStackTrace();
            StackTraceElement element = stackElements[1];
            Log.d("koo ", String.format("[%s][%s]%s[%s]", element.getFileName(), element.getMethodName(), element.getLineNumber(), message));
        }
    }

    public static void logError(String message) {
        if (debugEnabled) {
            Throwable ex = new Throwable();
            StackTraceElement[] stackElements = ex.getStackTrace();
            StackTraceElement element = stackElements[1];
            Log.e("koo ", String.format("[%s][%s]%s[%s]", element.getFileName(), element.getMethodName(), element.getLineNumber(), message));
        }
    }

    public static void reportLog(String title, String message)
    {
        // The user id is empty when the VOD service has no local user. The title gets an
        // "android-" prefix, and level 0 is passed as is.
        RemoteLogger.log(0, KooData.getInstance().getVodService().GetLocalUser() != null ? KooData.getInstance().getVodService().GetLocalUser().getUserId() : "", "android-" + title, message);
    }

}
