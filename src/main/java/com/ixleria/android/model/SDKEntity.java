/*
 * Response model declared Serializable, whose obj carries provider settings: a type code, a
 * provider id, a customer, p and exStr. obj starts as an empty ObjEntity, so reads before any data
 * arrives see defaults rather than null.
 */
package com.ixleria.android.model;

import com.ixleria.android.BaseResponse;

import java.io.Serializable;

public class SDKEntity extends BaseResponse implements Serializable {

    /**
     * Preset so getObj returns an object holding 0 and nulls before data is set, rather than null.
     */
    private ObjEntity obj = new ObjEntity();

    public ObjEntity getObj() {
        return obj;
    }

    public void setObj(ObjEntity obj) {
        this.obj = obj;
    }

    public static class ObjEntity {
        /**
         * Kept as a plain int; no type codes are defined or checked in this class.
         */
        private int providerType;
        private String providerId;
        private String customer;
        private String p;
        private String exStr;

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
    }
}
