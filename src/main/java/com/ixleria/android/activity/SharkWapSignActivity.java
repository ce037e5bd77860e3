/*
 * Opens a signing page in a WebView titled from the signName extra, after first fetching a session
 * for the current user. The WebView gets a JavaScript bridge, custom clients and a key listener,
 * all built around this activity. Its user agent is extended with an app marker and version. The
 * encoded signURL is handed to SignLoadCallback with the session request, so page loading waits
 * for that reply. The toolbar's navigation item walks back through web history before closing the
 * screen.
 */
package com.ixleria.android.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.SessionResponse;
import com.ixleria.android.api.ApiProvider;
import com.ixleria.android.helper.UrlHelper;
import com.ixleria.android.util.NetworkUtil;
import com.ixleria.android.utils.UserManager;
import com.ixleria.android.view.LoadingView;

import java.util.HashMap;

import net.ixleria.lib.net.NetworkManager;

public class SharkWapSignActivity extends BaseIxleriaActivity {

	WebView webView;
	LoadingView loadingView;

	Object product;
	String signUrl;
	
	//报名的名称
	private String signName = "签订协议";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		product = getIntent().getSerializableExtra("product");
		signUrl = getIntent().getStringExtra("signURL");
		signName = getIntent().getStringExtra("signName");

		this.initWebView();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_my_sign;
	}

	private void initWebView() {
		this.getPresenter().setTitle(signName);
		this.getPresenter().setTitleColor(0xFFFFFFFF);
        
		this.toolbar.setBackgroundColor(0xFF18BDA4);
		this.toolbar.setNavigationIcon(R.drawable.icon_close);
		
		loadingView = (LoadingView)findViewById(R.id.loading_view);
		// The loading view is shown here; this method does not hide it.
		loadingView.setVisibility(View.VISIBLE);
		
		webView = (WebView) findViewById(R.id.webView_sign);

		// 设置WebView属性，能够执行Javascript脚本
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// Pages can reach the bridge object from JavaScript under the name "Android".
		webView.addJavascriptInterface(
				new SignJsBridge(SharkWapSignActivity.this, this), "Android");
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setAllowFileAccess(true);
		webView.setWebChromeClient(new SignChromeClient(this));
		webView.setWebViewClient(new SignWebViewClient(this));
		webView.setOnKeyListener(new SignKeyListener(this));
		webView.clearHistory();

		String userAgent = webView.getSettings().getUserAgentString();
		StringBuffer newUserAgent = new StringBuffer(userAgent);
		String addString = String.format("; Ixleria; k/%s",
				NetworkUtil.getVersionName());

		// The marker goes just before the first ")", so "Mozilla/5.0 (Linux; Android 10)
		// AppleWebKit" becomes "Mozilla/5.0 (Linux; Android 10; Ixleria; k/<version>)
		// AppleWebKit".
		newUserAgent.insert(userAgent.indexOf(")"), addString);
		webView.getSettings().setUserAgentString(newUserAgent.toString());
		
		String encodeURL = UrlHelper.encode(signUrl);
		
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("sid", UserManager.getInstance(this).getSid());

		io.reactivex.Observable<SessionResponse> obj = ApiProvider.getService().fetchSession(NetworkManager.getInstance(IxleriaApp.getInstance()).getRequestMap(paramMap));

		// The URL is not loaded here; it is passed to the callback together with the session
		// request.
		NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(obj, new SignLoadCallback(this,encodeURL));

	}

	protected void showToast(String content) {
		Toast.makeText(this, content, Toast.LENGTH_SHORT).show();

	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;

		// Web history is used first, so the toolbar item leaves the screen only once the WebView
		// cannot go back.
		if (webView.canGoBack()) {
			webView.goBack();
			handled = true;
		} else {
			this.finish();
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}
}
