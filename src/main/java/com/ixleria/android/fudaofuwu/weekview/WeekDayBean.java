package com.ixleria.android.fudaofuwu.weekview;

import java.io.Serializable;

/**
 * One day of the week strip: its index in the full date list, its week-day name and its date
 * ("yyyy-MM-dd"), whether it is today, has lessons, or (booking) its status (0 bookable, 1 full).
 */
public class WeekDayBean implements Serializable {
    private int position;
    private String week;
    private String numDay;
    private boolean today;
    private boolean hasCourse;
    private int status;

    public WeekDayBean(int position, String week, String numDay) {
        this.position = position;
        this.week = week;
        this.numDay = numDay;
    }

    public int getPosition() {
        return position;
    }

    public String getWeek() {
        return week;
    }

    public String getNumDay() {
        return numDay;
    }

    public boolean isToday() {
        return today;
    }

    public void setToday(boolean today) {
        this.today = today;
    }

    public boolean isHasCourse() {
        return hasCourse;
    }

    public void setHasCourse(boolean hasCourse) {
        this.hasCourse = hasCourse;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
