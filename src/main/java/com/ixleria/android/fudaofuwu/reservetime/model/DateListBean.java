/*
 * Holds one bookable day. It carries the dayVal and week text, a today flag, an int status, and
 * the teachers free that day, each a TeacherListBean with its own slots.
 */
package com.ixleria.android.fudaofuwu.reservetime.model;

import java.io.Serializable;
import java.util.List;

/**
 * One bookable day: its teachers with their free slots.
 */
public class DateListBean implements Serializable {
    private String dayVal;
    private String week;
    /**
     * The getter and setter for this field are named isIsToday and setIsToday.
     */
    private boolean isToday;
    private int status;
    /**
     * Null when unset; callers must check it before listing teachers.
     */
    private List<TeacherListBean> teacherList;

    public String getDayVal() {
        return dayVal;
    }

    public void setDayVal(String dayVal) {
        this.dayVal = dayVal;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public boolean isIsToday() {
        return isToday;
    }

    public void setIsToday(boolean isToday) {
        this.isToday = isToday;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<TeacherListBean> getTeacherList() {
        return teacherList;
    }

    public void setTeacherList(List<TeacherListBean> teacherList) {
        this.teacherList = teacherList;
    }
}
