/*
 * Presenter contract that ties the service view to loading service entries by product id and order
 * number.
 */
package com.ixleria.android.chuguobj.cgbjservice;

import com.ixleria.android.message.BasePresenter;

public abstract class AbsCGBJServePresenter extends BasePresenter<ICGBJServiceView> {

  public abstract void getCGBJServiceData(long productId, String orderNo);

}
