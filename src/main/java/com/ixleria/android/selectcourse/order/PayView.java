package com.ixleria.android.selectcourse.order;

import android.app.Activity;
import android.content.Context;

import com.ixleria.android.event.BusEvent;
import com.ixleria.android.model.PayOrderInfo;

/**
 * The pay screen of a created order, as its presenter sees it.
 */
public interface PayView {
    Context getContext();

    Activity getActivity();

    void showToast(String txt);

    void showLoadingView();

    void hideLoadingView();

    void onResult(BusEvent event);

    /** The pay info of the order for the chosen pay way. */
    void onPayInfo(PayOrderInfo result);
}
