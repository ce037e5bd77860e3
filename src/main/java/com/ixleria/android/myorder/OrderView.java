package com.ixleria.android.myorder;

import android.app.Activity;
import android.content.Context;

import com.ixleria.android.event.BusEvent;
import com.ixleria.android.model.CancleOrder;
import com.ixleria.android.model.MyOrderEntity;

import java.util.List;

/**
 * What the order presenter shows on: the order list tabs and the order detail. The row actions
 * (open, pay, cancel, buy again) are the list's; the detail has no rows.
 */
public interface OrderView {

    void onOrdersLoaded(List<MyOrderEntity.OrderEntity> orders);

    void onOrderCancelled(CancleOrder cancleOrder);

    Context getContext();

    Activity getActivity();

    void showMessage(String msg);

    void hideProgress();

    default void reload() {
    }

    default void onActionEvent(BusEvent event) {
    }

    default void openDetail(MyOrderEntity.OrderEntity entity) {
    }

    default void openPayPage(MyOrderEntity.OrderEntity entity) {
    }

    default void onCancelClick(MyOrderEntity.OrderEntity entity) {
    }

    default void addToCart(MyOrderEntity.OrderEntity entity) {
    }
}
