/*
 * Response model whose single payload, obj, is an ObjectBean. The ObjectBean carries a course id,
 * an express flag, an int live-taped value, a study report URL, a wap URL and an update-tips flag.
 * ObjectBean implements Serializable. The outer class adds only the obj accessors on top of
 * BaseResponseMode.
 */
package com.ixleria.android.zhitongche.model;

import com.ixleria.android.BaseResponseMode;

import java.io.Serializable;

public class ZTCHomeExpressData extends BaseResponseMode {

    /**
     * Null until setObj is called, so callers must check it before reading any ObjectBean field.
     */
    private ObjectBean obj;

    public ObjectBean getObj() {
        return obj;
    }

    public void setObj(ObjectBean obj) {
        this.obj = obj;
    }



    public static class ObjectBean implements Serializable{
        private long courseId;

        public long getCourseId() {
            return courseId;
        }

        public void setCourseId(long courseId) {
            this.courseId = courseId;
        }

        /**
         * This pair and the isExpress/setExpress pair further down both read and write the same
         * isExpress field, so either pair gives the same result.
         */
        public boolean isIsExpress() {
            return isExpress;
        }

        public void setIsExpress(boolean isExpress) {
            this.isExpress = isExpress;
        }

        private boolean isExpress;

        public int getIsLiveTaped() {
            return isLiveTaped;
        }

        public void setIsLiveTaped(int isLiveTaped) {
            this.isLiveTaped = isLiveTaped;
        }

        /**
         * Left at the int default of 0 when never set.
         */
        private int isLiveTaped;

        public String getStudyReportUrl() {
            return studyReportUrl;
        }

        public void setStudyReportUrl(String studyReportUrl) {
            this.studyReportUrl = studyReportUrl;
        }

        private String studyReportUrl;

        public String getWapUrl() {
            return wapUrl;
        }

        public void setWapUrl(String wapUrl) {
            this.wapUrl = wapUrl;
        }

        private String wapUrl;

        public boolean isUpdateTips() {
            return updateTips;
        }

        public void setUpdateTips(boolean updateTips) {
            this.updateTips = updateTips;
        }

        private boolean updateTips;

        public boolean isExpress() {
            return isExpress;
        }

        public void setExpress(boolean express) {
            isExpress = express;
        }

    }
}
