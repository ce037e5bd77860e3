package com.ixleria.android.selectcourse.order;

import com.ixleria.android.model.PayOrderInfo;

/**
 * The pay screen of a created order, as its presenter sees it.
 */
public interface PayView extends ShopView {
    /** The pay info of the order for the chosen pay way. */
    void onPayInfo(PayOrderInfo result);
}
