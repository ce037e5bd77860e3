/*
 * Holds one cancelled booking's details, parsed from the cancel-detail answer: the reason and
 * subject as text and the cancel, start and end times as numbers, all inside obj.
 */
package com.ixleria.android.fudaofuwu.model;

import com.ixleria.android.BaseResponseMode;

import java.io.Serializable;
import java.util.List;

/**
 * A cancelled booking (/ixleria/coach/student/cancel/detail).
 */
public class CanceledDetailResponse extends BaseResponseMode implements Serializable {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    /**
     * Serializable with its outer class, so the detail can go in a Bundle as one object.
     */
    public static class ObjBean implements Serializable {
        /**
         * Text fields stay null when never set.
         */
        private String cancelReason;
        private String subjectName;
        /**
         * The three times are longs, unlike the string times the course-time adapter has to parse,
         * so they need no conversion before formatting; an unset one is 0.
         */
        private long cancelTime;
        private long startTime;
        private long endTime;

        public String getCancelReason() {
            return cancelReason;
        }

        public void setCancelReason(String cancelReason) {
            this.cancelReason = cancelReason;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }

        public long getCancelTime() {
            return cancelTime;
        }

        public void setCancelTime(long cancelTime) {
            this.cancelTime = cancelTime;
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
    }
}
