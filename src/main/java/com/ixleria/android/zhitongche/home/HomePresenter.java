/*
 * Declares the two loads a home-screen presenter must offer for an order and product, reporting to
 * a HomeView.
 */
package com.ixleria.android.zhitongche.home;

import com.ixleria.android.message.BasePresenter;

public abstract class HomePresenter extends BasePresenter<HomeView> {

    public abstract void loadExpressData(int year, int moth, String orderNo, long productId);

    public abstract void loadServices(long productId, String orderNo);

}
