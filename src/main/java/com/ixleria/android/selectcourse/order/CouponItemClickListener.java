/*
 * Turns a tap on a coupon row into a choice, passing the tapped position unchanged to the order
 * screen's coupon adapter.
 */
package com.ixleria.android.selectcourse.order;

import android.view.View;
import android.widget.AdapterView;

/** A tap on a coupon row chooses that coupon. */
class CouponItemClickListener implements AdapterView.OnItemClickListener {

    private final ProductOrderActivity activity;

    CouponItemClickListener(ProductOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.couponAdapter.select(position);
    }
}
