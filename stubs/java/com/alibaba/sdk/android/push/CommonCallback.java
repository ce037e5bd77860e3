// Stand-in for Alibaba Cloud push's CommonCallback (com.aliyun.ams:alicloud-android-push), which no
// registry here serves: the result of a push-service call.
package com.alibaba.sdk.android.push;

public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
