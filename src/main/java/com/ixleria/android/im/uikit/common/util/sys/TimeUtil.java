/*
 * Parses "yyyy-MM-dd" text into milliseconds at midnight in the default time zone, then reads the
 * fields through a Calendar in that same zone. A failed parse comes back as -1, and each method
 * that takes text turns it into its own fallback: the input itself, an empty string, or 0.
 */
package com.ixleria.android.im.uikit.common.util.sys;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date texts of the tutoring screens: a week day ("周一"), a date with its week day ("7月2日(周一)"),
 * today and tomorrow. Dates given as text are "yyyy-MM-dd"; times are milliseconds.
 */
public class TimeUtil {
    /**
     * Indexed by DAY_OF_WEEK - 1, because Calendar numbers Sunday as 1 and Saturday as 7.
     */
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public static String getWeekDesc(long time) {
        return WEEK[calendar(time).get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static String getDataDesc(long time) {
        Calendar c = calendar(time);
        // MONTH starts at 0, hence the +1 (July is 6 + 1 = 7).
        return (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日(" + getWeekDesc(time) + ")";
    }

    public static boolean isToday(long time) {
        return sameDay(calendar(time), Calendar.getInstance());
    }

    public static boolean isTomorrow(long time) {
        Calendar tomorrow = Calendar.getInstance();
        // Adding a day rolls over month and year ends; on Dec 31, "tomorrow" becomes Jan 1 of the
        // next year, which sameDay then compares correctly.
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        return sameDay(calendar(time), tomorrow);
    }

    /** "今天(周一)", "明天(周二)", else "7月2日(周一)"; a text that is no date comes back as it is. */
    public static String getDescOfDate(String day) {
        // Any date before the epoch in the default zone parses to a negative value and is treated
        // as not a date, so it is returned unchanged.
        long time = parse(day);
        if (time < 0) {
            return day;
        }
        if (isToday(time)) {
            return "今天(" + getWeekDesc(time) + ")";
        }
        if (isTomorrow(time)) {
            return "明天(" + getWeekDesc(time) + ")";
        }
        return getDataDesc(time);
    }

    public static String getWeekOfDate(String day) {
        long time = parse(day);
        return time < 0 ? "" : getWeekDesc(time);
    }

    public static int getDayOfDate(String day) {
        long time = parse(day);
        return time < 0 ? 0 : calendar(time).get(Calendar.DAY_OF_MONTH);
    }

    private static long parse(String day) {
        try {
            // A new formatter is made per call because SimpleDateFormat is not thread-safe. The
            // format is lenient, so "2024-13-01" rolls into January of the next year instead of
            // failing. A null day throws NullPointerException, which is also caught here.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(day).getTime();
        } catch (ParseException | NullPointerException e) {
            return -1;
        }
    }

    private static Calendar calendar(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c;
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        // Year plus day of year identify a date; both calendars use the default zone.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
