/*
 * With no arguments, or when formatting throws, the message is logged unformatted.
 */
package io.vov.vitamio.utils;

/** Stand-in for Vitamio's logger (format string + arguments), written to android.util.Log. */
public class Log {
	private static final String TAG = "Vitamio";

	private static String f(String msg, Object... args) {
		try {
			return args.length == 0 ? msg : String.format(msg, args);
		} catch (Exception e) {
			return msg;
		}
	}

	public static void d(String msg, Object... args) { android.util.Log.d(TAG, f(msg, args)); }
	public static void i(String msg, Object... args) { android.util.Log.i(TAG, f(msg, args)); }
	public static void e(String msg, Object... args) { android.util.Log.e(TAG, f(msg, args)); }
	public static void e(String msg, Throwable t) { android.util.Log.e(TAG, msg, t); }
}
