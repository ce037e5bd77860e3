/*
 * Carries a payment order's fields across Android component or process boundaries as a Parcelable.
 * writeToParcel writes all fourteen fields in a fixed sequence, and the package-private Parcel
 * constructor, reached through CREATOR, reads them back in that same sequence. The two lists form
 * one format, so adding, removing or reordering a field in one method without the other shifts
 * every later read. The no-argument constructor builds an empty order for callers to fill through
 * the setters.
 */
package com.ixleria.android.model.type;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixleria.android.util.ParcelUtil;

public class NetOrder implements Parcelable, IxleriaType {

    public final static String NETORDER_FLAG = "NETORDER_FLAG";

    private String paywayId;
    private String msg;
    private String code;
    private String result;
    private String orderId;

    /* 	订单金额 */
    private float amount;
    private String userId;
    private String payway;
    private String orderstatus;

    private String amountForRecharge;
    private String amountPayed;
    private String isComposeOrder;
    private String tn;
    private int rechargeOrderId;

    public String getIsComposeOrder() {
        return isComposeOrder;
    }

    public void setIsComposeOrder(String isComposeOrder) {
        this.isComposeOrder = isComposeOrder;
    }

    public String getPaywayId() {
        return paywayId;
    }

    public void setPaywayId(String paywayId) {
        this.paywayId = paywayId;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The accessor pairs getPayWay/setPayWay, getOrderStatus/setOrderStatus and getTN/setTN use
     * different capitalisation from their fields payway, orderstatus and tn.
     */
    public String getPayWay() {
        return payway;
    }

    public void setPayWay(String payway) {
        this.payway = payway;
    }

    public String getOrderStatus() {
        return orderstatus;
    }

    public void setOrderStatus(String orderstatus) {
        this.orderstatus = orderstatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtil.writeString(dest, paywayId);
        ParcelUtil.writeString(dest, msg);
        ParcelUtil.writeString(dest, code);
        ParcelUtil.writeString(dest, result);
        ParcelUtil.writeString(dest, orderId);
        // amount uses writeFloat and must be read with readFloat at this same position; a float
        // keeps about seven significant digits, so 12345678.9 comes back as 12345679.
        dest.writeFloat(amount);
        ParcelUtil.writeString(dest, userId);
        ParcelUtil.writeString(dest, payway);
        ParcelUtil.writeString(dest, orderstatus);
        ParcelUtil.writeString(dest, amountForRecharge);
        ParcelUtil.writeString(dest, amountPayed);
        // isComposeOrder and tn go through Parcel.writeString directly rather than
        // ParcelUtil, so their reads must use readString directly too.
        dest.writeString(isComposeOrder);
        dest.writeString(tn);
        // Written last, so it is read last; an order whose rechargeOrderId was never set sends and
        // restores 0.
        dest.writeInt(rechargeOrderId);
    }

    /**
     * 定义一个实现Parcelable接口的内部类
     */
    public static final Parcelable.Creator<NetOrder> CREATOR = new Creator<NetOrder>() {
        // Rebuilds an order by running the Parcel constructor, which reads the data in
        // writeToParcel order.
        public NetOrder createFromParcel(Parcel source) {
            return new NetOrder(source);
        }

        public NetOrder[] newArray(int size) {
            // Returns an array of the requested size with every element null, for the framework to
            // fill.
            return new NetOrder[size];
        }
    };

    /**
     * Package-private, so code outside this package reaches it only through CREATOR; each read
     * here pairs with the write at the same position in writeToParcel.
     */
    NetOrder(Parcel source) {
        this.paywayId = ParcelUtil.readString(source);
        this.msg = ParcelUtil.readString(source);
        this.code = ParcelUtil.readString(source);
        this.result = ParcelUtil.readString(source);
        this.orderId = ParcelUtil.readString(source);
        this.amount = source.readFloat();
        this.userId = ParcelUtil.readString(source);
        this.payway = ParcelUtil.readString(source);
        this.orderstatus = ParcelUtil.readString(source);
        this.amountForRecharge = ParcelUtil.readString(source);
        this.amountPayed = ParcelUtil.readString(source);
        this.isComposeOrder = source.readString();
        this.tn = source.readString();
        this.rechargeOrderId = source.readInt();
    }

    public NetOrder() {
    }

    public String getTN() {
        return tn;
    }

    public void setTN(String tn) {
        this.tn = tn;
    }

    public int getRechargeOrderId() {
        return rechargeOrderId;
    }

    public void setRechargeOrderId(int rechargeOrderId) {
        this.rechargeOrderId = rechargeOrderId;
    }

}
