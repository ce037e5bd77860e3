/*
 * Hosts a WebView page configured from a Bundle in the launching intent, with an extra special
 * root url beside the usual title, url and flags. initWebView wires SpecialJsBridge as
 * AndroidInterface and adds SpecialChromeClient, SpecialWebViewClient and SpecialKeyListener. It
 * also appends the app name and version to the user agent and sends an RxJava Observable page-data
 * request with the user's sid, whose response goes to SpecialRequestCallback. onActivityResult
 * routes file-chooser picks to the pending ValueCallback, and onDestroy detaches and destroys the
 * WebView, then clears every cookie.
 */
package com.ixleria.android.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixleria.android.BaseResponse;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.api.ApiProvider;
import com.ixleria.android.util.NetworkUtil;
import com.ixleria.android.utils.UserManager;

import java.util.HashMap;

import net.ixleria.lib.net.NetworkManager;

public class WebViewSpecialActivity extends BaseIxleriaActivity {
    String url = "";
    WebView webView;

    private String title = "";

    /**
     * onCreate overwrites this: getBoolean returns false for an absent key, so the title bar shows
     * only when to_web_is_show_titlebar is true.
     */
    private boolean showTitleBar = true;

    boolean playHtml5 = false;

    /**
     * Root url read from to_web_special_root_url; it is never null after onCreate.
     */
    String specialRootUrl = "";

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The launching intent must contain this Bundle, or each read below fails on null.
        Bundle browserBundle = this.getIntent().getBundleExtra("com.ixleria.android.ui.main.ActivityBrowser.Bundle");
        title = browserBundle.getString("com.ixleria.android.ui.main.ActivityBrowser.Bundle.title");
        url = browserBundle.getString("com.ixleria.android.ui.main.ActivityBrowser.Bundle.url");
        playHtml5 = browserBundle.getBoolean("to_web_play_html5");
        showTitleBar = browserBundle.getBoolean("to_web_is_show_titlebar");
        specialRootUrl = browserBundle.getString("to_web_special_root_url");
        // A missing key yields null, so it becomes an empty string before anything reads it.
        if (specialRootUrl == null) {
            specialRootUrl = "";
        }

        initWebView();
        showLoading();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_web_view_activiy;
    }

    private void initWebView() {
        if (!showTitleBar) {
            toolbar.setVisibility(View.GONE);
        }

        getPresenter().setTitle((CharSequence) title);

        webView = (WebView) findViewById(R.id.webView);
        // Every load bypasses the HTTP cache and goes to the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // SpecialJsBridge is reachable from page scripts as the global AndroidInterface.
        webView.addJavascriptInterface(new SpecialJsBridge(this, this), "AndroidInterface");
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebChromeClient(new SpecialChromeClient(WebViewSpecialActivity.this));
        webView.setWebViewClient(new SpecialWebViewClient(WebViewSpecialActivity.this));
        webView.setOnKeyListener(new SpecialKeyListener(this));
        webView.clearHistory();

        // 在UA的右括号前插入应用标识和版本
        String userAgent = webView.getSettings().getUserAgentString();
        StringBuffer stringBuffer = new StringBuffer(userAgent);
        String ixleriaAgent = String.format("; Ixleria; k/%s", NetworkUtil.getAppVersion());
        // Inserts just before the first ')' of the default agent: "(Linux; Android N)" turns into
        // "(Linux; Android N; Ixleria; k/V)", with V the app version; without a ')' the index is
        // -1 and insert throws.
        stringBuffer.insert(userAgent.indexOf(")"), ixleriaAgent);
        webView.getSettings().setUserAgentString(stringBuffer.toString());
        HashMap<String, String> params = new HashMap<>();
        // Only the sid is sent, wrapped by getRequestMap; url is not loaded by this method.
        params.put("sid", UserManager.getInstance(this).getSid());
        io.reactivex.Observable<BaseResponse> request = ApiProvider.getService()
                .requestPageData(NetworkManager.getInstance(IxleriaApp.getInstance()).getRequestMap(params));
        NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(request, new SpecialRequestCallback(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown runs only while the view is attached: it is removed from its parent, destroyed,
        // and the field is nulled so a repeat pass skips it.
        if (webView != null && webView.getParent() != null) { // 要自己调用，webview只能自己销毁
            webView.clearCache(true);
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        // Cookies are cleared even if the WebView was already detached.
        clearCookies();
    }

    public void clearCookies() {
        // 清除所有cookie
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();
    }

    /**
     * Single-Uri file callback; it receives one Uri, or null on cancel, and is then cleared.
     */
    private ValueCallback fileCallback;
    /**
     * Array-based file callback, checked first in onActivityResult, so it wins when both fields
     * are set.
     */
    ValueCallback filePathCallback;
    /**
     * Matched against the request code of file-chooser results.
     */
    private static final int FILECHOOSER_RESULT_CODE = 1;

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
            final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if(requestCode==FILECHOOSER_RESULT_CODE) {
            // Nothing is pending, so the result is ignored.
            if (null == filePathCallback && null == fileCallback) return;
            Uri result = null;
            // A cancel or a missing intent leaves result null, meaning no file for the page.
            if (intent != null && resultCode == RESULT_OK) {
                result = intent.getData();
            }
            if (filePathCallback != null) {
                handleFileChooserResult(requestCode, resultCode, intent);
            } else if (fileCallback != null) {
                fileCallback.onReceiveValue(result);
                // Cleared after one delivery so the same callback never receives a second result.
                fileCallback = null;
            }
            return;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILECHOOSER_RESULT_CODE || filePathCallback == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }

                if (dataString != null)
                    results = new Uri[] { Uri.parse(dataString) };
            }
        }

        filePathCallback.onReceiveValue(results);
        filePathCallback = null;
    }
}
