// Stand-in for NetEase IM (NIM) SDK's InvocationFuture (com.netease.nimlib): the pending result of a
// service call; here every call has finished, so the callback is answered at once.
package com.netease.nimlib.sdk;

public class InvocationFuture<T> {
    private final T result;

    public InvocationFuture(T result) {
        this.result = result;
    }

    public void setCallback(RequestCallback<T> callback) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }
}
