/*
 * Pairs each payment way with the numeric code sent in a pay request.
 */
package com.ixleria.android.selectcourse.order;

public enum PayWayEnum {
    YUER(57),ZHIFUBAO(182),YINLIAN(185),WEIXIN(199);
    public int code;
    PayWayEnum(int code){
        this.code=code;
    }
}
