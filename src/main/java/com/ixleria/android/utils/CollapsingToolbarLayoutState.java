package com.ixleria.android.utils;

/**
 * Where a collapsing toolbar is: fully open, fully closed, or in between.
 */
public enum CollapsingToolbarLayoutState {
    EXPANDED,
    COLLAPSED,
    INTERNEDIATE
}
