/*
 * Response for the index data that CGBJHomeCacheData stores as type 1 and rebuilds from JSON with
 * Gson. The payload sits in obj as a DataBean of plain fields with getters and setters.
 */
package com.ixleria.android.chuguobj.model;

import com.ixleria.android.BaseResponseMode;

import java.io.Serializable;

public class CGBJIndexResponse extends BaseResponseMode implements Serializable {

    private DataBean obj;

    public DataBean getObj() {
        return obj;
    }

    public void setObj(DataBean obj) {
        this.obj = obj;
    }

    /**
     * Gson maps fields by name, so JSON keys must match the field names exactly. For example, key
     * "isExpress" fills field isExpress even though its accessors are isExpress and setExpress.
     */
    public static class DataBean {
        boolean isExpress;
        String classUrl;
        String wapUrl;
        long courseId;
        /**
         * Kept as the raw string from the JSON; nothing here parses it into a time.
         */
        String overTime;
        String reportUrl;
        /**
         * Held as a String, so any numeric use must parse it first.
         */
        String totalProcess;

        public String getClassUrl() {
            return classUrl;
        }

        public void setClassUrl(String classUrl) {
            this.classUrl = classUrl;
        }

        public boolean isExpress() {
            return isExpress;
        }

        public void setExpress(boolean express) {
            isExpress = express;
        }

        public String getOverTime() {
            return overTime;
        }

        public void setOverTime(String overTime) {
            this.overTime = overTime;
        }

        public String getReportUrl() {
            return reportUrl;
        }

        public void setReportUrl(String reportUrl) {
            this.reportUrl = reportUrl;
        }

        public String getTotalProcess() {
            return totalProcess;
        }

        public void setTotalProcess(String totalProcess) {
            this.totalProcess = totalProcess;
        }


        public String getWapUrl() {
            return wapUrl;
        }

        public void setWapUrl(String wapUrl) {
            this.wapUrl = wapUrl;
        }


        public long getCourseId() {
            return courseId;
        }

        public void setCourseId(long courseId) {
            this.courseId = courseId;
        }
    }
}
