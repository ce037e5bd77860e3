/*
 * Holds the obj part of the answer about a free-flow video domain: a status code, the domain to
 * use and a phone number. Values are stored and returned as given, with no check of the status or
 * the domain's form.
 */
package com.ixleria.android.model;

import com.ixleria.android.BaseResponseMode;

/**
 * The free-flow (China Unicom) video domain: status 1 means open, with its domain and phone.
 */
public class LianTong extends BaseResponseMode {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean {
        /**
         * Compared as an int; any value other than the one meaning open is simply stored, and it
         * is 0 when absent.
         */
        private int status;
        private String finalDomain;
        private String phone;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getFinalDomain() {
            return finalDomain;
        }

        public void setFinalDomain(String finalDomain) {
            this.finalDomain = finalDomain;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

    }
}
