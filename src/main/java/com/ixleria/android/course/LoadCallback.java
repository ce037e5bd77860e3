/*
 * Receives a load's outcome, either its typed data or an IxleriaException.
 */
package com.ixleria.android.course;

import net.ixleria.lib.net.IxleriaException;

public interface LoadCallback<T> {
    void onLoadSuccess(T data);

    void onLoadFail(IxleriaException error);
}
