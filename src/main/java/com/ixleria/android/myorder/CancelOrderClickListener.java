/*
 * Tapping cancel never cancels directly; it only asks the detail screen to show its confirmation
 * dialog.
 */
package com.ixleria.android.myorder;

import android.view.View;

/** "取消订单" of an unpaid order: asks first. */
class CancelOrderClickListener implements View.OnClickListener {

    private final OrderDetailActivity activity;

    CancelOrderClickListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showCancelDialog();
    }
}
