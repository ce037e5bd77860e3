/*
 * Hosts a single web page chosen by intent extras, with an optional top bar, and lets the page
 * call back into the app. onCreate reads the extras, builds the views, configures the WebView
 * (custom user agent, the JsBridge object, both client classes), then loads the start URL and
 * subscribes to payment results. The clients add the session cookie for the app's own host, send
 * some links to other apps or to login, and keep the title and progress bar in step with the page.
 * Bridge calls post RxBus messages, finish with results or start a payment whose outcome arrives
 * later as a String on RxBus. Both clients, the bridge and the click handlers read and change the
 * shared fields currentUrl, sessionId, closeOnBack, slideUrl and payNextUrl.
 */
package com.ixleria.android.webview;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dramevel.snslib.message.BitmapUtil;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.R;
import com.ixleria.android.home.MainActivity;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.JSModel;
import com.ixleria.android.ucenter.login.LoginActivity;
import com.ixleria.android.ucenter.model.WxPayParams;
import com.ixleria.android.utils.AppConfig;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.android.utils.CommonUtils;
import com.ixleria.android.utils.SaveImageUtils;
import com.ixleria.android.utils.UserManager;
import com.ixleria.android.utils.RxBus;
import com.ixleria.android.webview.model.ToolbarParam;
import com.ixleria.android.webview.model.UrlParam;
import com.ixleria.android.webview.model.WebPayParam;
import com.ixleria.downLoad.utils.DownloadPreferences;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class WebViewActivity extends BaseActivity implements View.OnKeyListener, BaseView {

    /**
     * Holds the fullscreen view that onShowCustomView adds while the WebView is hidden.
     */
    private FrameLayout customViewContainer;
    private TextView titleView;
    private TextView subtitleView;

    private FrameLayout backButton;
    private LinearLayout errorLayout;
    private WebView webView;

    /**
     * Read from the extras; when false the top bar is hidden and the back and subtitle views get
     * no click listener.
     */
    private boolean isShowToolbar;
    /**
     * When true, page titles replace the title text; when false the intent title stays.
     */
    private boolean isShowH5Title;
    private WebSettings webSettings;
    /**
     * File chooser callback waiting for the picker result; it is cleared once
     * handleFileChooserResult delivers a value.
     */
    private ValueCallback filePathCallback;
    /**
     * Single-Uri callback that onActivityResult serves only when no filePathCallback is pending.
     */
    private ValueCallback valueCallback;
    /**
     * Launch code from the extras (0 if absent); it picks branches in chooseComplete and
     * postCloseEvent and is also used as the result code by finishWithResult.
     */
    private int requestCode;
    private CookieManager cookieManager;
    /**
     * Title from the intent, shown first and used as a fallback when the page reports the fixed
     * error title or loading fails offline.
     */
    private String title;
    private String url;
    /**
     * Session id from preferences; when empty no cookie is added, and it is re-read after a
     * successful login.
     */
    private String sessionId;
    private WxPayPresenter presenter;
    /**
     * Last URL accepted for loading in place; onActivityResult reopens it after login.
     */
    private String currentUrl;
    /**
     * Set when this instance shows the order page; webNavEvent then hides the subtitle for one
     * fixed slide title.
     */
    private boolean isMyOrder;
    private SeekBar progressBar;
    private ImageView backIcon;
    private RelativeLayout topBar;
    /**
     * Target of a subtitle tap, supplied by the page through webNavEvent.
     */
    private String slideUrl;
    /**
     * When true, back closes the activity even if the WebView has history; each ordinary in-place
     * navigation resets it to false.
     */
    private boolean closeOnBack;
    /**
     * The WebView's own user agent, captured before it is replaced.
     */
    private String originalUserAgent;
    /**
     * Custom user agent built from the default; re-applied on each https navigation.
     */
    private String userAgent;
    /**
     * Page to open once the payment succeeds; set from the pay parameters in handleMessage.
     */
    private String payNextUrl;
    /**
     * Drives the progress bar, page titles, the image file picker and fullscreen custom views such
     * as video.
     */
    public class CustomWebChromeClient extends WebChromeClient {
        /**
         * Non-null only while a custom view is shown; it is used to refuse a second one.
         */
        private View customView;
        private WebChromeClient.CustomViewCallback customViewCallback;

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden; any lower value, e.g. 40, shows it and moves it to 40.
            if (newProgress == 100) {
                progressBar.setVisibility(View.INVISIBLE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Titles that start with http are skipped, so a bare URL never replaces the toolbar
            // text.
            if (title != null && !TextUtils.isEmpty(title) && !title.startsWith("http")) {
                if (isShowH5Title) {
                    // When the page reports this fixed title, the intent title is shown instead,
                    // or an empty text if there is none.
                    if ("网页无法打开".equals(title)) {
                        if (!org.apache.commons.lang.StringUtils.isEmpty(WebViewActivity.this.title)) {
                            titleView.setText(WebViewActivity.this.title);
                        } else {
                            titleView.setText("");
                        }
                    } else {
                        titleView.setText(title);
                    }
                }
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // Returning true tells the WebView the app will answer the callback later; the answer
            // comes through onActivityResult with request code 1.
            WebViewActivity.this.filePathCallback = filePathCallback;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "File Browser"), 1);
            return true;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            // A second custom view is refused at once by reporting it hidden, so the one already
            // shown stays.
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            customView = view;
            customViewContainer.addView(customView);
            customViewCallback = callback;
            // The page is hidden and landscape is forced; onConfigurationChanged then switches the
            // window to fullscreen.
            webView.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @Override
        public void onHideCustomView() {
            // The page is made visible even when no custom view was shown.
            webView.setVisibility(View.VISIBLE);
            if (customView == null)
                return;
            customView.setVisibility(View.GONE);
            customViewContainer.removeView(customView);
            // The WebView is told the view is gone before the field is cleared, so the next
            // onShowCustomView is accepted.
            customViewCallback.onCustomViewHidden();
            customView = null;
            // Going back to portrait makes onConfigurationChanged drop the fullscreen flag.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.onHideCustomView();
        }
    }

    /**
     * Decides which URLs load in place, adds the session cookie, and handles SSL errors, offline
     * errors and finished-page titles.
     */
    public class CustomWebViewClient extends WebViewClient {

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // From Lollipop the cookie is synced here, for every resource request; older versions
            // sync in shouldOverrideUrlLoading and openUrl instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                syncSidCookie(url);
            }
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                syncSidCookie(url);
            }
            // This page is swapped for the configured free-data URL; returning true stops the
            // original load.
            if (url.contains("https://market.m.taobao.com/apps/market/trade/index.html")) {
                String showUrl = AppConfig.getInstance().getFreeDataUrl();
                view.loadUrl(showUrl);
                return true;
            }
            // Login-gated URLs never load here. With a saved user the invalid-session prompt
            // shows; otherwise login opens with code 10002. currentUrl is not updated, so after
            // login onActivityResult reopens the page the user came from.
            if (url.contains("https://eduapp")) {
                if (UserManager.hasSavedUser()) {
                    sidInvalidPrompt();
                } else {
                    getCommonPperation().openActivityForResult(LoginActivity.class, 10002);
                    return true;
                }
                return true;
            }
            // Recorded before the scheme checks, so even a link handed to another app becomes the
            // page reopened after login.
            currentUrl = url;
            // Alipay, phone and QQ group links are handed to other apps
            if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                try {
                    // The subtitle is hidden before leaving, since its slideUrl belonged to the
                    // current page.
                    subtitleView.setVisibility(View.GONE);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    // ignored when no app can open the link
                }
                return true;
            } else if (url.startsWith("tel:")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                    // The page reloads after the dialer is started.
                    view.reload();
                } catch (Exception e) {
                    // ignored when no app can open the link
                }
                return true;
            } else if (url.startsWith("http://qm.qq.com/cgi-bin/qm/qr") || url.startsWith("https://qm.qq.com/cgi-bin/qm/qr")) {
                // Passed to openExternalUrl, which starts an app only if one can handle the link.
                openExternalUrl(url);
                return true;
            } else {
                // Every other URL loads in place, so a close mode set by the page is cleared and
                // the back arrow comes back.
                closeOnBack = false;
                backIcon.setImageResource(R.drawable.icon_m_back);
                // The custom user agent is applied again only for https URLs.
                if (url.startsWith("https")) {
                    webSettings.setUserAgentString(userAgent);
                }
            }
            // False lets the WebView load the URL itself.
            return false;
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
            // Cancelling means a page with a certificate error is not loaded.
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // The error layout is shown only when the device is offline; errors while connected
            // leave the page as it is.
            if (!AppUtils.isNetworkConnected()) {
                if (!org.apache.commons.lang.StringUtils.isEmpty(title)) {
                    titleView.setText(title);
                }
                showNetError();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Same title rule as onReceivedTitle, applied again once the page finishes; the null
            // check covers calls after onDestroy cleared webView.
            if (isShowH5Title && webView != null && !TextUtils.isEmpty(webView.getTitle()) && !webView.getTitle().startsWith("http")) {
                if ("网页无法打开".equals(webView.getTitle())) {
                    if (!org.apache.commons.lang.StringUtils.isEmpty(title)) {
                        titleView.setText(title);
                    } else {
                        titleView.setText("");
                    }
                } else {
                    titleView.setText(webView.getTitle());
                }
            }
        }
    }

    /**
     * Order matters: the extras must be read before initViews uses the title and toolbar flag, and
     * the settings must be in place before the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadExtras();
        initViews();
        initWebSettings();
        presenter = new WxPayPresenterImpl();
        presenter.attachView(this);
        // A saved URL overrides the extra, so a recreated activity reopens the page shown last.
        if (savedInstanceState != null) {
            url = savedInstanceState.getString("intent_key_url");
        }
        openUrl(url);
        observeWxPayResult();
        // Offline at start, the error layout replaces the page even though a load was started.
        if (!AppUtils.isNetworkConnected()) {
            showNetError();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
            // Saves the URL actually displayed, which may differ from the start URL after
            // navigation.
            outState.putString("intent_key_url", webView.getUrl());
        } else {
            outState.putString("intent_key_url", url);
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_web_view;
    }

    /**
     * getExtras is used without a null check. Missing keys give false, 0 or null, and a null url
     * makes openUrl do nothing.
     */
    private void loadExtras() {
        Bundle extras = getIntent().getExtras();
        isShowToolbar = extras.getBoolean("intent_key_is_show_toolbar", false);
        isShowH5Title = extras.getBoolean("intent_key_is_show_h5_title", false);
        isMyOrder = extras.getBoolean("intent_key_is_my_order", false);
        url = extras.getString("intent_key_url");
        title = extras.getString("intent_key_title");
        requestCode = extras.getInt("requestCode", 0);
    }

    /**
     * The reload button always gets a listener; back and subtitle get one only when the toolbar is
     * shown.
     */
    private void initViews() {
        customViewContainer = (FrameLayout) findViewById(R.id.framelayout);
        webView = (WebView) findViewById(R.id.webView);
        titleView = (TextView) findViewById(R.id.tv_title);
        subtitleView = (TextView) findViewById(R.id.tv_subtitle);
        backButton = (FrameLayout) findViewById(R.id.fl_back);
        errorLayout = (LinearLayout) findViewById(R.id.ll_net_error);
        topBar = (RelativeLayout) findViewById(R.id.rl_top);
        progressBar = (SeekBar) findViewById(R.id.sb_loading);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        titleView.setText(title);
        findViewById(R.id.btn_reload).setOnClickListener(this);
        if (isShowToolbar) {
            backButton.setOnClickListener(this);
            subtitleView.setOnClickListener(this);
        } else {
            topBar.setVisibility(View.GONE);
        }
    }

    /**
     * Turns on JavaScript, DOM storage and wide-viewport layout, disables caching, and installs
     * the bridge and clients; it must run before openUrl loads anything.
     */
    private void initWebSettings() {
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        //支持插件
        webSettings.setPluginState(WebSettings.PluginState.ON);
        //设置是否支持缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //支持保存数据
        webView.getSettings().setSavePassword(false);
        webSettings.setSaveFormData(true);
        //设置自适应屏幕，两者合用
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // The default is read before buildUserAgent wraps it, so both values are kept.
        originalUserAgent = webSettings.getUserAgentString();
        userAgent = CommonUtils.buildUserAgent(webSettings.getUserAgentString());
        webSettings.setUserAgentString(userAgent);
        // Page scripts reach JsBridge methods under the name AndroidInterface.
        webView.addJavascriptInterface(new JsBridge(this), "AndroidInterface");
        webView.setWebViewClient(new CustomWebViewClient());
        webView.setWebChromeClient(new CustomWebChromeClient());
        webView.setOnKeyListener(this);
        // The sid is read once here; syncSidCookie uses this copy until a login refreshes it.
        sessionId = AppPrefs.getSid();
        cookieManager = CookieManager.getInstance();
        //5.x以上的版本以兼容模式加载http和https混合的页面, https页面不加载http的脚本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Remote debugging of web contents is on for every build environment except value 3.
        if (BaseApplication.getBaseInstance().getBuildConfigEnv() != 3) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.setWebContentsDebuggingEnabled(true);
            }
        }

    }

    /**
     * The null check covers calls from onReceivedError after onDestroy.
     */
    private void showNetError() {
        if (webView != null) {
            webView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showWebView() {
        webView.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * Handles the reload button, the toolbar back button and the subtitle.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_reload) {
            if (AppUtils.isNetworkConnected()) {
                // The current document is blanked first, so the old content does not show while
                // the reload runs.
                webView.loadUrl("javascript:document.body.innerHTML=\"\"");
                webView.clearView();
                webView.reload();
                showWebView();
            } else {
                toast(getString(R.string.net_error));
            }
        } else if (id == R.id.fl_back) {
            subtitleView.setVisibility(View.GONE);
            // Mirrors the hardware back key in onKey: with history it finishes if closeOnBack is
            // set, otherwise goes back; without history it posts the close event and finishes.
            if (webView.canGoBack()) {
                if (closeOnBack) {
                    finish();
                } else {
                    webView.goBack();
                }
            } else {
                postCloseEvent();
                finish();
            }
        } else if (id == R.id.tv_subtitle) {
            // slideUrl comes from webNavEvent. Any value containing http opens in place, two fixed
            // app: values are handled, and anything else is ignored.
            if (TextUtils.isEmpty(slideUrl)) {
                return;
            } else {
                if (slideUrl.contains("http")) {
                    openUrl(slideUrl);
                } else if ("app://to_user_order".equals(slideUrl)) {
                    openUrl(AppConfig.getInstance().getOrderUrl());
                } else if ("app://pay_success".equals(slideUrl)) {
                    // This instance closes and a new one opens on the order page, using the stored
                    // URL or the configured one when none is stored.
                    finish();
                    Bundle bundle = new Bundle();
                    String myOrderUrl = AppPrefs.getH5MyOrderUrl();
                    bundle.putString("intent_key_url", TextUtils.isEmpty(myOrderUrl) ? AppConfig.getInstance().getOrderUrl() : myOrderUrl);
                    bundle.putString("intent_key_title", getString(R.string.my_web_order));
                    bundle.putBoolean("intent_key_is_show_h5_title", true);
                    bundle.putBoolean("intent_key_is_show_toolbar", true);
                    bundle.putBoolean("intent_key_is_my_order", true);
                    getCommonPperation().openActivity(WebViewActivity.class, bundle);
                }
            }
        }
    }

    /**
     * Loads a URL in place with the same login gate as shouldOverrideUrlLoading; a null URL is
     * ignored, e.g. payNextUrl before any payment.
     */
    private void openUrl(String url) {
        if (url != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                syncSidCookie(url);
            }
            subtitleView.setVisibility(View.GONE);
            // Unlike the client check, login opens here with an extra fParam value.
            if (url.contains("https://eduapp")) {
                if (UserManager.hasSavedUser()) {
                    sidInvalidPrompt();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("fParam", "o");
                    getCommonPperation().openActivityForResult(LoginActivity.class, 10002, bundle);
                }

            } else {
                currentUrl = url;
                webView.loadUrl(url);
            }

        }
    }

    // Adds the session id cookie for the url unless one is already set; only on the app's own host
    private void syncSidCookie(String url) {
        // Example: for a URL and base URL with the same host and no cookie containing sid, "sid="
        // plus the session id is set; if any cookie text already contains sid, nothing changes.
        if (!TextUtils.isEmpty(sessionId) && TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(AppConfig.getInstance().getBaseUrl()).getHost())) {
            String tempCookies = cookieManager.getCookie(url);
            if (TextUtils.isEmpty(tempCookies) || !tempCookies.contains("sid")) {
                String cookie = "sid=" + sessionId;
                cookieManager.setCookie(url, cookie);
            }
        }
    }

    /**
     * Bridge methods do not run on the main thread, so the flag is set on the caller's thread and
     * the icon is updated on the main thread; the subscription is registered through addSubscrebe.
     */
    private void updateBackIcon(final boolean isClose) {
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> subscriber) {
                closeOnBack = isClose;
                subscriber.onNext(0);
            }
        }).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) {
                addSubscrebe(disposable);
            }
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) {
                backIcon.setImageResource(closeOnBack ? R.drawable.icon_close : R.drawable.icon_m_back);
            }
        });

    }


    /**
     * resolveActivity is checked first, so no exception is thrown when no app can open the link.
     */
    private void openExternalUrl(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }


    /**
     * The launch requestCode is passed as the result code.
     */
    private void finishWithResult(Intent intent) {
        setResult(requestCode, intent);
        finish();
    }

    /**
     * Code 1 answers the file picker; 10002 answers login, where result 10003 reloads the sid and
     * reopens currentUrl so the new cookie goes with it, and any other result just reloads.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1) {
            if (filePathCallback == null && valueCallback == null) {
                return;
            }
            // A cancelled pick or a missing intent gives a null result.
            Uri result = intent == null || resultCode != RESULT_OK ? null
                    : intent.getData();
            if (filePathCallback != null) {
                handleFileChooserResult(requestCode, resultCode, intent);
            } else if (valueCallback != null) {
                valueCallback.onReceiveValue(result);
                valueCallback = null;
            }
        } else if (requestCode == 10002) {
            if (resultCode == 10003) {
                sessionId = AppPrefs.getSid();
                openUrl(currentUrl);
            } else {
                webView.reload();
            }
        }
    }

    /**
     * Multiple picks come as ClipData; a non-null data string then replaces that array with one
     * Uri. The callback always gets a value, even null, so the page can open the picker again.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 1) {
            if (null == filePathCallback) return;
            Uri[] results = null;

            // Check that the response is a good one
            if (resultCode == RESULT_OK) {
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
                    if (dataString != null) results = new Uri[]{Uri.parse(dataString)};
                }
            }
            filePathCallback.onReceiveValue(results);
            filePathCallback = null;
        }
    }

    /**
     * Only key-down is handled. While the page has hidden the back button, every key-down is
     * consumed, so back does nothing.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (backButton.getVisibility() == View.GONE) {
                return true;
            }
            subtitleView.setVisibility(View.GONE);
            if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                if (closeOnBack) {
                    finish();
                } else {
                    webView.goBack();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Returning false afterwards lets the activity handle back by default.
                postCloseEvent();
            }

        }
        return false;
    }

    /**
     * Only when launched with code 103 is message 1013 posted on RxBus.
     */
    private void postCloseEvent() {
        if (103 == requestCode) {
            Message message = new Message();
            message.what = 1013;
            RxBus.getInstance().post(message);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String msg) {
        getCommonPperation().showToast(msg);
    }

    /**
     * Case 1 carries the pay parameters from the presenter. The next URL is stored, the app id is
     * registered, and a PayReq is sent if the client app is installed; the outcome arrives later
     * in observeWxPayResult.
     */
    @Override
    public void handleMessage(EventMessage msg) {
        switch (msg.what) {
            case 1:
                WxPayParams payParams = (WxPayParams) msg.obj;
                payNextUrl = payParams.getObj().getNextUrl();
                IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);
                wxApi.registerApp(payParams.getObj().getWeixin_appid());
                if (!wxApi.isWXAppInstalled()) {
                    toast(getString(R.string.pay_wx_install));
                } else {
                    final PayReq payRequest = new PayReq();
                    payRequest.appId = payParams.getObj().getWeixin_appid();
                    payRequest.partnerId = payParams.getObj().getWeixin_partnerid();
                    payRequest.prepayId = payParams.getObj().getWeixin_prepayid();
                    payRequest.packageValue = payParams.getObj().getWeixin_package();
                    payRequest.nonceStr = payParams.getObj().getWeixin_noncestr();
                    payRequest.timeStamp = payParams.getObj().getWeixin_timestamp();
                    payRequest.sign = payParams.getObj().getWeixin_sign();
                    wxApi.sendReq(payRequest);
                }
                break;
        }
    }

    /**
     * Methods called by page scripts; they run off the main thread, and most post an RxBus message
     * and close the activity.
     */
    public class JsBridge {

        Context context;

        JsBridge(Context context) {
            this.context = context;
        }

        @android.webkit.JavascriptInterface
        public void lagoutActivity() {
            finish();
        }

        /**
         * Codes 103 and 104 post messages 1012 and 1021 with the course position and close only on
         * text containing ok. Any other code returns result 100 with a 200 extra, or shows a toast
         * and stays open.
         */
        @android.webkit.JavascriptInterface
        public void chooseComplete(String complete) {
            if (requestCode == 103) {
                if (complete.contains("ok")) {
                    Message message = new Message();
                    message.what = 1012;
                    int position = getIntent().getExtras().getInt("course_position");
                    message.arg1 = position;
                    RxBus.getInstance().post(message);
                    finish();
                }
            } else if (requestCode == 104) {
                if (complete.contains("ok")) {
                    Message message = new Message();
                    message.what = 1021;
                    int position = getIntent().getExtras().getInt("course_position");
                    message.arg1 = position;
                    RxBus.getInstance().post(message);
                    finish();
                }
            } else {
                if (complete.contains("ok")) {
                    Intent intent = new Intent();
                    intent.putExtra("result_key_return_expect", 200);
                    getCommonPperation().showToast(getString(R.string.selected_course));
                    setResult(100, intent);
                    finish();
                } else {
                    getCommonPperation().showToast(getString(R.string.no_select_course));
                }
            }
        }

        @android.webkit.JavascriptInterface
        public void signComplete(String complete) {
            // Needs the text to equal ok exactly, unlike chooseComplete, which accepts any text
            // containing it.
            if (complete.equals("ok")) {
                getCommonPperation().showToast(getString(R.string.sign_protocol_success));
                Message message = new Message();
                message.what = 1001;
                RxBus.getInstance().post(message);
                finishWithResult(new Intent().putExtra("isSign", true));
            } else {
                getCommonPperation().showToast(getString(R.string.sign_protocol_fail));
            }
        }

        @android.webkit.JavascriptInterface
        public void goFinish() {
            finish();
        }

        @android.webkit.JavascriptInterface
        public void refreshCourse() {
            Message message = new Message();
            message.what = 1007;
            RxBus.getInstance().post(message);
            finish();
        }

        @android.webkit.JavascriptInterface
        public void chuGuoExam(String result) {
            // Only these three exact strings act; any other result is ignored.
            if ("xdf://?exam=success".equals(result)) {
                Message message = new Message();
                message.what = 1001;
                RxBus.getInstance().post(message);
                finishWithResult(new Intent().putExtra("needAdmission", true));
            } else if ("xdf://?entranceBack=success".equals(result)) {
                finishWithResult(new Intent().putExtra("needAdmission", false));
            } else if ("xdf://?examBack=success".equals(result)) {
                finish();
            }
        }

        @android.webkit.JavascriptInterface
        public void toPay(String json) {
            // The code from the JSON is sent to the presenter; the reply comes back in
            // handleMessage case 1.
            WebPayParam payParam = new Gson().fromJson(json, WebPayParam.class);
            presenter.requestWxPay(payParam.getCode());
        }

        @android.webkit.JavascriptInterface
        public void selectSubjectSuccess() {
            Message message = new Message();
            message.what = 1007;
            RxBus.getInstance().post(message);
            setResult(100, new Intent());
            finish();
        }

        /**
         * JSON is parsed on an io thread and applied on the main thread; parse errors reach the
         * empty error consumer and change nothing.
         */
        @android.webkit.JavascriptInterface
        public void webNavEvent(final String json) {
            Observable.create(new ObservableOnSubscribe<ToolbarParam>() {
                @Override
                public void subscribe(ObservableEmitter<ToolbarParam> e) {
                    ToolbarParam param = new Gson().fromJson(json, ToolbarParam.class);
                    e.onNext(param);
                }
            }).doOnSubscribe(new Consumer<Disposable>() {
                @Override
                public void accept(Disposable disposable) {
                    addSubscrebe(disposable);
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<ToolbarParam>() {
                @Override
                public void accept(ToolbarParam param) {
                    String title = param.getTitle();
                    String slideTitle = param.getSlideTitle();
                    // An empty title leaves the current text.
                    if (!TextUtils.isEmpty(title)) {
                        titleView.setText(title);
                    }
                    // The back button is hidden only when the JSON has showBack and it is false;
                    // nothing here shows it again.
                    if (json.contains("showBack")) {
                        if (!param.isShowBack()) {
                            backButton.setVisibility(View.GONE);
                        }
                    }
                    if (!TextUtils.isEmpty(slideTitle)) {
                        // On the order page this fixed slide title is suppressed; otherwise the
                        // subtitle shows and its target URL is stored.
                        if (isMyOrder && slideTitle.equals("订单中心")) {
                            subtitleView.setVisibility(View.GONE);
                        } else {
                            subtitleView.setVisibility(View.VISIBLE);
                            subtitleView.setText(slideTitle);
                            slideUrl = param.getSlideUrl();
                        }
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    // malformed navigation data is ignored
                }
            });
        }

        /**
         * Posts 1010 and opens the main screen without closing this one.
         */
        @android.webkit.JavascriptInterface
        public void startLearning() {
            Message message = new Message();
            message.what = 1010;
            RxBus.getInstance().post(message);
            getCommonPperation().openActivity(MainActivity.class);
        }

        @android.webkit.JavascriptInterface
        public void openBySystemBrowser(String json) {
            JSModel jsModel = new Gson().fromJson(json, JSModel.class);
            Uri uri = Uri.parse(jsModel.getUrl());
            // Only http and https URLs are passed on; other schemes are dropped.
            if (!"http".equalsIgnoreCase(uri.getScheme()) && !"https".equalsIgnoreCase(uri.getScheme())) {
                return;
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            try {
                startActivity(intent);
            } catch (android.content.ActivityNotFoundException e) {
                // no app can open it
            }
        }

        @android.webkit.JavascriptInterface
        public void byBrowser(String json) {
            UrlParam urlParam = new Gson().fromJson(json, UrlParam.class);
            Uri uri;
            // A logged-in user gets the login URL plus signed parameters for the requested URL;
            // otherwise a fixed home page opens.
            if (UserManager.hasSavedUser()) {
                uri = Uri.parse(AppConfig.localLoginUrl + AppUtils.buildSignedUrlParams(urlParam.getUrl()));
            } else {
                uri = Uri.parse("https://m.eduapp.example");
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            } else {
                toast(getString(R.string.webview_not_install));
            }
        }

        @android.webkit.JavascriptInterface
        public void setAllFinish() {
            updateBackIcon(true);
        }

        @android.webkit.JavascriptInterface
        public void setBackIcon(String backIcon) {
            // close is checked first, so text containing both words selects close; text with
            // neither changes nothing.
            if (backIcon.contains("close")) {
                updateBackIcon(true);
            } else if (backIcon.contains("back")) {
                updateBackIcon(false);
            }
        }

        @android.webkit.JavascriptInterface
        public void KooLogin() {
            Bundle bundle = new Bundle();
            bundle.putString("fParam", "o");
            getCommonPperation().openActivityForResult(LoginActivity.class, 10002, bundle);

        }

        @android.webkit.JavascriptInterface
        public void saveImage(final String image) {
            // The download and save run on the bridge thread; only the toast is posted to the main
            // thread.
            final Bitmap bitmap = BitmapUtil.downloadBitmap(image);
            SaveImageUtils.saveBitmap(WebViewActivity.this, bitmap);
            io.reactivex.android.schedulers.AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                @Override
                public void run() {
                    BaseApplication.toast("保存成功");
                }
            });
        }

        @android.webkit.JavascriptInterface
        public void unbindUnicom() {
            // Clears the stored mobile number and both free-data flags.
            AppPrefs.setLiantongMobileNumber("");
            DownloadPreferences.getInstance(BaseApplication.getBaseApplication()).setLiantongFree(false);
            AppPrefs.setIsLiantongFree(false);
        }

        @android.webkit.JavascriptInterface
        public void bindUnicomSuccess() {
            // Posts 10042 and closes.
            Message msg = Message.obtain();
            msg.what = 10042;
            RxBus.getInstance().post(msg);
            finish();
        }

    }

    /**
     * Every String posted on RxBus arrives here on the main thread; success opens payNextUrl, an
     * error shows a toast, and other strings are ignored.
     */
    private void observeWxPayResult() {
        try {
            RxBus.getInstance().toObservable(String.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) {
                            addSubscrebe(disposable);
                        }
                    }).subscribe(new Consumer<String>() {
                @Override
                public void accept(String result) {
                    if (result.equals("wx_pay_success")) {
                        openUrl(payNextUrl);
                    } else if (result.equals("wx_pay_error")) {
                        toast(getString(R.string.pay_error));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The presenter is detached, and the WebView is removed from its parent before destroy;
     * clearing the field makes later null checks skip it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }

        if (webView != null && webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Pairs with the orientation requests in the custom-view handlers: landscape goes fullscreen,
     * portrait drops it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            default:
                break;
        }
    }
}
