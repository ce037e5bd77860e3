/*
 * Response model for a course's node list. ObjBean holds the top-level ZTCWeekLuBoCourse nodes,
 * the user product id, the course id, a map of leaf node URL definitions and a schedule edit URL.
 * The outer class keeps lastLearningNodeId as a public field beside obj.
 */
package com.ixleria.android.zhitongche.model;

import com.ixleria.android.BaseResponseMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 知童车录播课程bean
 */

public class ZTCLuBoCourseResponse extends BaseResponseMode{

    /**
     * Sits on the outer response rather than inside ObjBean, so it is read straight from the
     * response object.
     */
    public long lastLearningNodeId;
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }


    public static class ObjBean {

        /**
         * Starts as an empty list, so getNodes returns null only after setNodes is given null.
         */
        private List<ZTCWeekLuBoCourse> nodes = new ArrayList<>();
        private long userProductId;
        private long courseId;

        public List<ZTCWeekLuBoCourse> getNodes() {
            return nodes;
        }

        public void setNodes(List<ZTCWeekLuBoCourse> nodes) {
            this.nodes = nodes;
        }

        public long getUserProductId() {
            return userProductId;
        }

        public void setUserProductId(long userProductId) {
            this.userProductId = userProductId;
        }

        public long getCourseId() {
            return courseId;
        }

        public void setCourseId(long courseId) {
            this.courseId = courseId;
        }

        /**
         * Unlike nodes and scheduleEditUrl, this map has no default and stays null until set.
         */
        private Map<String,String> leafNodeUrlDefs;

        public Map<String, String> getLeafNodeUrlDefs() {
            return leafNodeUrlDefs;
        }

        public void setLeafNodeUrlDefs(Map<String, String> leafNodeUrlDefs) {
            this.leafNodeUrlDefs = leafNodeUrlDefs;
        }

        private String scheduleEditUrl = "";

        public String getScheduleEditUrl() {
            return scheduleEditUrl;
        }

        public void setScheduleEditUrl(String scheduleEditUrl) {
            this.scheduleEditUrl = scheduleEditUrl;
        }

    }

}
