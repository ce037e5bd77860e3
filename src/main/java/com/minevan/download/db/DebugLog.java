/*
 * Logs text at info level, prefixed with the caller's file name, method name and line number, read
 * from the stack frame one above log.
 */
package com.minevan.download.db;

import android.util.Log;

public class DebugLog {
	public static boolean enabled = true;

	public static void log(String text) {
		if (enabled) {
			StackTraceElement element = new Throwable().getStackTrace()[1];
			Log.i("Acme3 MINEVAN", String.format("[%s][%s]%s[%s]",
					element.getFileName(), element.getMethodName(),
					element.getLineNumber(), text));
		}
	}
}
