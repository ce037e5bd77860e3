/*
 * A WebView with a loading dialog and a JavaScript bridge named "IxleriaJS". The page bridge, the
 * WebViewClient and the WebChromeClient all report through one handler built with this view's
 * showLoading and hideLoading, so page events raise or dismiss the dialog. setupWebView has to run
 * before loading for the bridge and clients to be installed, and each loadUrl first picks a cache
 * mode from the network type.
 */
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
     * Creates the dialog on first use and again after each hide, since hideLoading drops it.
     */
    final void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = DialogUtil.createLoadingDialog(getContext());
        }
        loadingDialog.show();
    }

    final void hideLoading() {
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

    /**
     * Each nested class only binds a WebViewLoading base to this view's handler.
     */
    static final class CustomWebViewHandler extends WebViewLoading.LoadingHandler {
        CustomWebViewHandler(CustomWebView view) {
            super(view::showLoading, view::hideLoading);
        }
    }

    static final class IxleriaJsBridge extends WebViewLoading.Bridge {
        IxleriaJsBridge(CustomWebView view) {
            super(view.handler);
        }
    }

    static final class CustomWebViewClient extends WebViewLoading.Client {
        CustomWebViewClient(CustomWebView view) {
            super(view.handler);
        }
    }

    static final class CustomWebChromeClient extends WebViewLoading.ChromeClient {
        CustomWebChromeClient(CustomWebView view) {
            super(view.handler);
        }
    }
}
