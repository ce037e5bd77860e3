package com.ixleria.android.im.uikit.api.model;

/**
 * The outcome of an asynchronous IM kit call: success, the result and the IM code (200 for success).
 */
public interface SimpleCallback<T> {
    void onResult(boolean success, T result, int code);
}
