package com.ixleria.android.activity;

import android.content.Context;

import cn.ixleria.allcourse.WebViewLoading;

/** Lets the special page show and hide the screen's loading dialog while it fetches. */
class SpecialJsBridge extends WebViewLoading.Bridge {
    SpecialJsBridge(Context context, WebViewSpecialActivity activity) {
        super(new WebViewLoading.LoadingHandler(activity::showLoading, activity::hideLoading));
    }
}
