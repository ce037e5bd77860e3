// Stand-in for NetEase IM (NIM) SDK's InvocationFuture (com.netease.nimlib): the pending result of a
// service call; here every call has finished, so the callback is answered at once.
package com.netease.nimlib.sdk;

public class InvocationFuture<T> {
    private final T result;
    private final int failCode;

    public InvocationFuture(T result) {
        this.result = result;
        this.failCode = 0;
    }

    /** A call that failed with the given code. */
    public InvocationFuture(int failCode) {
        this.result = null;
        this.failCode = failCode;
    }

    public void setCallback(RequestCallback<T> callback) {
        if (callback != null) {
            if (failCode != 0) {
                callback.onFailed(failCode);
            } else {
                callback.onSuccess(result);
            }
        }
    }
}
