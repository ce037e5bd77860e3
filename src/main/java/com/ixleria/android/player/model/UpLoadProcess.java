/*
 * Groups per-video progress entries under one course id. UpLoadProcess holds the course id and a
 * list of ProcessData, and each ProcessData carries ids, a watched time and integer flags. Both
 * types are plain field holders filled through setters, with no checks or derived values.
 */
package com.ixleria.android.player.model;

import java.util.List;

public class UpLoadProcess {
    //实体
    private long courseId;
    /**
     * No initializer, so getData() returns null until setData is called; the list is stored and
     * returned by reference, not copied.
     */
    private List<ProcessData> data;

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public List<ProcessData> getData() {
        return data;
    }

    public void setData(List<ProcessData> data) {
        this.data = data;
    }

    //实体数据
    public static class ProcessData {
        private long videoId;//视频资源id
        private long nodeId;//课程节点id
        /**
         * A float, so fractional values are kept as given.
         */
        private float recordTime;//观看时长
        /**
         * isRecommend and isFinished are ints, not booleans, so any int is stored; nothing here
         * gives particular values a meaning.
         */
        private int isRecommend;
        private long productId;
        private int isFinished;
        /**
         * liveId is an int while the other ids are longs, so it cannot hold values above
         * Integer.MAX_VALUE.
         */
        private int liveId;

        public long getVideoId() {
            return videoId;
        }

        public void setVideoId(long videoId) {
            this.videoId = videoId;
        }

        public long getNodeId() {
            return nodeId;
        }

        public void setNodeId(long nodeId) {
            this.nodeId = nodeId;
        }

        public float getRecordTime() {
            return recordTime;
        }

        public void setRecordTime(float recordTime) {
            this.recordTime = recordTime;
        }

        public int getIsRecommend() {
            return isRecommend;
        }

        public void setIsRecommend(int isRecommend) {
            this.isRecommend = isRecommend;
        }

        public long getProductId() {
            return productId;
        }

        public void setProductId(long productId) {
            this.productId = productId;
        }

        public int getIsFinished() {
            return isFinished;
        }

        public void setIsFinished(int isFinished) {
            this.isFinished = isFinished;
        }

        public int getLiveId() {
            return liveId;
        }

        public void setLiveId(int liveId) {
            this.liveId = liveId;
        }
    }
}
