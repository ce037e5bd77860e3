/*
 * Presenter base for the class-service screen; subclasses load services by product id and order
 * number.
 */
package com.ixleria.android.zhitongche.classserve;

import com.ixleria.android.message.BasePresenter;

public abstract  class ClassServePresenter extends BasePresenter<ClassServeView> {
    public abstract void loadServices(long productId, String orderNo);
}
