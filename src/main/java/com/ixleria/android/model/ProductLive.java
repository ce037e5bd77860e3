/*
 * Models the answer listing a product's live lessons as a list of groups, each named and holding
 * its lessons with id, name, teacher and times. Every field has only a getter, so the objects are
 * filled by deserialization and only read afterwards.
 */
package com.ixleria.android.model;

import com.ixleria.android.BaseResponse;

import java.util.List;

/**
 * 产品直播课: the live groups of a product, each with its live lessons.
 */
public class ProductLive extends BaseResponse {

    /**
     * May be null or empty; the order of groups is kept as received.
     */
    private List<LiveCourseGroup> obj;

    public List<LiveCourseGroup> getObj() {
        return obj;
    }

    public static class LiveCourseGroup {
        private String name;
        /**
         * Each group's lesson list can also be null, independent of the outer list.
         */
        private List<LiveCourseUnit> liveCourseUnit;

        public String getName() {
            return name;
        }

        public List<LiveCourseUnit> getLiveCourseUnit() {
            return liveCourseUnit;
        }

        /** 直播课次 */
        public static class LiveCourseUnit {
            /**
             * Lesson id is a long, wider than the int ids used by other live models.
             */
            private long id;
            private String name;
            private String teacherName;
            //开始、结束时间 (毫秒)
            private long startTime;
            /**
             * Like startTime, endTime is not checked against it here.
             */
            private long endTime;

            public long getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getTeacherName() {
                return teacherName;
            }

            public long getStartTime() {
                return startTime;
            }

            public long getEndTime() {
                return endTime;
            }
        }
    }
}
