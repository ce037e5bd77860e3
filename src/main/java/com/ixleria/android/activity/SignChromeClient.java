package com.ixleria.android.activity;

import cn.ixleria.allcourse.WebViewLoading;

/** The loading view goes once the sign page is loaded. */
class SignChromeClient extends WebViewLoading.ChromeClient {
    SignChromeClient(SharkWapSignActivity activity) {
        super(SignJsBridge.loading(activity));
    }
}
