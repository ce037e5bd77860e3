/*
 * Shows the user's messages as a Weex page. onCreate sets the toolbar title from resources and
 * takes the URL stored in AppPrefs. loadUrl then loads that URL after the base class's loadUrl
 * step, with no extra parameters.
 */
package com.ixleria.android.weex.Pages;

import android.os.Bundle;

import com.ixleria.android.R;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.weex.WeexBaseActivity;

/**
 *  我的消息
 */

public class MyMsgActivity extends WeexBaseActivity {
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getCommonPperation().setTitle(getString(R.string.toolbar_msg1));
        mUrl = AppPrefs.getWeexMyMsg();
        loadUrl();
    }

    @Override
    public void loadUrl() {
        super.loadUrl();
        loadWeexUrl(mUrl);
    }
}
