/*
 * Holds the answer that explains a failed lesson. It combines the inherited BaseResponseMode part
 * with an ObjBean that carries the failure reason, the booked time, the subject, the teacher and
 * the contact fields. Both classes are Serializable and neither declares a serialVersionUID.
 * Adding, removing or renaming a field therefore changes the computed one, and copies serialized
 * before the change no longer read back.
 */
package com.ixleria.android.fudaofuwu.model;

import com.ixleria.android.BaseResponseMode;

import java.io.Serializable;
import java.util.List;

/**
 * Why a lesson failed (/ixleria/coach/student/failure/reason).
 */
public class CoachFailResponse extends BaseResponseMode implements Serializable {
    /**
     * Stays null when nothing sets it, so callers must check it before reading the fields below.
     */
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    /**
     * Static nested, so it holds no reference to the outer response and serializes on its own.
     */
    public static class ObjBean implements Serializable {
        private String failureReason;
        /**
         * Kept as text, unlike the long times of LessonRecordBean.
         */
        private String reserveTime;
        /**
         * A bare int code that reads 0 until set.
         */
        private int coachType;
        private String phone;
        private String skype;
        private String qQ;
        private String subjectName;
        private String teacherName;

        public String getFailureReason() {
            return failureReason;
        }

        public void setFailureReason(String failureReason) {
            this.failureReason = failureReason;
        }

        public String getReserveTime() {
            return reserveTime;
        }

        public void setReserveTime(String reserveTime) {
            this.reserveTime = reserveTime;
        }

        public int getCoachType() {
            return coachType;
        }

        public void setCoachType(int coachType) {
            this.coachType = coachType;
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
         * The accessors for qQ are named getQQ and setQQ here, but getqQ and setqQ in
         * LessonRecordBean.
         */
        public String getQQ() {
            return qQ;
        }

        public void setQQ(String qQ) {
            this.qQ = qQ;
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
    }
}
