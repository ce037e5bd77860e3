/*
 * Gives the kit's screens a shared base: a short toast, a typed view lookup, a handler on the main
 * looper that is built on first use, and a CompositeDisposable that collects Rx subscriptions and
 * disposes them all in onDestroy.
 */
package com.ixleria.android.im.uikit.common.activity;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the IM kit's screens: typed view lookup and a handler on the main thread.
 */
public abstract class UI extends AppCompatActivity {
    private Handler handler;
    private final CompositeDisposable subscriptions = new CompositeDisposable();

    public void toast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /** The subscription ends with the screen. */
    public void addSubscrebe(Disposable disposable) {
        subscriptions.add(disposable);
    }

    @Override
    protected void onDestroy() {
        // Disposing here keeps callbacks from subscriptions added through addSubscrebe from
        // reaching the screen after it is destroyed.
        subscriptions.clear();
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int resId) {
        return (T) findViewById(resId);
    }

    protected final Handler getHandler() {
        // The handler is created on the first call. Because it is bound to the main looper,
        // anything posted to it runs on the UI thread, whichever thread called getHandler.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
