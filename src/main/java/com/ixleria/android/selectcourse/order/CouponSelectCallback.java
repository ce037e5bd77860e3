package com.ixleria.android.selectcourse.order;

import com.ixleria.android.selectcourse.modle.AvailableCoupons$ObjEntity$CouponEntity;

/** The chosen coupon goes with the order, and the order's price with it is asked for. */
class CouponSelectCallback implements CouponAdapter.Callback {

    private final ProductOrderActivity activity;

    CouponSelectCallback(ProductOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCouponSelected(AvailableCoupons$ObjEntity$CouponEntity coupon) {
        activity.couponCode = "" + coupon.getCouponId();
        activity.presenter.useCoupon(activity.cartList, coupon);
    }
}
