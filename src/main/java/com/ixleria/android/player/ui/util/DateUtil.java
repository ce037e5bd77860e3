/*
 * Formats millisecond timestamps as text with a caller-supplied SimpleDateFormat pattern;
 * formatNow applies it to the current system time.
 */
package com.ixleria.android.player.ui.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil {

  static final String TAG = DateUtil.class.getName();

  /**
   * 默认时区
   */
  public final static TimeZone timeZone= TimeZone.getTimeZone("Asia/Shanghai");
  /** Whether the text is null or empty. */
  public static boolean isEmpty(String text) {
    return text == null || text.length() == 0;
  }

  public static String formatNow(String formatStr) {
    long timeMillis = System.currentTimeMillis();
    return format(timeMillis, formatStr);
  }

  public static String format(long timeMillis, String formatStr) {
    // A new formatter is built on each call, so no formatter is shared between threads. It formats
    // in the default time zone, because none is set on it, and an invalid pattern throws
    // IllegalArgumentException.
    SimpleDateFormat format = new SimpleDateFormat(formatStr);
    return format.format(new Date(timeMillis));
  }
}
