/*
 * Wraps the live course reply whose payload lists LiveGroup entries, each holding LiveBean
 * sessions, alongside the nearest live and the available services. BaseResponseMode carries the
 * shared response part; obj carries the payload.
 */
package com.ixleria.android.course.live.model;

import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.model.CourseServiceModel;
import com.ixleria.android.model.NearestLiveModel;

import java.util.List;

public class LiveCourseResponse extends BaseResponseMode {

    /**
     * Null until set, so getObj() may return null.
     */
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean {
        private NearestLiveModel nearestLive;
        /**
         * Null until set; each LiveGroup built by its constructor starts with an empty lives list
         * of its own.
         */
        private List<LiveGroup> liveGroupList;
        private List<CourseServiceModel> services;

        public NearestLiveModel getNearestLive() {
            return nearestLive;
        }

        public void setNearestLive(NearestLiveModel nearestLive) {
            this.nearestLive = nearestLive;
        }

        public List<LiveGroup> getLiveGroupList() {
            return liveGroupList;
        }

        public void setLiveGroupList(List<LiveGroup> liveGroupList) {
            this.liveGroupList = liveGroupList;
        }

        public List<CourseServiceModel> getServices() {
            return services;
        }

        public void setServices(List<CourseServiceModel> services) {
            this.services = services;
        }
    }
}
