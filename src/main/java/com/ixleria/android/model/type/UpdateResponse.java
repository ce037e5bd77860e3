/*
 * Extends BaseResponse with an obj holding version, download and status details in the nested
 * ObjEntity. All of ObjEntity's fields have plain getters and setters with no checks or derived
 * values.
 */
package com.ixleria.android.model.type;

import com.ixleria.android.BaseResponse;

public class UpdateResponse extends BaseResponse implements IxleriaType {

    /**
     * Created eagerly, so getObj() returns a non-null entity unless setObj(null) is called, and
     * its fields can be read without a null check in that case.
     */
    private ObjEntity obj = new ObjEntity();

    public ObjEntity getObj() {
        return obj;
    }

    public void setObj(ObjEntity obj) {
        this.obj = obj;
    }

    /**
     * Static nested class, so it can be created without an outer UpdateResponse instance.
     */
    public static class ObjEntity {

        /**
         * description, lastVersion and appVersionName start as "", whereas downloadPath,
         * systemVersion, publishDate and iconPath start as null; status, appId and
         * forceUpdateStatus start at 0 until set.
         */
        private String description = "";
        private int status;
        private String downloadPath;
        /**
         * systemVersion, publishDate and lastVersion are stored as strings, so ordering versions
         * or dates requires parsing them first.
         */
        private String systemVersion;
        private int appId;
        private String publishDate;
        private String iconPath;
        private String lastVersion = "";
        private int forceUpdateStatus;
        private String appVersionName = "";

        public String getAppVersionName() {
            return appVersionName;
        }

        public void setAppVersionName(String appVersionName) {
            this.appVersionName = appVersionName;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getDownloadPath() {
            return downloadPath;
        }

        public void setDownloadPath(String downloadPath) {
            this.downloadPath = downloadPath;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getSystemVersion() {
            return systemVersion;
        }

        public void setSystemVersion(String systemVersion) {
            this.systemVersion = systemVersion;
        }

        public int getAppId() {
            return appId;
        }

        public void setAppId(int appId) {
            this.appId = appId;
        }

        public String getPublishDate() {
            return publishDate;
        }

        public void setPublishDate(String publishDate) {
            this.publishDate = publishDate;
        }

        public String getIconPath() {
            return iconPath;
        }

        public void setIconPath(String iconPath) {
            this.iconPath = iconPath;
        }

        public String getLastVersion() {
            return lastVersion;
        }

        public void setLastVersion(String lastVersion) {
            this.lastVersion = lastVersion;
        }

        public int getForceUpdateStatus() {
            return forceUpdateStatus;
        }

        public void setForceUpdateStatus(int forceUpdateStatus) {
            this.forceUpdateStatus = forceUpdateStatus;
        }

    }
}
