/*
 * Stops the fragment's pull-to-refresh on every message it receives, whatever its what value.
 */
package com.ixleria.android.myorder;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/** Ends the list's pull-to-refresh when a refresh can't be made (offline). */
class RefreshHandler extends Handler {

    /**
     * Held weakly so a queued message does not keep a closed fragment alive.
     */
    private final WeakReference<MyOderBaseFragment> fragment;

    RefreshHandler(MyOderBaseFragment fragment) {
        this.fragment = new WeakReference<>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        MyOderBaseFragment f = fragment.get();
        if (f != null && f.listView != null) {
            f.listView.onRefreshComplete();
        }
    }
}
