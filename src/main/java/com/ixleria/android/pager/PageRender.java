/*
 * Per-page view controller driven by DataPagerNode: onCreate, onCreateView, then data and resume
 * or pause callbacks, and finally onDestroy; error handling is optional.
 */
package com.ixleria.android.pager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.ixleria.lib.net.IxleriaException;

public interface PageRender {
    void onCreate(PageDataLoader loader);

    View onCreateView(LayoutInflater inflater, ViewGroup container, Object data);

    void onResume();

    void onPause();

    void onDataLoadSuccess(Object data);

    void onDataLoading();

    default void onDataLoadError(IxleriaException error) { }

    void onDestroy();
}
