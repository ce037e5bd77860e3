/*
 * Carries the body of the eligible-coupon response: the status strings result, code and msg, the
 * user id, a products string, and the list of coupons in datas. Every field is a plain String or
 * list, stored with no validation.
 */
package com.ixleria.android.selectcourse.modle;

import java.util.List;

/**
 * 满足条件优惠券列表响应信息
 */
public class AvailableCoupons$ObjEntity {

    private String result;
    private String userId;
    private String code;
    /**
     * products is one String, not a list, and is stored unparsed.
     */
    private String products;
    private String msg;
    /**
     * promotionId : 77
     * description : 优惠券使用说明
     * name : 优惠券
     * endDate : 1447084800
     * couponId : 1
     */

    private List<AvailableCoupons$ObjEntity$CouponEntity> datas;

    public void setResult(String result) {
        this.result = result;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setProducts(String products) {
        this.products = products;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setDatas(List<AvailableCoupons$ObjEntity$CouponEntity> datas) {
        this.datas = datas;
    }

    public String getResult() {
        return result;
    }

    public String getUserId() {
        return userId;
    }

    public String getCode() {
        return code;
    }

    public String getProducts() {
        return products;
    }

    public String getMsg() {
        return msg;
    }



    /**
     * Returns the stored list itself, which is null until setDatas runs, so check for null before
     * iterating.
     */
    public List<AvailableCoupons$ObjEntity$CouponEntity> getDatas() {
        return datas;
    }

}
