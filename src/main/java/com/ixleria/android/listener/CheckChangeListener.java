/*
 * Callback for a tapped checkbox, carrying the new checked state and the row's data.
 */
package com.ixleria.android.listener;

public interface CheckChangeListener<T> {
    public void onCheckChanged(boolean isChecked, T data);
}
