package com.ixleria.android.im.uikit.common.activity;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Base of the IM kit's screens: typed view lookup and a handler on the main thread.
 */
public abstract class UI extends AppCompatActivity {
    private Handler handler;

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int resId) {
        return (T) findViewById(resId);
    }

    protected final Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
