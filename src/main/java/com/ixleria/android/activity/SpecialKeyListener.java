package com.ixleria.android.activity;

import android.view.KeyEvent;
import android.view.View;

/**
 * Back goes back in the page's history, down to the special page's root address (to_web_special_root_url):
 * from there, as with no history, back leaves the screen.
 */
class SpecialKeyListener implements View.OnKeyListener {
    private final WebViewSpecialActivity activity;

    SpecialKeyListener(WebViewSpecialActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        String current = activity.webView.getUrl();
        if (activity.webView.canGoBack() && !(current != null && current.equals(activity.specialRootUrl))) {
            activity.webView.goBack();
            return true;
        }
        return false;
    }
}
