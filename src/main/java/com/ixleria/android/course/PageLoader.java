/*
 * Starts a load that reports through a LoadCallback and is flagged as first or later.
 */
package com.ixleria.android.course;

public interface PageLoader<T> {
    void load(LoadCallback<T> callback, boolean isFirstLoad);
}
