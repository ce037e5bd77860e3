/*
 * Callbacks through which a PageDataLoader reports loading state, results and errors; onError
 * defaults to doing nothing.
 */
package com.ixleria.android.pager;

import net.ixleria.lib.net.IxleriaException;

public interface DataCallbacks {
    interface DataCallback<T> {
        void onSuccess(T data);
        void onLoading();
        void setData(T data);
        default void onError(IxleriaException error) { }
    }
}
