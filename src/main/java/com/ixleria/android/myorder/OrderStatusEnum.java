/*
 * Maps order states to integer codes that OrderDetailActivity compares with getOrderState().
 */
package com.ixleria.android.myorder;

/**
 * 订单状态枚举
 */
public enum OrderStatusEnum {
    /**
     * 未支付
     */
    NO_PAY(0),
    /**
     * 已支付
     */
    PAID(1),
    /**
     * 已取消
     */
    CANCLE(-1),
    YUKAITONG(9);

    public int code;

    OrderStatusEnum(int code) {
        this.code = code;
    }
}
