/*
 * Response model for a payment request: the base response fields plus an ObjBean payload of
 * string-valued order and weixin parameters, read and written only through plain getters and
 * setters. Nothing here validates or converts the values, so each field holds whatever string was
 * last set, or null if it was never set.
 */
package com.ixleria.android.ucenter.model;

import com.ixleria.android.BaseResponseMode;

/**
 * @Description 微信支付信息
 */

public class WxPayParams extends BaseResponseMode {
    /**
     * Payload of the response; null until setObj is called.
     */
    private ObjBean obj;

    /**
     * Returns the stored payload reference itself, so changes made to the returned ObjBean are
     * seen through this response.
     */
    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    /**
     * Static nested, so it can be created without an outer WxPayParams instance.
     */
    public static class ObjBean {

        /**
         * Order, trade and payment-center identifiers are kept as strings, so no numeric parsing
         * or range applies.
         */
        private String nextUrl ;
        private String orderNo ;
        private String paycenterNo ;
        private String tradeNo ;
        private String userId ;
        /**
         * Fields prefixed weixin_ keep the underscore in their names and in their getters and
         * setters, for example getWeixin_sign.
         */
        private String weixin_appid ;
        private String weixin_noncestr  ;
        private String weixin_package ;
        private String weixin_partnerid ;
        private String weixin_prepayid ;
        private String weixin_sign ;
        /**
         * The timestamp is a String here too, so callers that need a number must parse it
         * themselves.
         */
        private String weixin_timestamp ;

        public String getNextUrl() {
            return nextUrl;
        }

        public void setNextUrl(String nextUrl) {
            this.nextUrl = nextUrl;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getPaycenterNo() {
            return paycenterNo;
        }

        public void setPaycenterNo(String paycenterNo) {
            this.paycenterNo = paycenterNo;
        }

        public String getTradeNo() {
            return tradeNo;
        }

        public void setTradeNo(String tradeNo) {
            this.tradeNo = tradeNo;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getWeixin_appid() {
            return weixin_appid;
        }

        public void setWeixin_appid(String weixin_appid) {
            this.weixin_appid = weixin_appid;
        }

        public String getWeixin_noncestr() {
            return weixin_noncestr;
        }

        public void setWeixin_noncestr(String weixin_noncestr) {
            this.weixin_noncestr = weixin_noncestr;
        }

        public String getWeixin_package() {
            return weixin_package;
        }

        public void setWeixin_package(String weixin_package) {
            this.weixin_package = weixin_package;
        }

        public String getWeixin_partnerid() {
            return weixin_partnerid;
        }

        public void setWeixin_partnerid(String weixin_partnerid) {
            this.weixin_partnerid = weixin_partnerid;
        }

        public String getWeixin_prepayid() {
            return weixin_prepayid;
        }

        public void setWeixin_prepayid(String weixin_prepayid) {
            this.weixin_prepayid = weixin_prepayid;
        }

        public String getWeixin_sign() {
            return weixin_sign;
        }

        public void setWeixin_sign(String weixin_sign) {
            this.weixin_sign = weixin_sign;
        }

        public String getWeixin_timestamp() {
            return weixin_timestamp;
        }

        public void setWeixin_timestamp(String weixin_timestamp) {
            this.weixin_timestamp = weixin_timestamp;
        }
    }
}
