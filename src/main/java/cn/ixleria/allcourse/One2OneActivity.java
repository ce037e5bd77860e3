/*
 * Shows one web page in a CustomWebView: onCreate sets up the view, attaches a long-click listener
 * and loads the base URL plus a fixed path. Pausing or stopping the screen also pauses the web
 * view, and every finish plays a slide-right transition.
 */
package cn.ixleria.allcourse;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import cn.ixleria.base.BaseActivity;

import com.ixleria.android.R;
import com.ixleria.android.util.ActivityUtil;
import com.ixleria.android.utils.AppConfig;

public class One2OneActivity extends BaseActivity {

	private CustomWebView webView;

	private void loadPage(String url) {
		// History is cleared first, so back navigation inside the view cannot return to pages from
		// earlier loads.
		webView.clearHistory();
		webView.loadUrl(url);
	}

	private String getPageUrl() {
		return AppConfig.getInstance().getBaseUrl() + "zhuanti/wjky/";
	}

	@Override
	protected void handleMessage(Message msg) {

	}

	@Override
	public void finish() {
		super.finish();

		// 动画过渡
		ActivityUtil.applyTransition(this, R.anim.push_right_in,
				R.anim.push_right_out);
	}

	// back button
	public void onBtnBackPressed(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_online);
		webView = (CustomWebView) findViewById(R.id.webview);
		webView.setupWebView();
		webView.setOnLongClickListener(new WebLongClickListener(this));
		loadPage(getPageUrl());
	}

	@Override
	protected void onPause() {
		super.onPause();
		webView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		webView.onPause();
	}

}
