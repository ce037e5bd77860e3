/*
 * Handles the answer to a session check for the special screen: on success it builds the page
 * address from the screen's url, sets the sid cookie on that address and loads it; on a non-zero
 * code or a network error it hides the loading dialog and toasts the message.
 */
package com.ixleria.android.activity;

import android.webkit.CookieManager;

import com.ixleria.android.BaseResponse;
import com.ixleria.android.helper.UrlHelper;
import com.ixleria.android.utils.UserManager;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.RequestListener;

/**
 * The user's session holds: the page loads with the session as its cookie (sid). Otherwise the
 * screen says why and stops loading.
 */
class SpecialRequestCallback implements RequestListener<BaseResponse> {
    private final WebViewSpecialActivity activity;

    SpecialRequestCallback(WebViewSpecialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestPre() {
    }

    @Override
    public void onRequestSuccess(BaseResponse response) {
        // With no WebView on the screen the answer is dropped, so loadUrl and the toasts are never
        // reached.
        if (activity.webView == null) {
            return;
        }
        if (response.getCode() != 0) {
            activity.hideLoading();
            activity.showToast(response.getMessage());
            return;
        }
        // The cookie is set on the same built address that is then loaded, so the first page
        // request carries it; the sid comes from UserManager, not from this response.
        String address = UrlHelper.buildUrl(activity.url);
        CookieManager.getInstance().setCookie(address, "sid=" + UserManager.getInstance(activity).getSid());
        activity.webView.loadUrl(address);
    }

    @Override
    public void onRequestError(IxleriaException e) {
        activity.hideLoading();
        activity.showToast(e.getMessage());
    }

    @Override
    public void onRequestComplete() {
    }
}
