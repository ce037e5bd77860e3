package com.ixleria.android.view.scrollview;

/**
 * Which way the last drag of an ObservableScrollView went.
 */
public enum ScrollState {
    STOP,
    UP,
    DOWN
}
