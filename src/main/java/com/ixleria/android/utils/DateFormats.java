/*
 * Formats millisecond timestamps into the display patterns held in the public SimpleDateFormat
 * fields, and parses text in two of those patterns to measure hour and day gaps. Each single-value
 * formatter loads the time into the shared scratchDate and then formats it. The range methods call
 * those formatters twice and keep only the last five characters, the HH:mm part, of the end value.
 * None of the fields sets a locale or time zone, so all of them use the defaults.
 */
package com.ixleria.android.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateFormats {

    public static final SimpleDateFormat fullDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static final SimpleDateFormat dottedDate = new SimpleDateFormat("yyyy.MM.dd");
    public static final SimpleDateFormat monthDayTimeChinese = new SimpleDateFormat("MM月dd日HH:mm");
    public static final SimpleDateFormat monthDayTimeSpaced = new SimpleDateFormat("MM月dd日 HH:mm");
    public static final SimpleDateFormat dateTimeSeconds = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat monthDayChinese = new SimpleDateFormat("MM月dd日");
    public static final SimpleDateFormat dayOfMonthChinese = new SimpleDateFormat("dd日");
    public static final SimpleDateFormat isoDate = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
    public static final SimpleDateFormat hourMinute = new SimpleDateFormat("HH:mm");
    public static final SimpleDateFormat shortDateTime = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * Shared Date instance reused by the format methods.
     */
    public static final Date scratchDate = new Date();

    public static String formatDateTime(long date) {
        // Every formatter sets scratchDate before formatting, so a value left from an earlier call
        // never reaches a result.
        scratchDate.setTime(date);
        return fullDateTime.format(scratchDate);
    }

    public static String formatDate(long date) {
        scratchDate.setTime(date);
        return dottedDate.format(scratchDate);
    }

    public static String formatYear(long date) {
        scratchDate.setTime(date);
        return yearFormat.format(scratchDate);
    }

    public static String formatMonthDayTime(long date) {
        scratchDate.setTime(date);
        return monthDayTimeChinese.format(scratchDate);
    }

    public static String formatMonthDay(long date) {
        scratchDate.setTime(date);
        return monthDayChinese.format(scratchDate);
    }

    public static String formatDayOfMonth(long date) {
        scratchDate.setTime(date);
        return dayOfMonthChinese.format(scratchDate);
    }

    public static String formatIsoDate(long date) {
        scratchDate.setTime(date);
        return isoDate.format(scratchDate);
    }

    public static String formatHourMinute(long date) {
        scratchDate.setTime(date);
        return hourMinute.format(scratchDate);
    }

    public static String formatShortDateTime(long date) {
        scratchDate.setTime(date);
        return shortDateTime.format(scratchDate);
    }

    public static String formatDateRange(long start, long end) {
        String s = formatDateTime(start);
        String e = formatDateTime(end);
        // The end string from fullDateTime ends in HH:mm, so its last five characters are the end
        // time. Start 09:00 and end 10:30 give the start's full yyyy-MM-dd 09:00 followed by
        // -10:30. The end's date is dropped even when it differs from the start's.
        return s + "-" + e.substring(e.length() - 5);
    }

    public static String formatDateRangeFromStrings(String start, String end) {
        try {
            // A null string becomes 0, the epoch, rather than failing. A non-numeric string makes
            // parseLong throw; the catch below handles it and the method returns "".
            long begin = start != null ? Long.parseLong(start) : 0l;
            long endAt = end != null ? Long.parseLong(end) : 0l;
            return formatDateRange(begin, endAt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String formatMonthDayTimeRange(long start, long end) {
        String s = formatMonthDayTime(start);
        String e = formatMonthDayTime(end);
        // monthDayTimeChinese also ends in HH:mm, so the same five-character cut keeps only the
        // end time.
        return s + "-" + e.substring(e.length() - 5);
    }

    public static String formatSpacedMonthDayTimeRange(long start, long end) {
        scratchDate.setTime(start);
        String s = monthDayTimeSpaced.format(scratchDate);
        String e = formatDateTime(end);
        // The start uses the spaced month-day pattern; the end is formatted with fullDateTime only
        // to take its HH:mm tail.
        return s + "-" + e.substring(e.length() - 5);
    }

    public static String formatTimeRange(long start, long end) {
        String result = formatDateTime(start);
        String resultSub = result.substring(result.length() - 5);
        String stime = formatDateTime(end);
        // Both sides keep only HH:mm, giving for example "09:00-10:30" with no date at all.
        return resultSub + "-" + stime.substring(stime.length() - 5);
    }

    public static long hoursBetween(String startAt, String endAt) {
        long hours = 0;
        try {
            Date start = fullDateTime.parse(startAt);
            Date end = fullDateTime.parse(endAt);
            // Subtracts end from start, so the result is positive only when startAt is later.
            // Integer division truncates toward zero: 12:30 minus 10:00 is 9,000,000 ms, which
            // gives 2. Only ParseException is caught and it leaves 0, so 0 can mean unparsable
            // text or a gap under one hour.
            hours = (start.getTime() - end.getTime()) / (60 * 60 * 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return hours;
    }

    public static long daysBetween(String startAt, String endAt) {
        long days = 0;
        try {
            Date start = dateTimeSeconds.parse(startAt);
            Date end = dateTimeSeconds.parse(endAt);
            // Same order as hoursBetween, but the pattern includes seconds and a day is 86,400,000
            // ms, so a 47-hour gap gives 1.
            days = (start.getTime() - end.getTime()) / (24 * 60 * 60 * 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return days;
    }

    public static String getNowDateTime() {
        return fullDateTime.format(new Date());
    }

    public static String getNowDateTimeWithSeconds() {
        return dateTimeSeconds.format(new Date());
    }

    public static String getYesterdayDate() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        // Builds a new formatter with the same yyyy-MM-dd pattern as isoDate. Calendar.add rolls
        // the month and year back as needed, so the first of a month yields the last day of the
        // previous month.
        return new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
    }

}
