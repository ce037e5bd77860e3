/*
 * Wraps the eligible-coupon payload in obj on top of BaseResponse; getObj returns null until
 * setObj is called.
 */
package com.ixleria.android.selectcourse.modle;

import com.ixleria.android.BaseResponse;

/**
 * 满足条件优惠券列表响应信息
 */
public class AvailableCoupons extends BaseResponse {


    private AvailableCoupons$ObjEntity obj;

    public AvailableCoupons$ObjEntity getObj() {
        return obj;
    }

    public void setObj(AvailableCoupons$ObjEntity obj) {
        this.obj = obj;
    }
}
