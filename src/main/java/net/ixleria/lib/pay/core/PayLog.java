package net.ixleria.lib.pay.core;

import android.util.Log;

/**
 * Log of the payment library.
 */
public class PayLog {
    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
