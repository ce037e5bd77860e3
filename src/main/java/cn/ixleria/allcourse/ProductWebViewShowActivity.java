/*
 * Shows an HTML fragment passed in the "htmlcode" extra inside a WebView, wrapping it between a
 * fixed XHTML head and a closing tail before loading. Four navigation buttons share one listener,
 * which finishes the screen, reloads, or steps back or forward in the WebView history.
 */
package cn.ixleria.allcourse;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.ixleria.android.R;

public class ProductWebViewShowActivity extends Activity{
	
	private Button goBackButton;

	WebView webView;

	/**
	 * Opens the document and its body with zero top and left margins; htmlTail closes both.
	 */
	private String htmlHead = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\"><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta charset=\"utf-8\"></head><body topmargin=\"0\" leftmargin=\"0\" >";
	private String htmlBody = "";
	private String htmlTail = "</body></html>";
	private String blankText = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_web_view_show);

		// A missing extra gives null, which the concatenation below writes out as the text null.
		htmlBody = getIntent().getStringExtra("htmlcode");

		webView = (WebView) findViewById(R.id.product_webview_show);

		initNavButtons();

		WebSettings settings = webView.getSettings();
		settings.setSavePassword(true);
		settings.setSaveFormData(true);
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setUserAgentString("android");
		
		webView.requestFocus();
		
		// The base URL lets relative links and images in the fragment resolve against that site,
		// and the null argument leaves the history URL unset.
		webView.loadDataWithBaseURL("http://www.course-portal.example/", htmlHead + htmlBody+htmlTail,"text/html", "UTF-8", null);
				
		webView.setWebViewClient(new HtmlWebViewClient(ProductWebViewShowActivity.this));
	}

	private void initNavButtons() {

		Button backButton = (Button) findViewById(R.id.btn_back);
		Button refreshButton = (Button) findViewById(R.id.btn_refresh);
		goBackButton = (Button) findViewById(R.id.btn_goback);
		Button goForwardButton = (Button) findViewById(R.id.btn_goforward);

		backButton.setOnClickListener(navClickListener);
		refreshButton.setOnClickListener(navClickListener);
		goBackButton.setOnClickListener(navClickListener);
		goForwardButton.setOnClickListener(navClickListener);
	}

	View.OnClickListener navClickListener = new View.OnClickListener() {
		// Dispatches by view id, and clicks from any other view do nothing.
		public void onClick(View v) {
			if (v.getId() == R.id.btn_back) {
				ProductWebViewShowActivity.this.finish();
			} else if (v.getId() == R.id.btn_refresh) {
				webView.reload();
			} else if (v.getId() == R.id.btn_goback) {
				webView.goBack();
			} else if (v.getId() == R.id.btn_goforward) {
				webView.goForward();
			} 
		}
	};


}
