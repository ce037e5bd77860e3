package com.ixleria.android.activity;

import cn.ixleria.allcourse.WebViewLoading;

/** The special page's links open in its view; the loading dialog shows while a page loads. */
class SpecialWebViewClient extends WebViewLoading.Client {
    SpecialWebViewClient(WebViewSpecialActivity activity) {
        super(new WebViewLoading.LoadingHandler(activity::showLoading, activity::hideLoading));
    }
}
