/*
 * Reads the loadingView field of the activity it was built with directly, so that field must stay
 * visible to this class.
 */
package com.ixleria.android.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Hides the loading view of PushMessageActivity once its page has loaded. */
class PushWebChromeClient extends WebChromeClient {
    private final PushMessageActivity activity;

    PushWebChromeClient(PushMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Only a report of exactly 100 hides the view; lower values leave it as it is.
        if (newProgress == 100) {
            activity.loadingView.setVisibility(View.GONE);
        }
    }
}
