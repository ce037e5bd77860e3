package com.ixleria.android.activity;

import android.view.View;
import android.webkit.CookieManager;

import com.ixleria.android.SessionResponse;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.RequestListener;

/**
 * The web session of the user's session: the sign page loads with it as its cookie (sid).
 * Otherwise the screen says why and the loading view goes.
 */
class SignLoadCallback implements RequestListener<SessionResponse> {
    private final SharkWapSignActivity activity;
    private final String url;

    SignLoadCallback(SharkWapSignActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onRequestPre() {
    }

    @Override
    public void onRequestSuccess(SessionResponse response) {
        if (response.getCode() != 0 || response.getObj() == null) {
            onRequestError(new IxleriaException(response.getMessage()));
            return;
        }
        CookieManager.getInstance().setCookie(url, "sid=" + response.getObj().getSid());
        activity.webView.loadUrl(url);
    }

    @Override
    public void onRequestError(IxleriaException e) {
        activity.loadingView.setVisibility(View.GONE);
        activity.showToast(e.getMessage());
    }

    @Override
    public void onRequestComplete() {
    }
}
