package com.ixleria.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.ixleria.android.R;
import com.ixleria.android.utils.RxBus;

import cn.ixleria.allcourse.WebViewLoading;

/**
 * The sign page's calls: its loading, and signComplete once the agreement is signed ("ok"): the
 * course list hears of it (message 1001) and the screen closes with isSign; otherwise the user is
 * told that it failed.
 */
class SignJsBridge extends WebViewLoading.Bridge {
    private final SharkWapSignActivity activity;

    SignJsBridge(Context context, SharkWapSignActivity activity) {
        super(loading(activity));
        this.activity = activity;
    }

    /** Shows and hides the screen's loading view. */
    static Handler loading(final SharkWapSignActivity activity) {
        return new WebViewLoading.LoadingHandler(
                () -> activity.loadingView.setVisibility(View.VISIBLE),
                () -> activity.loadingView.setVisibility(View.GONE));
    }

    @JavascriptInterface
    public void signComplete(final String complete) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ("ok".equals(complete)) {
                    activity.showToast(activity.getString(R.string.sign_protocol_success));
                    Message message = new Message();
                    message.what = 1001;
                    RxBus.getInstance().post(message);
                    activity.setResult(android.app.Activity.RESULT_OK, new Intent().putExtra("isSign", true));
                    activity.finish();
                } else {
                    activity.showToast(activity.getString(R.string.sign_protocol_fail));
                }
            }
        });
    }
}
