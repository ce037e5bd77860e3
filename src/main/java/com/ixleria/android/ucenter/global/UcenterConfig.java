/*
 * Process-wide static holder for the application context, the current account name and a status
 * bar notification config.
 */
package com.ixleria.android.ucenter.global;

import android.content.Context;

import com.alibaba.sdk.android.ams.common.util.StringUtil;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

public class UcenterConfig {
    private static Context appContext;
    private static String account;
    private static StatusBarNotificationConfig notificationConfig;
    private static boolean notificationEnabled;

    public static String getAccount() {
        // Falls back to AccountStorage when the cached value is null or empty. The result can
        // still be null, and an empty result is looked up again on the next call.
        if (StringUtil.isEmpty(account)) {
            account = AccountStorage.getAccount();
        }
        return account;
    }

    public static void setAccount(String account) {
        // Updates only the in-memory copy; nothing is written to AccountStorage.
        UcenterConfig.account = account;
    }

    public static void setNotificationConfig(StatusBarNotificationConfig notificationConfig) {
        UcenterConfig.notificationConfig = notificationConfig;
    }

    public static StatusBarNotificationConfig getNotificationConfig() {
        return notificationConfig;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context context) {
        // Stores the application context rather than the context passed in, so an Activity given
        // here is not held.
        appContext = context.getApplicationContext();
    }

    public static void setNotificationEnabled(boolean notificationEnabled) {
        UcenterConfig.notificationEnabled = notificationEnabled;
    }
}
