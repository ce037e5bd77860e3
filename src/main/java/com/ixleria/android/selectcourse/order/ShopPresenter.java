package com.ixleria.android.selectcourse.order;

import net.ixleria.lib.net.NetworkManager;
import net.ixleria.lib.net.RequestCallback;

import java.util.Map;

/**
 * A presenter of an order screen on the shop's form posts through NetworkManager; a failure ends
 * the view's loading and is told.
 */
public abstract class ShopPresenter<V extends ShopView> {

    private static final String SHOP = "https://mobi.shop.example";

    protected V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    void post(String path, Map<String, String> params, RequestCallback callback) {
        NetworkManager.getInstance(view.getContext()).asyncPostRequest(SHOP + path, params, null, callback);
    }

    /** Tells the view why a request failed. */
    abstract class ViewCallback extends RequestCallback {
        @Override
        protected void onFailure(String message) {
            if (view != null) {
                view.hideLoadingView();
                view.showToast(message);
            }
        }
    }
}
