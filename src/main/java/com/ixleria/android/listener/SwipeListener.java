/*
 * Reports a swipe on a SwipeLayout, with the swiped view, its list position and its node object.
 */
package com.ixleria.android.listener;

import android.view.View;

import com.ixleria.android.view.SwipeLayout;

public interface SwipeListener {

    public void onSwipe(SwipeLayout swipeLayout, View view, int position, Object node);
}
