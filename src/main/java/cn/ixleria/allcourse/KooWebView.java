/*
 * A WebView that shows a loading dialog while pages load, exposing a JavaScript bridge as
 * "IxleriaJS". The bridge, the WebViewClient and the WebChromeClient report through one handler
 * that calls showLoading and hideLoading. The dialog is created in each constructor and kept for
 * the view's life. setupWebView also enables zoom controls and a wide, overview-fit viewport, and
 * each loadUrl picks a cache mode from the network type.
 */
package cn.ixleria.allcourse;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixleria.android.util.DialogUtil;

import net.ixleria.lib.net.NetworkManager;

public class KooWebView extends WebView {
    private Dialog loadingDialog;
    /**
     * Kept for the finishing check; the show and hide guards cast it to Activity, so the view
     * needs an Activity context.
     */
    Context context;

    public KooWebView(Context context) {
        super(context);
        this.context = context;
        loadingDialog = DialogUtil.createLoadingDialog(this.context);
    }

    public KooWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        loadingDialog = DialogUtil.createLoadingDialog(this.context);
    }

    Handler handler = new KooWebViewHandler(this);

    final void showLoading() {
        // Skips when the activity is finishing or the dialog is already showing, so repeated load
        // events never stack dialogs or show one over a closing screen.
        if (!((Activity) context).isFinishing()
                && loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    final void hideLoading() {
        if (!((Activity) context).isFinishing()
                && loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void setupWebView() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setSaveFormData(false);
        KooWebJsBridge hotelJsBridge = new KooWebJsBridge(this);
        addJavascriptInterface(hotelJsBridge, "IxleriaJS");
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
        setWebViewClient(new KooWebViewClient(this));
        setWebChromeClient(new KooWebChromeClient(this));
    }

    @Override
    public void loadUrl(String url) {
        // 根据网络状态选择缓存模式
        if (NetworkManager.searchNetworkType(getContext()) == 0) {
            getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        super.loadUrl(url);
    }

    static final class KooWebViewHandler extends WebViewLoading.LoadingHandler {
        KooWebViewHandler(KooWebView view) {
            super(view::showLoading, view::hideLoading);
        }
    }

    static final class KooWebJsBridge extends WebViewLoading.Bridge {
        KooWebJsBridge(KooWebView view) {
            super(view.handler);
        }
    }

    static final class KooWebViewClient extends WebViewLoading.Client {
        KooWebViewClient(KooWebView view) {
            super(view.handler);
        }
    }

    static final class KooWebChromeClient extends WebViewLoading.ChromeClient {
        KooWebChromeClient(KooWebView view) {
            super(view.handler);
        }
    }
}
