/*
 * Sends a verification string and the stored session id to the verifyWeixinPay endpoint, then
 * hands the returned parameters to the attached view. requestWxPay does nothing unless a view is
 * attached. When one is, it shows loading and builds the request map through NetworkManager. It
 * then runs the observable through requestByRxJava with a callback. On success the callback hides
 * loading and posts an EventMessage with what = 1 carrying the WxPayParams. On error it hides
 * loading and passes the exception to BaseApplication. Both callbacks check the view again,
 * because it can be gone when the response arrives.
 */
package com.ixleria.android.webview;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseResponseCallback;
import com.ixleria.android.api.ApiProvider;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.ucenter.model.WxPayParams;
import com.ixleria.android.utils.AppPrefs;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class WxPayPresenterImpl extends WxPayPresenter {


    private ApiProvider.ApiService api;

    public WxPayPresenterImpl() {
        api = ApiProvider.getService();
    }

    @Override
    public void requestWxPay(String verifyStr) {
        if (getView() != null) {
            getView().showLoading();

            Map<String, String> params = new HashMap<>();
            params.put("sid", AppPrefs.getSid());
            params.put("verifyStr", verifyStr);
            // The sid and verifyStr pair goes through getRequestMap before it reaches the API, so
            // the endpoint receives whatever that method turns it into.
            Observable<WxPayParams> payParmsObservable = api.verifyWeixinPay(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params));
            NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(payParmsObservable, new BaseResponseCallback() {
                @Override
                public void onRequestPre() {

                }

                @Override
                public void requestSuccess(Object data) {
                    // The cast assumes the success value is the WxPayParams emitted by
                    // verifyWeixinPay; any other type throws ClassCastException here.
                    onPayParamsLoaded((WxPayParams) data);
                }

                public void onPayParamsLoaded(WxPayParams payParams) {
                    if (getView() != null) {
                        getView().hideLoading();
                        EventMessage eventMessage = EventMessage.create(getView());
                        // The receiving view must switch on what = 1 to read obj as WxPayParams.
                        eventMessage.what = 1;
                        eventMessage.obj = payParams;
                        eventMessage.post();
                    }
                }

                @Override
                public void onRequestComplete() {

                }

                @Override
                public void onRequestError(IxleriaException ex) {
                    if (getView() != null) {
                        getView().hideLoading();
                        BaseApplication.dealWithException(ex);
                    }
                }
            });
        }
    }

}
