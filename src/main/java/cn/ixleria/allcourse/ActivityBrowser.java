/*
 * Shows a web page in a KooWebView, opened from an intent bundle that carries a title, a URL
 * string and an HTML5 flag. onCreate either loads the URL as a normal page or, in HTML5 mode,
 * posts that string as form data to the local login address. handleMessage fills a banner row when
 * it receives an AD, and a banner click starts another instance of this activity on the ad link.
 * Back handling steps through web history first and, on leaving, sets the BROWSER_CLOSED result
 * unless the HTML5 flag was set.
 */
package cn.ixleria.allcourse;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixleria.base.BaseActivity;
import cn.ixleria.base.ToastLevel;
import cn.ixleria.type.AD;

import com.ixleria.android.R;
import com.ixleria.android.RequestCodes;
import com.ixleria.android.utils.AppConfig;
import com.ixleria.android.utils.StringUtils;
import com.utils.ImageLoaderHelper;

import org.apache.http.util.EncodingUtils;

@SuppressLint("NewApi")
public class ActivityBrowser extends BaseActivity implements View.OnClickListener {
    private TextView backText;
    private KooWebView webView;
    private Button reloadButton;
    private ImageView closeView, bannerView, goView;
    /**
     * Link and caption of the banner ad, filled by handleMessage; adUrl stays null until then.
     */
    private String adUrl, adAlt = "";
    // 是否以HTML5播放方式打开
    private boolean playHtml5 = false;
    /**
     * Set once any history entry is the SSO login page and never cleared, so it lasts for the
     * activity's life.
     */
    private boolean ssoLoggedIn;

    /**
     * The caller's data is sent UTF-8 encoded as the POST body, not loaded as an address; history
     * is cleared before each load.
     */
    private void loadLocalLogin(String data) {
        webView.clearHistory();
        webView.postUrl(AppConfig.localLoginUrl + "?", EncodingUtils.getBytes(data,
                "UTF-8"));
    }

    private void loadPage(String url) {
        webView.clearHistory();
        webView.loadUrl(url);
    }

    private void setNavVisible(boolean isVisible) {
        if (isVisible) {
            bannerView.setVisibility(View.VISIBLE);
            goView.setVisibility(View.VISIBLE);
            closeView.setVisibility(View.VISIBLE);
        } else {
            bannerView.setVisibility(View.GONE);
            goView.setVisibility(View.GONE);
            closeView.setVisibility(View.GONE);
        }
    }

    private void onBannerClick() {
        setNavVisible(false);
        // Before the ad message arrives adUrl is empty, so a click shows a server-error toast
        // instead of opening a page.
        if (StringUtils.isEmpty(adUrl)) {
            showMessage(ToastLevel.NORMAL, "服务器异常");
            return;
        }
        openBrowser(adUrl, adAlt, false);
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                AD ad = (AD) msg.obj;
                // Initialises the loader with this activity before displaying, then keeps the link
                // and alt text for later banner clicks.
                ImageLoaderHelper.getInstance().init(this);
                ImageLoaderHelper.getInstance().displayImage(ad.getImageurl(), bannerView);
                adUrl = ad.getLinkurl();
                adAlt = ad.getAlt();
                break;

            default:
                break;
        }
    }

    /**
     * The bundle keys here must match the ones onCreate reads; the page opens in a fresh instance
     * of this activity.
     */
    public void openBrowser(String url, String title, boolean html5) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("com.ixleria.android.ui.main.ActivityBrowser.Bundle.title", title);
        bundle.putString("com.ixleria.android.ui.main.ActivityBrowser.Bundle.url", url);
        bundle.putBoolean("to_web_play_html5", html5);
        intent.putExtra("com.ixleria.android.ui.main.ActivityBrowser.Bundle", bundle);
        intent.setClass(ActivityBrowser.this, ActivityBrowser.class);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        } else {
            // Only non-HTML5 sessions report BROWSER_CLOSED; in HTML5 mode no result is set here.
            if (!playHtml5) {
                this.setResult(RequestCodes.BROWSER_CLOSED);
            }
            this.finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                // The title button finishes without setting a result code, unlike the back-key
                // paths.
                this.finish();
                break;
            case R.id.btn_reload:
                webView.reload();
                break;
            case R.id.banner:
            case R.id.iv_go:
                onBannerClick();
                break;
            case R.id.iv_close:
                setNavVisible(false);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_browser);
        backText = (TextView) findViewById(R.id.tv_back);
        backText.setOnClickListener(this);
        webView = (KooWebView) findViewById(R.id.webview);
        closeView = (ImageView) findViewById(R.id.iv_close);
        bannerView = (ImageView) findViewById(R.id.banner);
        goView = (ImageView) findViewById(R.id.iv_go);
        reloadButton = (Button) findViewById(R.id.btn_reload);
        reloadButton.setOnClickListener(this);
        closeView.setOnClickListener(this);
        goView.setOnClickListener(this);
        bannerView.setOnClickListener(this);
        webView.setupWebView();
        Intent i = getIntent();
        Bundle bundle = null;
        // Without the bundle nothing is loaded and the title text is left unchanged.
        if (i != null && i.getBundleExtra("com.ixleria.android.ui.main.ActivityBrowser.Bundle") != null) {
            bundle = i.getBundleExtra("com.ixleria.android.ui.main.ActivityBrowser.Bundle");
            String title = bundle.getString("com.ixleria.android.ui.main.ActivityBrowser.Bundle.title");
            String url = bundle.getString("com.ixleria.android.ui.main.ActivityBrowser.Bundle.url");
            playHtml5 = bundle.getBoolean("to_web_play_html5");
            // In HTML5 mode the url extra is posted as login data rather than opened as a page.
            if (playHtml5) {
                // 将登录信息传递给这个页面
                Log.i("url----", "login data received");
                if (url != null) {
                    loadLocalLogin(url);
                }
            } else {
                if (url != null) {
                    loadPage(url);
                }
            }
            if (title != null) {
                backText.setText(title);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 检查当前是否是传统登录页面
        WebBackForwardList list = webView.copyBackForwardList();
        // Scans every history entry on each key press, other keys included, to see whether the SSO
        // login page was visited.
        for (int n = 0; n < list.getSize(); n++) {
            WebHistoryItem item = list.getItemAtIndex(n);
            if (item == null) {
                continue;
            }
            String itemUrl = item.getOriginalUrl();
            if (itemUrl != null) {
                if (itemUrl.contains("sso/login.do")) {
                    ssoLoggedIn = true;
                }
            }
        }

        // Only the first event of a back press is handled here; repeats, other keys and back with
        // no history go to the default handling.
        if (webView.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (ssoLoggedIn) {
                // When the history holds two entries or fewer, such as the login page and the page
                // after it, the activity closes instead of going back.
                if (list.getSize() <= 2) {
                    if (!playHtml5) {
                        this.setResult(RequestCodes.BROWSER_CLOSED);
                    }
                    this.finish();
                } else {
                    webView.goBack();
                }
            } else {
                webView.goBack();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping pauses the web view as onPause does; onResume is the only place it resumes.
        webView.onPause();
    }
}
