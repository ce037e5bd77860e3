/*
 * Response model whose obj carries accountFlag and accountUrl. obj starts null, so callers must
 * check getObj before reading either field.
 */
package com.ixleria.android.model;

import com.ixleria.android.BaseResponse;

public class ProtocolSignResponse extends BaseResponse {
    private ObjEntity obj;

    public ObjEntity getObj() {
        return this.obj;
    }

    public void setObj(ObjEntity obj) {
        this.obj = obj;
    }

    public static class ObjEntity {
        private boolean accountFlag;
        private String accountUrl;

        public boolean isAccountFlag() {
            return this.accountFlag;
        }

        public void setAccountFlag(boolean accountFlag) {
            this.accountFlag = accountFlag;
        }

        public String getAccountUrl() {
            return this.accountUrl;
        }

        /**
         * The value passed as share is stored as accountUrl.
         */
        public void setAccountUrl(String share) {
            this.accountUrl = share;
        }
    }
}
