/*
 * Carries the result of the old-class course query: the BaseResponseMode fields plus an obj
 * payload of type ObjBean. ObjBean holds lists, progress numbers, ids, URLs and flags behind
 * paired getters and setters, with no logic of its own. IxleriaCourseNodeActivity receives this
 * object in its 10002 message and passes it to IxleriaCourseNodeFragment.handleResponse, which
 * reads progressPercent and categoryList from obj.
 */
package com.ixleria.android.oldclass.model;

import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.course.live.model.KLiveGroup;
import com.ixleria.android.model.CourseServiceModel;
import com.ixleria.android.model.NearestLiveModel;
import com.ixleria.android.model.entry.IxleriaCourse;

import java.util.List;

public class IxleriaResponse extends BaseResponseMode {
    /**
     * Public, and also reachable through getObj and setObj. It stays null until set, and
     * handleResponse reads it through getObj expecting it to be filled.
     */
    public ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    /**
     * Fields default to null, 0 or false until a setter fills them. No setter checks or converts
     * its argument.
     */
    public static class ObjBean {

        private List<CourseServiceModel> serviceList;
        private List<KLiveGroup> liveCourseGroup;
        /**
         * Courses of the product. The node fragment walks this list to find the entry whose
         * serviceId equals its service_id argument, then builds its node list from that course's
         * units.
         */
        private List<IxleriaCourse> categoryList;
        //学习进度
        private int progressPercent;
        private NearestLiveModel nearestLive;
        //是否需要选课
        private boolean needChoise;
        private String selectCourseUrl;
        private boolean needSelect;

        public long getLastCourseId() {
            return lastCourseId;
        }

        public void setLastCourseId(long lastCourseId) {
            this.lastCourseId = lastCourseId;
        }

        public long getLastUnitId() {
            return lastUnitId;
        }

        public void setLastUnitId(long lastUnitId) {
            this.lastUnitId = lastUnitId;
        }


        public boolean isNeedSelect() {
            return needSelect;
        }

        public void setNeedSelect(boolean needSelect) {
            this.needSelect = needSelect;
        }

        public int getOnlineProgress() {
            return onlineProgress;
        }

        public void setOnlineProgress(int onlineProgress) {
            this.onlineProgress = onlineProgress;
        }

        private int onlineProgress;
        /**
         * lastCourseId and lastUnitId are primitive longs, so an unset value reads as 0 rather
         * than null.
         */
        private long lastCourseId;
        private long lastUnitId;
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
        private long accountId;

        public List<IxleriaCourse> getCategoryList() {
            return categoryList;
        }

        public void setCategoryList(List<IxleriaCourse> categoryList) {
            this.categoryList = categoryList;
        }

        public List<CourseServiceModel> getServiceList() {
            return serviceList;
        }

        public void setServiceList(List<CourseServiceModel> serviceList) {
            this.serviceList = serviceList;
        }

        public List<KLiveGroup> getLiveCourseGroup() {
            return liveCourseGroup;
        }

        public void setLiveCourseGroup(List<KLiveGroup> liveCourseGroup) {
            this.liveCourseGroup = liveCourseGroup;
        }


        /**
         * The node fragment treats exactly 100 as finished. At that value it moves its last-node
         * id to the final entry of the node tree.
         */
        public int getProgressPercent() {
            return progressPercent;
        }

        public void setProgressPercent(int progressPercent) {
            this.progressPercent = progressPercent;
        }

        public NearestLiveModel getNearestLive() {
            return nearestLive;
        }

        public void setNearestLive(NearestLiveModel nearestLive) {
            this.nearestLive = nearestLive;
        }

        public boolean isNeedChoise() {
            return needChoise;
        }

        public String getSelectCourseUrl() {
            return selectCourseUrl;
        }

        public void setSelectCourseUrl(String selectCourseUrl) {
            this.selectCourseUrl = selectCourseUrl;
        }

        public void setNeedChoise(boolean needChoise) {
            this.needChoise = needChoise;
        }


        public long getAccountId() {
            return accountId;
        }

        public void setAccountId(long accountId) {
            this.accountId = accountId;
        }
    }

}
