/*
 * Holds a server reply that lists remedial-lesson applications, built on BaseResponseMode. The
 * top-level obj carries a single isCanRemedy flag and a list of records. Each record keeps ids,
 * the original class name, time strings, a failure reason, two progress flags, a numeric status
 * and a coach order id. Times stay as unparsed strings, and getStatusStr is the only place that
 * turns the numeric status into display text.
 */
package com.ixleria.android.fudaofuwu.model;

import com.ixleria.android.BaseResponseMode;

import java.util.List;

public class RemedialRecordResponse extends BaseResponseMode {

    /**
     * getObj() returns null until this field is set.
     */
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean {

        private boolean isCanRemedy;
        /**
         * This field is null until setRecordList is called, and the getter returns the list itself
         * rather than a copy, so changes made through the returned list affect this object.
         */
        private List<RecordListBean> recordList;

        public List<RecordListBean> getRecordList() {
            return recordList;
        }

        public void setRecordList(List<RecordListBean> recordList) {
            this.recordList = recordList;
        }

        public boolean isCanRemedy() {
            return isCanRemedy;
        }

        /**
         * The setter drops the "is" prefix while the getter keeps it, and both read or write the
         * same isCanRemedy field.
         */
        public void setCanRemedy(boolean canRemedy) {
            isCanRemedy = canRemedy;
        }

        public static class RecordListBean {

            private long lessonRemedyApplyId;
            private long lessonRecordId;
            private String originClassName;
            /**
             * startTime, endTime and applyTime are stored as strings, with no parsing or format
             * check here.
             */
            private String startTime;
            private String endTime;
            private String applyTime;
            private String failedReason;
            private boolean isGoRemedy;
            private boolean isRemedyDone;
            private int status;
            private long coachOrderId;

            public String getApplyTime() {
                return applyTime;
            }

            public void setApplyTime(String applyTime) {
                this.applyTime = applyTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public String getFailedReason() {
                return failedReason;
            }

            public void setFailedReason(String failedReason) {
                this.failedReason = failedReason;
            }

            /**
             * The pairs isIsGoRemedy/setIsGoRemedy and isGoRemedy/setGoRemedy read and write the
             * same field, so callers can use either pair.
             */
            public boolean isIsGoRemedy() {
                return isGoRemedy;
            }

            public void setIsGoRemedy(boolean isGoRemedy) {
                this.isGoRemedy = isGoRemedy;
            }

            public boolean isGoRemedy() {
                return isGoRemedy;
            }

            public void setGoRemedy(boolean goRemedy) {
                isGoRemedy = goRemedy;
            }

            public long getLessonRecordId() {
                return lessonRecordId;
            }

            public void setLessonRecordId(long lessonRecordId) {
                this.lessonRecordId = lessonRecordId;
            }

            public String getOriginClassName() {
                return originClassName;
            }

            public void setOriginClassName(String originClassName) {
                this.originClassName = originClassName;
            }

            public String getStartTime() {
                return startTime;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public long getCoachOrderId() {
                return coachOrderId;
            }

            public void setCoachOrderId(long coachOrderId) {
                this.coachOrderId = coachOrderId;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public long getLessonRemedyApplyId() {
                return lessonRemedyApplyId;
            }

            public void setLessonRemedyApplyId(long lessonRemedyApplyId) {
                this.lessonRemedyApplyId = lessonRemedyApplyId;
            }

            public boolean isRemedyDone() {
                return isRemedyDone;
            }

            public void setRemedyDone(boolean remedyDone) {
                isRemedyDone = remedyDone;
            }

            /**
             * Maps status 1, 2 and 3 to three fixed labels, and maps any other value, including
             * the default 0 of an unset field, to an empty string; for example, status 2 returns
             * the second label.
             */
            public String getStatusStr() {
                if (status == 1) {
                    return "审核中";
                } else if (status == 2) {
                    return "审核已通过";
                } else if (status == 3) {
                    return "未通过";
                }
                return "";
            }
        }
    }
}
