/*
 * Tests whether one clock-time range lies inside another, both written as "HH:mm-HH:mm", by
 * turning each end into minutes since midnight and comparing with inclusive bounds.
 */
package com.ixleria.android.fudaofuwu.reservetime.util;

public class DateCompareUtil {
    //判断10:00-11:00这样的时间段是否完全落在09:00-16:00这样的时间段内
    public static boolean compareDate(String startEndTime, String compareStartEndTime) {
        String[] compareStartEnd = compareStartEndTime.split("-");
        String compareStart = compareStartEnd[0];
        String compareEnd = compareStartEnd[1];
        String[] startEnd = startEndTime.split("-");
        String start = startEnd[0];
        String end = startEnd[1];
        return compareDate(start, end, compareStart, compareEnd);
    }


    public static boolean compareDate(String start, String end, String compareStart, String compareEnd) {
        String[] s1 = start.split(":");
        String[] e1 = end.split(":");
        String[] s2 = compareStart.split(":");
        String[] e2 = compareEnd.split(":");
        int ii1 = parseMin(s1);
        int ii2 = parseMin(e1);
        int ij1 = parseMin(s2);
        int ij2 = parseMin(e2);
        // True only when both ends of the second range lie within the first, ends included; e.g.
        // outer 09:00-16:00 gives 540..960 and inner 10:00-11:00 gives 600..660, so the result is
        // true.
        return (ij1 >= ii1 && ij1 <= ii2) && (ij2 >= ii1 && ij2 <= ii2);
    }

    private static int parseMin(String[] s1) {
        int h1 = Integer.parseInt(s1[0]);
        int m1 = Integer.parseInt(s1[1]);
        return h1 * 60 + m1;
    }
}
