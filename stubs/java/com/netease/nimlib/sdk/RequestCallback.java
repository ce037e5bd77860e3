// Stand-in for NetEase IM (NIM) SDK's RequestCallback (com.netease.nimlib), which no registry here
// serves: the outcome of a call to an IM service.
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable exception);
}
