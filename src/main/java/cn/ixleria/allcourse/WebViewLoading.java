package cn.ixleria.allcourse;

import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The loading dialog of the old web views (CustomWebView, KooWebView, and the web screens
 * WebViewSpecialActivity and SharkWapSignActivity): message 0 of a view's handler shows it, 1
 * hides it; the page, its script bridge and the clients send them.
 */
public final class WebViewLoading {
    private WebViewLoading() {
    }

    /** Page loading, on the main thread: 0 shows the loading dialog, 1 hides it. */
    public static class LoadingHandler extends Handler {
        private final Runnable show;
        private final Runnable hide;

        public LoadingHandler(Runnable show, Runnable hide) {
            this.show = show;
            this.hide = hide;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                show.run();
            } else if (msg.what == 1) {
                hide.run();
            }
        }
    }

    /** Lets a page show and hide the loading dialog while it fetches (JavaScript calls come on another thread). */
    public static class Bridge {
        private final Handler handler;

        public Bridge(Handler handler) {
            this.handler = handler;
        }

        @JavascriptInterface
        public void showLoading() {
            handler.sendEmptyMessage(0);
        }

        @JavascriptInterface
        public void hideLoading() {
            handler.sendEmptyMessage(1);
        }
    }

    /** Pages open in the view; the loading dialog shows while a page loads. */
    public static class Client extends WebViewClient {
        private final Handler handler;

        public Client(Handler handler) {
            this.handler = handler;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            webView.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView webView, String url, android.graphics.Bitmap favicon) {
            handler.sendEmptyMessage(0);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            handler.sendEmptyMessage(1);
        }
    }

    /** The loading dialog goes once the page is fully loaded. */
    public static class ChromeClient extends WebChromeClient {
        private final Handler handler;

        public ChromeClient(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void onProgressChanged(WebView webView, int progress) {
            if (progress == 100) {
                handler.sendEmptyMessage(1);
            }
        }
    }
}
