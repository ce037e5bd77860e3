/*
 * Wraps a response whose obj payload carries two parallel groups of site settings, cdn and fms,
 * each with a default value, an offline value and a list of Site entries. SiteList adds only the
 * obj field to what BaseResponseMode provides, and ObjBean holds the data.
 */
package com.ixleria.android.player.model;

import com.ixleria.android.BaseResponseMode;

import java.util.ArrayList;
import java.util.List;

public class SiteList extends BaseResponseMode {
    /**
     * Starts non-null, so getObj() returns an empty ObjBean until setObj replaces it; setObj
     * accepts null.
     */
    private ObjBean obj = new ObjBean();

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    /**
     * Static, so it can be built without a SiteList. Both lists start empty and are returned by
     * reference, so adding to getCdnList() changes this bean.
     */
    public static class ObjBean {

        /**
         * The four strings have no initializer and stay null until set.
         */
        private String cdnDefault;//默认域名
        private String cdnOffline;//离线域名
        private String fmsDefault;//默认域名
        private String fmsOffline;//离线域名
        private List<Site> cdnList = new ArrayList<>();
        private List<Site> fmsList = new ArrayList<>();

        public String getCdnDefault() {
            return cdnDefault;
        }

        public void setCdnDefault(String cdnDefault) {
            this.cdnDefault = cdnDefault;
        }

        public String getCdnOffline() {
            return cdnOffline;
        }

        public void setCdnOffline(String cdnOffline) {
            this.cdnOffline = cdnOffline;
        }

        public String getFmsDefault() {
            return fmsDefault;
        }

        public void setFmsDefault(String fmsDefault) {
            this.fmsDefault = fmsDefault;
        }

        public String getFmsOffline() {
            return fmsOffline;
        }

        public void setFmsOffline(String fmsOffline) {
            this.fmsOffline = fmsOffline;
        }

        public List<Site> getCdnList() {
            return cdnList;
        }

        public void setCdnList(List<Site> cdnList) {
            this.cdnList = cdnList;
        }

        public List<Site> getFmsList() {
            return fmsList;
        }

        public void setFmsList(List<Site> fmsList) {
            this.fmsList = fmsList;
        }
    }
}
