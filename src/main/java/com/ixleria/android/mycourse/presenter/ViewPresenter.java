package com.ixleria.android.mycourse.presenter;

import android.os.Handler;
import android.os.Looper;

/**
 * A course screen's presenter: the loaders answer off the main thread, and their results reach the
 * attached view on it (none once the view is detached).
 */
public abstract class ViewPresenter<V> {

    protected final Handler main = new Handler(Looper.getMainLooper());
    protected V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    /** Runs the work on the main thread if a view is attached then. */
    protected void onView(Runnable work) {
        main.post(() -> {
            if (view != null) work.run();
        });
    }
}
