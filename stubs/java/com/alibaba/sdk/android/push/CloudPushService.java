// Stand-in for Alibaba Cloud push's CloudPushService (com.aliyun.ams:alicloud-android-push), which no
// registry here serves. Push is not rebuilt: registering answers that no push channel is there.
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {
    void register(Context context, CommonCallback callback);
}
