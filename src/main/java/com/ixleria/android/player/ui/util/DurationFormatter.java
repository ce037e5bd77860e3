/*
 * Turns a duration in milliseconds into mm:ss, or hh:mm:ss once it reaches an hour.
 */
package com.ixleria.android.player.ui.util;

public class DurationFormatter {

  public static String formatDuration(int duration) {
    if (duration == 0) {
      return "00:00";
    } else {
      final StringBuilder mFormatBuilder = new StringBuilder();
      // Integer division drops milliseconds, so a value under 1000 also gives 00:00. For example,
      // 3,725,000 ms becomes 3725 s, which gives hour 1 and the result 01:02:05.
      int totalSeconds = duration / 1000;

      int hour = totalSeconds / 3600;
      if (hour > 0) {
        // Each part is padded to two digits. An hour of 100 or more prints every digit.
        if (hour < 10) {
          mFormatBuilder.append("0");
        }
        mFormatBuilder.append(hour);
        mFormatBuilder.append(":");
      }

      // Despite its name, this first holds the minutes within the current hour.
      int seconds = totalSeconds % 3600 / 60;
      if (seconds < 10) {
        mFormatBuilder.append("0");
      }
      mFormatBuilder.append(seconds);

      mFormatBuilder.append(":");
      seconds = totalSeconds % 3600 % 60;
      if (seconds < 10) {
        mFormatBuilder.append("0");
      }
      mFormatBuilder.append(seconds);
      return mFormatBuilder.toString();
    }
  }
}
