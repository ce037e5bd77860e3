/*
 * Abstract presenter contract for BaseView screens with one operation that requests payment
 * parameters for a verification string.
 */
package com.ixleria.android.webview;

import com.ixleria.android.message.BasePresenter;
import com.ixleria.android.message.BaseView;

public abstract class WxPayPresenter extends BasePresenter<BaseView> {

    public abstract void requestWxPay(String verifyStr);
}
