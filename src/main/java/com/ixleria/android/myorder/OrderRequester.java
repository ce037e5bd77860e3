package com.ixleria.android.myorder;

import com.ixleria.android.model.MyOrderEntity;
import com.ixleria.android.util.materialdialog.IPromptDilaog;

/**
 * The cancel dialog of a list row: "再看看" keeps the order, "取消订单" asks the presenter to
 * cancel it.
 */
class OrderRequester implements IPromptDilaog {

    private final MyOderBaseFragment fragment;
    private final MyOrderEntity.OrderEntity order;

    OrderRequester(MyOderBaseFragment fragment, MyOrderEntity.OrderEntity order) {
        this.fragment = fragment;
        this.order = order;
    }

    @Override
    public void onOK() {
    }

    @Override
    public void onCancle() {
        fragment.presenter.cancelOrder(order);
    }
}
