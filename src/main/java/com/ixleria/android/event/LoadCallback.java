package com.ixleria.android.event;

import android.app.Activity;

/**
 * The view of a list that a presenter loads (the bought list): it shows the loading, the error and
 * reloads; the presenter's results reach it through onEvent (1: the list, 0: the failure).
 */
public interface LoadCallback {
    Activity getHostActivity();

    void showError(String error);

    void loadData();

    void onLoadError();

    void onEvent(BusEvent busEvent);

    void reload();
}
