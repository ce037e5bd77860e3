/*
 * Holds the payload of the reservable-times response: the list of dates plus the used and total
 * reservation counts.
 */
package com.ixleria.android.fudaofuwu.reservetime.model;

import java.util.List;

public class ObjBean {
    private List<DateListBean> dateList;
    /**
     * TeacherTimeAdapter compares this with totalReserveNum to decide whether the quota is used
     * up.
     */
    private int alreadyReserveNum;
    private int totalReserveNum;

    public List<DateListBean> getDateList() {
        return dateList;
    }

    public void setDateList(List<DateListBean> dateList) {
        this.dateList = dateList;
    }

    public int getAlreadyReserveNum() {
        return alreadyReserveNum;
    }

    public void setAlreadyReserveNum(int alreadyReserveNum) {
        this.alreadyReserveNum = alreadyReserveNum;
    }

    public int getTotalReserveNum() {
        return totalReserveNum;
    }

    public void setTotalReserveNum(int totalReserveNum) {
        this.totalReserveNum = totalReserveNum;
    }
}
