package com.ixleria.android.view.scrollview;

/**
 * Told of an ObservableScrollView's scrolling and of the touches that drive it.
 */
public interface ObservableScrollViewCallbacks {
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    void onDownMotionEvent();

    void onUpOrCancelMotionEvent(ScrollState scrollState);
}
