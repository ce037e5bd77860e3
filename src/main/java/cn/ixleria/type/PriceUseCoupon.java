/*
 * Serializable record of one coupon applied to an order price: the coupon's face amount and ids,
 * the amount actually deducted, the share ratio per product, the order total, and the result text,
 * message and code. It holds no logic; all ten fields are set and read through plain accessors.
 */
package cn.ixleria.type;

import java.io.Serializable;

/**
 * 优惠券数据
 *
 */
public class PriceUseCoupon implements IxleriaType, Serializable {
    // 优惠券折扣金额
    private float mAmount;
    // 优惠券ID
    private int mCouponId;
    // 实际抵扣金额
    private float mDiscount;
    // 根据订单价格分摊优惠比例
    private float mEveryProductPercent;
    // 优惠券信息
    private String mMsg;
    // 优惠券描述，优惠券信息
    private String mPromotionDesc;
    // 粘贴优惠券ID
    private int mPromotionId;
    // 优惠券结果状态
    private String mResult;
    // 总订单商品总价
    private float mSumAmount;
    // 优惠券状态
    private int mCode = -1;

    public float getAmount() {
        return mAmount;
    }

    /**
     * Returns -1 until setCode runs, since -1 is the field's starting value, so a fresh instance
     * can be told apart from one that received a code of 0.
     */
    public int getCode() {
        return mCode;
    }

    public int getCouponId() {
        return mCouponId;
    }

    /**
     * 实际抵扣金额
     *
     * @return discount
     */
    public float getDiscount() {
        // Stored separately from mAmount; nothing here ties the two together or to mSumAmount.
        return mDiscount;
    }

    /**
     * 每个商品分摊折扣的比例
     *
     * @return
     */
    public float getEveryProductPercent() {
        // Stored as given; nothing here computes it from mSumAmount or checks its range.
        return mEveryProductPercent;
    }

    public String getMsg() {
        return mMsg;
    }

    public String getPromotionDesc() {
        return mPromotionDesc;
    }

    public int getPromotionId() {
        return mPromotionId;
    }

    public String getResult() {
        return mResult;
    }

    public float getSumAmount() {
        return mSumAmount;
    }

    public void setAmount(float amount) {
        mAmount = amount;
    }

    public void setCode(int code) {
        mCode = code;
    }

    public void setCouponId(int couponId) {
        mCouponId = couponId;
    }

    /**
     * 实际抵扣金额
     *
     * @param discount
     */
    public void setDiscount(float discount) {
        mDiscount = discount;
    }

    /**
     * 每个商品分摊折扣的比例
     *
     * @param everyProductPercent
     */
    public void setEveryProductPercent(float everyProductPercent) {
        mEveryProductPercent = everyProductPercent;
    }

    public void setMsg(String msg) {
        mMsg = msg;
    }

    public void setPromotionDesc(String promotionDesc) {
        mPromotionDesc = promotionDesc;
    }

    public void setPromotionId(int promotionId) {
        mPromotionId = promotionId;
    }

    public void setResult(String result) {
        mResult = result;
    }

    public void setSumAmount(float sumAmount) {
        mSumAmount = sumAmount;
    }
}
