/*
 * Models the answer to whether recommended courses should be offered. ObjEntity holds a
 * hasRecommend flag and a list of RecommendCourse entries; each entry names a recommendation and
 * points at a node id and course id, with a flag for whether it has video. Both obj and
 * recommendCourses start non-null, so readers get an empty entity and an empty list, not null,
 * until a setter replaces them.
 */
package com.ixleria.android.chuguo.model;

import com.ixleria.android.BaseResponseMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:是否需要推荐课程的实体类
 */
public class ChuGuoIsRecommendEntity extends BaseResponseMode {

    private ObjEntity obj = new ObjEntity();

    public ObjEntity getObj() {
        return obj;
    }

    public void setObj(ObjEntity obj) {
        this.obj = obj;
    }

    public static class ObjEntity {
        /**
         * hasRecommend : true
         * recommendCourses : [{"recommendId":0,"recommendName":"","nodeId":0,"courseId":0,
         * "hasVideo":true}]
         */

        private boolean hasRecommend;
        /**
         * Starts as an empty ArrayList. setRecommendCourses stores whatever it is given, including
         * null, which removes that guarantee.
         */
        private List<RecommendCourse> recommendCourses = new ArrayList<>();

        public boolean isHasRecommend() {
            return hasRecommend;
        }

        public void setHasRecommend(boolean hasRecommend) {
            this.hasRecommend = hasRecommend;
        }

        public List<RecommendCourse> getRecommendCourses() {
            return recommendCourses;
        }

        public void setRecommendCourses(List<RecommendCourse> recommendCourses) {
            this.recommendCourses = recommendCourses;
        }
    }

    /**
     * Declared static in the outer class rather than inside ObjEntity, so instances can be created
     * without any enclosing object.
     */
    public static class RecommendCourse {

        /**
         * The ids are long and read 0 until set. recommendName stays null until set.
         */
        private long recommendId;
        private String recommendName;
        private long nodeId;
        private long courseId;
        private boolean hasVideo;

        public long getCourseId() {
            return courseId;
        }

        public void setCourseId(long courseId) {
            this.courseId = courseId;
        }

        public boolean isHasVideo() {
            return hasVideo;
        }

        public void setHasVideo(boolean hasVideo) {
            this.hasVideo = hasVideo;
        }


        public long getNodeId() {
            return nodeId;
        }

        public void setNodeId(long nodeId) {
            this.nodeId = nodeId;
        }

        public long getRecommendId() {
            return recommendId;
        }

        public void setRecommendId(long recommendId) {
            this.recommendId = recommendId;
        }

        public String getRecommendName() {
            return recommendName;
        }

        public void setRecommendName(String recommendName) {
            this.recommendName = recommendName;
        }
    }
}
