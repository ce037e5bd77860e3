/*
 * Response model whose obj carries a single productFlag. obj starts null, so getObj can return
 * null until setObj is called.
 */
package com.ixleria.android.model;

import com.ixleria.android.BaseResponse;

public class ProtocolResponse extends BaseResponse {
    private ObjEntity obj;

    public ObjEntity getObj() {
        return this.obj;
    }

    public void setObj(ObjEntity obj) {
        this.obj = obj;
    }

    public static class ObjEntity {
        private boolean productFlag;

        public boolean isProductFlag() {
            return this.productFlag;
        }

        public void setProductFlag(boolean productFlag) {
            this.productFlag = productFlag;
        }
    }
}
