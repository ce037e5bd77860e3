// Stand-in for NetEase IM (NIM) SDK's StatusBarNotificationConfig (com.netease.nimlib): how new
// messages are notified in the status bar.
package com.netease.nimlib.sdk;

public class StatusBarNotificationConfig {
    public Class<? extends android.app.Activity> notificationEntrance;
    public int notificationSmallIconId;
    public boolean ring = true;
    public boolean vibrate = true;
    public boolean showBadge = true;
}
