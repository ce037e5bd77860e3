// Stand-in for Alibaba Cloud push's PushServiceFactory (com.aliyun.ams:alicloud-android-push), which
// no registry here serves. Push is not rebuilt: the service it hands out has no push channel, so a
// registration fails through the callback.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

public class PushServiceFactory {
    private static CloudPushService service;

    public static void init(Context context) {
        if (service == null) {
            service = new CloudPushService() {
                @Override
                public void register(Context context, CommonCallback callback) {
                    callback.onFailed("-1", "no push channel");
                }
            };
        }
    }

    public static CloudPushService getCloudPushService() {
        return service;
    }
}
