package cn.ixleria.allcourse;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixleria.android.utils.AppConfig;
import com.ixleria.android.util.DialogUtil;

/**
 * WebView with a loading dialog and a JavaScript bridge exposed to pages as "IxleriaJS".
 */
public class CustomWebView extends WebView {
    private Dialog loadingDialog;
    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    Handler handler = new CustomWebViewHandler(this);

    /**
     * The dialog is created lazily: on first show and again after every hide.
     */
    final void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = DialogUtil.createLoadingDialog(getContext());
        }
        loadingDialog.show();
    }

    final void hideLoading() {
        // The reference is dropped after dismissing, so the next showLoading builds a fresh
        // dialog.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void setupWebView() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        IxleriaJsBridge hotelJsBridge = new IxleriaJsBridge(this);
        addJavascriptInterface(hotelJsBridge, "IxleriaJS");
        setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
        setWebViewClient(new CustomWebViewClient(this));
        setWebChromeClient(new CustomWebChromeClient(this));
    }

    @Override
    public void loadUrl(String url) {
        // 根据网络状态选择缓存模式
        if (AppConfig.getNetworkType() == "N") {
            getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        super.loadUrl(url);
    }

    /** Page loading, on the main thread: 0 shows the loading dialog, 1 hides it. */
    static final class CustomWebViewHandler extends Handler {
        private final CustomWebView view;

        CustomWebViewHandler(CustomWebView view) {
            this.view = view;
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 0) {
                view.showLoading();
            } else if (msg.what == 1) {
                view.hideLoading();
            }
        }
    }

    /** Lets a page show and hide the loading dialog while it fetches (JavaScript calls come on another thread). */
    static final class IxleriaJsBridge {
        private final CustomWebView view;

        IxleriaJsBridge(CustomWebView view) {
            this.view = view;
        }

        @android.webkit.JavascriptInterface
        public void showLoading() {
            view.handler.sendEmptyMessage(0);
        }

        @android.webkit.JavascriptInterface
        public void hideLoading() {
            view.handler.sendEmptyMessage(1);
        }
    }

    /** Pages open in this view; the loading dialog shows while a page loads. */
    static final class CustomWebViewClient extends android.webkit.WebViewClient {
        private final CustomWebView view;

        CustomWebViewClient(CustomWebView view) {
            this.view = view;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            webView.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView webView, String url, android.graphics.Bitmap favicon) {
            view.handler.sendEmptyMessage(0);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            view.handler.sendEmptyMessage(1);
        }
    }

    /** The loading dialog goes once the page is fully loaded. */
    static final class CustomWebChromeClient extends android.webkit.WebChromeClient {
        private final CustomWebView view;

        CustomWebChromeClient(CustomWebView view) {
            this.view = view;
        }

        @Override
        public void onProgressChanged(WebView webView, int progress) {
            if (progress == 100) {
                view.handler.sendEmptyMessage(1);
            }
        }
    }
}
