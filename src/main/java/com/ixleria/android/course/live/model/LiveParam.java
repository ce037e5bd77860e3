/*
 * Holds a live provider parameter reply: ObjEntity carries the provider type and id, a customer, a
 * name and the p, exStr and sep strings. obj starts as a fresh ObjEntity, so getObj() returns an
 * object until setObj(null) is called.
 */
package com.ixleria.android.course.live.model;

import com.ixleria.android.BaseResponseMode;

import java.io.Serializable;

public class LiveParam extends BaseResponseMode implements Serializable {

    private ObjEntity obj = new ObjEntity();

    public ObjEntity getObj() {
        return obj;
    }

    public void setObj(ObjEntity obj) {
        this.obj = obj;
    }

    public static class ObjEntity {
        private int providerType;
        private String providerId;
        private String customer;
        /**
         * Public with no accessor, unlike the other fields, so it is read and written directly.
         */
        public String name;
        private String p;
        private String exStr;
        /**
         * Starts empty while the other strings start null.
         */
        private String sep = "";

        public int getProviderType() {
            return providerType;
        }

        public void setProviderType(int providerType) {
            this.providerType = providerType;
        }

        public String getProviderId() {
            return providerId;
        }

        public void setProviderId(String providerId) {
            this.providerId = providerId;
        }

        public String getCustomer() {
            return customer;
        }

        public void setCustomer(String customer) {
            this.customer = customer;
        }

        public String getP() {
            return p;
        }

        public void setP(String p) {
            this.p = p;
        }

        public String getExStr() {
            return exStr;
        }

        public void setExStr(String exStr) {
            this.exStr = exStr;
        }

        public String getSep() {
            return sep;
        }

        public void setSep(String sep) {
            this.sep = sep;
        }
    }

    @Override
    public String toString() {
        return "LiveParam{" +
                "obj=" + obj +
                '}';
    }
}
