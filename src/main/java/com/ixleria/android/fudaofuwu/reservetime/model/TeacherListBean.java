package com.ixleria.android.fudaofuwu.reservetime.model;

import java.io.Serializable;
import java.util.List;

/**
 * A teacher free on a day, with the slots.
 */
public class TeacherListBean implements Serializable {
    /** Whether the row shows all of the teacher's slots (the adapter's "more" toggle). */
    public boolean isShowMore;
    private long teacherId;
    private String teacherName;
    private String minphoto;
    private List<TimeListBean> timeList;

    public long getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(long teacherId) {
        this.teacherId = teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getMinphoto() {
        return minphoto;
    }

    public void setMinphoto(String minphoto) {
        this.minphoto = minphoto;
    }

    public List<TimeListBean> getTimeList() {
        return timeList;
    }

    public void setTimeList(List<TimeListBean> timeList) {
        this.timeList = timeList;
    }
}
