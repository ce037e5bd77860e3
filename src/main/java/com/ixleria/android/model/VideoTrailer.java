package com.ixleria.android.model;

import com.ixleria.android.BaseResponseMode;

/**
 * The trailer of a class: status 0 means there is one, at adUrl.
 */
public class VideoTrailer extends BaseResponseMode {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean {
        private int status;
        private String adUrl;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getAdUrl() {
            return adUrl;
        }

        public void setAdUrl(String adUrl) {
            this.adUrl = adUrl;
        }

    }
}
