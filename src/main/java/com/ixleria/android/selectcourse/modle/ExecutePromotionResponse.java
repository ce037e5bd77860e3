/*
 * Adds the promotion result in obj to the fields of BaseResponse; obj stays null until setObj is
 * called.
 */
package com.ixleria.android.selectcourse.modle;

import com.ixleria.android.BaseResponse;

/**
 * 优惠券响应
 */
public class ExecutePromotionResponse extends BaseResponse {

    private ExecutePromotionResponse$ObjEntity obj;

    public ExecutePromotionResponse$ObjEntity getObj() {
        return obj;
    }

    public void setObj(ExecutePromotionResponse$ObjEntity obj) {
        this.obj = obj;
    }
}
