package com.ixleria.android.myorder;

import com.ixleria.android.util.materialdialog.IPromptDilaog;

/** The detail's cancel dialog: "再看看" keeps the order, "取消订单" cancels it. */
class CancelConfirmListener implements IPromptDilaog {

    private final OrderDetailActivity activity;

    CancelConfirmListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOK() {
    }

    @Override
    public void onCancle() {
        activity.orderPresenter.cancelOrder(activity.order);
    }
}
