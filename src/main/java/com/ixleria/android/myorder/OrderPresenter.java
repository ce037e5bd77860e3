package com.ixleria.android.myorder;

import com.ixleria.android.model.MyOrderEntity;

/** Loads the user's orders by state, ten a page, and cancels an unpaid one. */
public interface OrderPresenter {

    void attachView(OrderView view);

    void detachView();

    void loadOrders(int pageIndex, int pageSize, OrderStatusEnum status);

    void cancelOrder(MyOrderEntity.OrderEntity order);
}
