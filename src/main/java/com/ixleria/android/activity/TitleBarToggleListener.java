package com.ixleria.android.activity;

/**
 * A screen whose title bar a tap on its content shows or hides.
 */
public interface TitleBarToggleListener {
    void toggleTitleBar();
}
