/*
 * Holds the result of applying a promotion: the discount amounts as floats, the promotion
 * description and id, and a map from product id to the amount applied to that product.
 */
package com.ixleria.android.selectcourse.modle;

import java.util.HashMap;
import java.util.Map;

/**
 * 优惠券响应消息
 */
public class ExecutePromotionResponse$ObjEntity {

    /**
     * 该产品 所用的优惠券
     */
    private float discountMoney;
    /**
     * 该产品的原始价格
     */
    private float lastDiscountMoney;
    /**
     * 该产品的优惠券
     */
    private String promotionDesc;
    /**
     * 优惠券ID
     */
    private int promotionId;

    /**
     * 该产品id和该产品使用优惠券金额的map
     */
    private Map<String, String> p = new HashMap<>();


    /**
     * Returns the live map, so changes made by the caller change this object; it starts empty
     * rather than null.
     */
    public Map<String, String> getP() {
        return p;
    }

    /**
     * Replaces the map reference as given, so passing null makes getP return null.
     */
    public void setP(Map<String, String> p) {
        this.p = p;
    }

    public float getDiscountMoney() {
        return discountMoney;
    }

    public void setDiscountMoney(float discountMoney) {
        this.discountMoney = discountMoney;
    }

    public float getLastDiscountMoney() {
        return lastDiscountMoney;
    }

    public void setLastDiscountMoney(float lastDiscountMoney) {
        this.lastDiscountMoney = lastDiscountMoney;
    }

    public String getPromotionDesc() {
        return promotionDesc;
    }

    public void setPromotionDesc(String promotionDesc) {
        this.promotionDesc = promotionDesc;
    }

    public int getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(int promotionId) {
        this.promotionId = promotionId;
    }
}
