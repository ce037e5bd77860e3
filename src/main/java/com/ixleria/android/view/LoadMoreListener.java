/*
 * Declares a single no-argument callback, onLoadMore, for implementers to receive.
 */
package com.ixleria.android.view;

public interface LoadMoreListener {
    void onLoadMore();
}
