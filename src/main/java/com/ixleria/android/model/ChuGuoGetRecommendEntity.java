/*
 * Parses a response whose payload is a list of recommendations, each giving a recommend id and
 * name, the course and node it points to, and whether it has video.
 */
package com.ixleria.android.model;

import com.ixleria.android.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class ChuGuoGetRecommendEntity extends BaseResponse {

    /**
     * Starts as an empty list, so a caller can iterate getObj without a null check unless setObj
     * is given null.
     */
    private List<ObjEntity> obj = new ArrayList<>();

    public List<ObjEntity> getObj() {
        return obj;
    }

    public void setObj(List<ObjEntity> obj) {
        this.obj = obj;
    }

    public static class ObjEntity{
        private long courseId;
        private boolean hasVideo;
        private long nodeId;
        private long recommendId;
        /**
         * The only reference field in ObjEntity, it stays null until set, while the id fields read
         * 0.
         */
        private String recommendName;

        /**
         * The hasVideo field gets isHasVideo and setHasVideo as accessors.
         */
        public boolean isHasVideo() {
            return hasVideo;
        }

        public void setHasVideo(boolean hasVideo) {
            this.hasVideo = hasVideo;
        }

        public long getCourseId() {
            return courseId;
        }

        public void setCourseId(long courseId) {
            this.courseId = courseId;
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
