// Stand-in for AppAliveChecker of Alibaba Cloud push (com.aliyun.ams:alicloud-android-push), which no
// registry here serves: whether one of the app's processes is running.
package com.alibaba.sdk.android.push.notification;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class AppAliveChecker {
    public static boolean isAlive(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName != null && process.processName.startsWith(context.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
