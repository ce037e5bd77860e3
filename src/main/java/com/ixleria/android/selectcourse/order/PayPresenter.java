package com.ixleria.android.selectcourse.order;

/**
 * Asks the shop for the pay info of an order and a pay way (PayWayEnum's code).
 */
public interface PayPresenter {
    void attachView(PayView view);

    void detachView();

    void requestPayInfo(String orderId, String payway);
}
