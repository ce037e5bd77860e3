package com.ixleria.android.activity;

import android.view.KeyEvent;
import android.view.View;

/** Back goes back in the sign page's history; with none, back leaves the screen. */
class SignKeyListener implements View.OnKeyListener {
    private final SharkWapSignActivity activity;

    SignKeyListener(SharkWapSignActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && activity.webView.canGoBack()) {
            activity.webView.goBack();
            return true;
        }
        return false;
    }
}
