/*
 * Holds one page of booking records. Each RecordListBean is a LessonRecordBean with three more
 * fields, so it also carries the lesson's ids, times and contact fields. It is Serializable
 * through its parent.
 */
package com.ixleria.android.fudaofuwu.model;

import com.ixleria.android.BaseResponseMode;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the student's booking records (/ixleria/coach/student/reserve/list), by record kind.
 */
public class TutorRecordsListResponse extends BaseResponseMode implements Serializable {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean implements Serializable {
        /**
         * May be null or empty.
         */
        private List<RecordListBean> recordList;

        public List<RecordListBean> getRecordList() {
            return recordList;
        }

        public void setRecordList(List<RecordListBean> recordList) {
            this.recordList = recordList;
        }

        /**
         * Because it inherits from LessonRecordBean, any change to that class's fields changes
         * these records as well.
         */
        public static class RecordListBean extends LessonRecordBean {
            /**
             * remedy and showWeek are booleans that read false when unset; weekDesc is text and is
             * null when unset.
             */
            private boolean remedy;
            private String weekDesc;
            private boolean showWeek;

            public boolean isRemedy() {
                return remedy;
            }

            public void setRemedy(boolean remedy) {
                this.remedy = remedy;
            }

            public String getWeekDesc() {
                return weekDesc;
            }

            public void setWeekDesc(String weekDesc) {
                this.weekDesc = weekDesc;
            }

            public boolean isShowWeek() {
                return showWeek;
            }

            public void setShowWeek(boolean showWeek) {
                this.showWeek = showWeek;
            }
        }
    }
}
