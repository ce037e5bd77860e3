/*
 * Adds a CouponList payload, held in obj, to BaseResponse; obj stays null until setObj runs.
 */
package com.ixleria.android.model.type;

import com.ixleria.android.BaseResponse;
import cn.ixleria.type.CouponList;

public class CouponListResponse extends BaseResponse {

    private CouponList obj;

    public CouponList getObj() {
        return obj;
    }

    public void setObj(CouponList obj) {
        this.obj = obj;
    }
}
