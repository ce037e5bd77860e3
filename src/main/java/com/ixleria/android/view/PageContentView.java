package com.ixleria.android.view;

import android.view.View;

/**
 * A tab page whose scrolling view a ScrollableLayout follows (setCurrentScrollableContainer).
 */
public interface PageContentView {

    View getContentView();
}
