/*
 * Declares the home-screen presenter contract: one call loads index data, another loads one week's
 * pager data, both per product and order.
 */
package com.ixleria.android.chuguobj.home.presenter;

import com.ixleria.android.chuguobj.iview.IChuGuoBJHomeView;
import com.ixleria.android.message.BasePresenter;

public abstract class AbsChuGuoBJHomePresenter extends BasePresenter<IChuGuoBJHomeView> {

    public abstract void getIndexData(long userProductId, String orderNo);

    public abstract void getPagerData(long userProductId, String orderNo, int week);


}
