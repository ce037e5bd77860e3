package com.ixleria.android.mvp;

import android.app.Activity;
import android.content.Context;

/**
 * A view that shows a loading state and messages for its presenter, and names the activity that
 * hosts it.
 */
public interface LoadingView2 {

    Activity getHostActivity();

    Context getContext();

    void showMessage(String msg);

    void showProgress();

    void hideProgress();
}
