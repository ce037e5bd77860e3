/*
 * Holds the missed lessons of one course that a make-up lesson can replace. Each entry carries the
 * originLessonRecordId of that lesson and its start and end times as text. The nested
 * CourseListBean has the same name as the one in CourseNameListResponse but different fields, so
 * imports must pick the right one.
 */
package com.ixleria.android.fudaofuwu.model;

import com.ixleria.android.BaseResponseMode;

import java.io.Serializable;
import java.util.List;

/**
 * Missed lessons of a course that a make-up lesson can replace (/ixleria/coach/student/course/class/times).
 */
public class CourseTimeListResponse extends BaseResponseMode implements Serializable {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean implements Serializable {
        /**
         * May be null or empty; check it before indexing.
         */
        private List<CourseListBean> courseList;

        public List<CourseListBean> getCourseList() {
            return courseList;
        }

        public void setCourseList(List<CourseListBean> courseList) {
            this.courseList = courseList;
        }

        public static class CourseListBean implements Serializable {
            /**
             * Defaults to 0 when not set.
             */
            private long originLessonRecordId;
            /**
             * The times are strings here, unlike the long times of LessonRecordBean, and nothing
             * in this class parses them.
             */
            private String startTime;
            private String endTime;

            public long getOriginLessonRecordId() {
                return originLessonRecordId;
            }

            public void setOriginLessonRecordId(long originLessonRecordId) {
                this.originLessonRecordId = originLessonRecordId;
            }

            public String getStartTime() {
                return startTime;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }
        }
    }
}
