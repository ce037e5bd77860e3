package cn.ixleria.allcourse;

import android.webkit.WebViewClient;

/**
 * The product page's WebView client: the links of the shown HTML open in the same WebView.
 */
class HtmlWebViewClient extends WebViewClient {
	HtmlWebViewClient(ProductWebViewShowActivity activity) {
	}
}
