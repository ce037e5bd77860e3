package com.ixleria.android.myorder;

import android.content.Intent;
import android.view.View;

/** "支付" of an unpaid order: opens the built order pay screen (cn.ixleria.personal MyOrderActivity). */
class PayClickListener implements View.OnClickListener {

    private final OrderDetailActivity activity;

    PayClickListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, cn.ixleria.personal.MyOrderActivity.class)
                .putExtra("ORDER_FLAG", activity.order.toUserOrder()));
    }
}
