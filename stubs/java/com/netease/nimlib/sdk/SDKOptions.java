// Stand-in for NetEase IM (NIM) SDK's SDKOptions (com.netease.nimlib): settings given at init.
package com.netease.nimlib.sdk;

public class SDKOptions {
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public String sdkStorageRootPath;
}
