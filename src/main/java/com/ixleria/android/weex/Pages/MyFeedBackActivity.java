/*
 * Shows the user's feedback history as a Weex page. onCreate sets a fixed title and reads the page
 * URL from AppPrefs. loadUrl then loads it with no parameters.
 */
package com.ixleria.android.weex.Pages;

import android.os.Bundle;

import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.weex.WeexBaseActivity;

/**
 * 用户反馈记录
 */

public class MyFeedBackActivity extends WeexBaseActivity {
    private String mUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getCommonPperation().setTitle("我的反馈");
        mUrl = AppPrefs.getWeexMyFeedback();
        loadUrl();
    }
    @Override
    public void loadUrl() {
        super.loadUrl();
        loadWeexUrl(mUrl);
    }
}
