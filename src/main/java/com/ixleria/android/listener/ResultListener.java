/*
 * Generic callback that delivers one result value of type T.
 */
package com.ixleria.android.listener;

public interface ResultListener<T> {
    public void onResult(T data);
}
