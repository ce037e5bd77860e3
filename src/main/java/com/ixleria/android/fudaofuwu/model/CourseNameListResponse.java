/*
 * Holds the list of courses a make-up lesson may be requested for. Each entry pairs a course name
 * with the coachOrderId that goes with it. The answer, obj and the entries are all Serializable
 * and are null until set.
 */
package com.ixleria.android.fudaofuwu.model;

import com.ixleria.android.BaseResponseMode;

import java.io.Serializable;
import java.util.List;

/**
 * Courses a make-up lesson can be applied for (/ixleria/coach/student/course/list).
 */
public class CourseNameListResponse extends BaseResponseMode implements Serializable {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean implements Serializable {
        /**
         * May be null or empty; callers must handle both before offering a choice.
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
             * A long, so it holds ids beyond the int range; it reads 0 when unset.
             */
            private long coachOrderId;
            private String courseName;

            public long getCoachOrderId() {
                return coachOrderId;
            }

            public void setCoachOrderId(long coachOrderId) {
                this.coachOrderId = coachOrderId;
            }

            public String getCourseName() {
                return courseName;
            }

            public void setCourseName(String courseName) {
                this.courseName = courseName;
            }
        }
    }
}
