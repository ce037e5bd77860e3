/*
 * Holds the student's lessons grouped by day, parsed from the class-list answer, and lets each day
 * act as a page of a pager: a day names its own render, TodayCourseListRender, which draws that
 * day's records. Records extend the shared LessonRecordBean with one extra flag, isRemedy.
 */
package com.ixleria.android.fudaofuwu.model;

import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.fudaofuwu.todaycourse.TodayCourseListRender;
import com.ixleria.android.pager.PageRender;
import com.ixleria.android.pager.RenderProvider;

import java.io.Serializable;
import java.util.List;

/**
 * The student's lessons by day (/ixleria/coach/student/class/list): two weeks of dates, each with its booked lessons.
 */
public class ClassListResponse extends BaseResponseMode implements Serializable {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean implements Serializable {
        private List<DateListBean> dateList;

        public List<DateListBean> getDateList() {
            return dateList;
        }

        public void setDateList(List<DateListBean> dateList) {
            this.dateList = dateList;
        }

        /** One day's page of the lesson pager: rendered by TodayCourseListRender. */
        public static class DateListBean implements Serializable, RenderProvider {
            /**
             * A new render object is made on every call; nothing is cached, so each caller gets
             * its own.
             */
            @Override
            public PageRender getRender() {
                return new TodayCourseListRender();
            }

            private String dayVal;
            private String week;
            /**
             * Taken from the answer as given; nothing here compares dayVal to the device clock.
             */
            private boolean today;
            /**
             * Nothing here creates the list, so a day built without one returns null from
             * getRecordList.
             */
            private List<RecordListBean> recordList;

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

            public boolean isToday() {
                return today;
            }

            public void setToday(boolean today) {
                this.today = today;
            }

            public List<RecordListBean> getRecordList() {
                return recordList;
            }

            public void setRecordList(List<RecordListBean> recordList) {
                this.recordList = recordList;
            }

            public static class RecordListBean extends LessonRecordBean {
                /**
                 * The field isRemedy gets the accessor isIsRemedy, the bean-style name for a
                 * boolean field that already starts with is.
                 */
                private boolean isRemedy;

                public boolean isIsRemedy() {
                    return isRemedy;
                }

                public void setIsRemedy(boolean isRemedy) {
                    this.isRemedy = isRemedy;
                }
            }
        }
    }
}
