/*
 * Receives the WeekDayBean of the day cell the user tapped.
 */
package com.ixleria.android.fudaofuwu.weekview;

public interface WeekDayItemClickCallback {
    void onDayItemClick(WeekDayBean weekDayBean);
}
