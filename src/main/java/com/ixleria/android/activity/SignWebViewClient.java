package com.ixleria.android.activity;

import android.view.View;

import cn.ixleria.allcourse.WebViewLoading;

/** The sign page's links open in its view; the loading view shows while a page loads. */
class SignWebViewClient extends WebViewLoading.Client {
    SignWebViewClient(SharkWapSignActivity activity) {
        super(SignJsBridge.loading(activity));
    }
}
