/*
 * Holds one booked lesson as a plain Serializable bean with no logic. It carries the id, the
 * times, the subject and teacher names, int codes for type and status, and the contact fields.
 * TutorRecordsListResponse.RecordListBean extends it, so a field added here also appears in those
 * records and changes their serialized form.
 */
package com.ixleria.android.fudaofuwu.model;

import java.io.Serializable;

/**
 * A booked tutoring lesson as the lesson lists send it: the day's lessons (ClassListResponse) and
 * the booking records (TutorRecordsListResponse) each add their own fields to it.
 */
public class LessonRecordBean implements Serializable {
    /**
     * A long id that reads 0 when unset.
     */
    private long lessonRecordId;
    /**
     * startTime and endTime are longs here, whereas CourseTimeListResponse and TimeListBean keep
     * times as text.
     */
    private long startTime;
    private long endTime;
    private String subjectName;
    private String teacherName;
    private int coachType;
    /**
     * coachStatus and dataStatus are plain int codes. Nothing here checks their range, and both
     * read 0 when unset.
     */
    private int coachStatus;
    private int dataStatus;
    private String phone;
    private String skype;
    private String qQ;

    public long getLessonRecordId() {
        return lessonRecordId;
    }

    public void setLessonRecordId(long lessonRecordId) {
        this.lessonRecordId = lessonRecordId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public int getCoachType() {
        return coachType;
    }

    public void setCoachType(int coachType) {
        this.coachType = coachType;
    }

    public int getCoachStatus() {
        return coachStatus;
    }

    public void setCoachStatus(int coachStatus) {
        this.coachStatus = coachStatus;
    }

    public int getDataStatus() {
        return dataStatus;
    }

    public void setDataStatus(int dataStatus) {
        this.dataStatus = dataStatus;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSkype() {
        return skype;
    }

    public void setSkype(String skype) {
        this.skype = skype;
    }

    /**
     * The accessors for qQ are getqQ and setqQ here, not getQQ and setQQ as in the response beans.
     */
    public String getqQ() {
        return qQ;
    }

    public void setqQ(String qQ) {
        this.qQ = qQ;
    }
}
