// Stand-in for Umeng analytics' MobclickAgent (com.umeng.umsdk:analytics), which no registry here
// serves. Analytics are not sent anywhere: the calls record nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void openActivityDurationTrack(boolean track) {}

    public static void onPageStart(String page) {}

    public static void onPageEnd(String page) {}

    public static void onResume(Context context) {}

    public static void onPause(Context context) {}

    public static void onKillProcess(Context context) {}

    public static void reportError(Context context, String error) {}
}
