/*
 * Wraps the live course list reply: BaseResponseMode carries the shared response part and obj
 * carries the payload. The payload nests KLiveGroup entries, each with its KLiveBean units, next
 * to the nearest live and a service list.
 */
package com.ixleria.android.course.live.model;

import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.model.CourseServiceModel;
import com.ixleria.android.model.NearestLiveModel;

import java.util.List;

public class KLiveCourseResponse extends BaseResponseMode {

    /**
     * Null until set, so getObj() may return null when no payload was stored.
     */
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean {
        /**
         * A long here, while KLiveGroup and KLiveBean hold accountId as an int.
         */
        private long accountId;
        private List<KLiveGroup> liveCourseGroup;
        private NearestLiveModel nearestLive;
        private List<CourseServiceModel> serviceList;

        public long getAccountId() {
            return accountId;
        }

        public void setAccountId(long accountId) {
            this.accountId = accountId;
        }

        public List<KLiveGroup> getLiveCourseGroup() {
            return liveCourseGroup;
        }

        public void setLiveCourseGroup(List<KLiveGroup> liveCourseGroup) {
            this.liveCourseGroup = liveCourseGroup;
        }

        public NearestLiveModel getNearestLive() {
            return nearestLive;
        }

        public void setNearestLive(NearestLiveModel nearestLive) {
            this.nearestLive = nearestLive;
        }

        public List<CourseServiceModel> getServiceList() {
            return serviceList;
        }

        public void setServiceList(List<CourseServiceModel> serviceList) {
            this.serviceList = serviceList;
        }
    }
}
