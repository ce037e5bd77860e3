package com.ixleria.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import cn.ixleria.allcourse.WebViewLoading;

/**
 * The loading dialog goes once the page is loaded; a file the page asks for is picked with the
 * system's chooser, and the answer comes to the screen's onActivityResult (request code 1).
 */
class SpecialChromeClient extends WebViewLoading.ChromeClient {
    private final WebViewSpecialActivity activity;

    SpecialChromeClient(WebViewSpecialActivity activity) {
        super(new WebViewLoading.LoadingHandler(activity::showLoading, activity::hideLoading));
        this.activity = activity;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
            FileChooserParams fileChooserParams) {
        activity.filePathCallback = filePathCallback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        activity.startActivityForResult(Intent.createChooser(intent, "File Chooser"), 1);
        return true;
    }
}
