package com.ixleria.android.selectcourse.order;

import android.app.Activity;
import android.content.Context;

import com.ixleria.android.event.BusEvent;

/**
 * An order screen (the order confirmation, the pay screen), as its presenter sees it.
 */
public interface ShopView {
    Context getContext();

    Activity getActivity();

    void showToast(String txt);

    void showLoadingView();

    void hideLoadingView();

    void onResult(BusEvent event);
}
