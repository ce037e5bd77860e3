/*
 * Holds the server reply to placing an order: status fields, order ids, payment way, amounts and a
 * compose-order flag. It is Serializable, so it can travel in an Intent extra or Bundle. Every
 * field, amounts and flags included, is a String kept exactly as received, so callers must parse
 * amounts and compare flags with equals.
 */
package com.ixleria.android.selectcourse.modle;

import java.io.Serializable;

/**
 * 下单响应
 */
public class OrderResponse implements Serializable {


    /**
     * 订单金额
     */
    private String amount;
    /**
     * 状态码
     */
    private String code;
    /**
     * msg is stored separately from code and result; nothing here links the three.
     */
    private String msg;
    /**
     * 订单号
     */
    private String orderId;
    /**
     * orderNo is kept apart from orderId; the class treats them as two independent strings.
     */
    private String orderNo;
    /**
     * Status and payment fields are free strings; no set of allowed values is enforced here.
     */
    private String orderstatus;
    private String payway;
    private String paywayId;
    private String result;
    /**
     * 用户 id
     */
    private String userId;

    /**
     * 用于再次充值的支付金额
     */
    private String amountForRecharge;

    /**
     * 已经支付的金额
     */
    private String amountPayed;
    /**
     * tn is stored and returned unchanged, like the other fields.
     */
    private String tn;
    /**
     * 是否为组合订单
     */
    private String isComposeOrder;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderstatus(String orderstatus) {
        this.orderstatus = orderstatus;
    }

    public void setPayway(String payway) {
        this.payway = payway;
    }

    public void setPaywayId(String paywayId) {
        this.paywayId = paywayId;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAmount() {
        return amount;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderstatus() {
        return orderstatus;
    }

    public String getPayway() {
        return payway;
    }

    public String getPaywayId() {
        return paywayId;
    }

    public String getResult() {
        return result;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Like every field, stays null until its setter runs, since the class has only the default
     * constructor.
     */
    public String getAmountForRecharge() {
        return amountForRecharge;
    }

    public void setAmountForRecharge(String amountForRecharge) {
        this.amountForRecharge = amountForRecharge;
    }

    public String getAmountPayed() {
        return amountPayed;
    }

    public void setAmountPayed(String amountPayed) {
        this.amountPayed = amountPayed;
    }

    public String getTn() {
        return tn;
    }

    public void setTn(String tn) {
        this.tn = tn;
    }

    /**
     * Returns the flag as a String, so test it with equals against the expected value rather than
     * as a boolean.
     */
    public String getIsComposeOrder() {
        return isComposeOrder;
    }

    public void setIsComposeOrder(String isComposeOrder) {
        this.isComposeOrder = isComposeOrder;
    }
}
