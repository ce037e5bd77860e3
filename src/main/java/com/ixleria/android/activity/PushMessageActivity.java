/*
 * Shows a notification page in a WebView whose address comes from the configured base URL. Both
 * the back key and toolbar items close the activity through closePage.
 */
package com.ixleria.android.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixleria.android.R;
import com.ixleria.android.utils.AppConfig;
import com.ixleria.android.view.LoadingView;

public class PushMessageActivity extends BaseIxleriaActivity {


    LoadingView loadingView;
    private WebView webView;

    private void initViews() {
        getTitleBar().setTitle((CharSequence) "通知信息");

        loadingView = (LoadingView) findViewById(R.id.loading_view);
        // Puts the loading view into its retry state as soon as the page is set up.
        loadingView.retry();

        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setAllowFileAccess(true);
        webView.setWebChromeClient(new PushWebChromeClient(this));
        // The path is concatenated without a separator, so the configured base URL must end with
        // "/" for the address to be well-formed.
        webView.loadUrl(AppConfig.getInstance().getBaseUrl() + "zhuanti/help4/");
    }

    private void closePage() {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notify_message;
    }

    @Override
    public void onBackPressed() {
        closePage();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        closePage();
        return super.onOptionsItemSelected(item);
    }

}
