/*
 * Holds one coupon entry from the eligible-coupon response, with paired getters and setters that
 * store values as given; AvailableCoupons$ObjEntity keeps a list of these in datas.
 */
package com.ixleria.android.selectcourse.modle;

public class AvailableCoupons$ObjEntity$CouponEntity {
    /**
     * promotionId : 77
     * description : 优惠券使用说明
     * name : 优惠券
     * endDate : 1447084800
     * couponId : 1
     */

    private int promotionId;
    private String description;
    private String name;
    /**
     * A long, unlike the int ids, kept exactly as received with no conversion; description and
     * name stay null until set.
     */
    private long endDate;
    private int couponId;

    public void setPromotionId(int promotionId) {
        this.promotionId = promotionId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    public int getPromotionId() {
        return promotionId;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public long getEndDate() {
        return endDate;
    }

    public int getCouponId() {
        return couponId;
    }
}
