/*
 * Base for the platform share handlers. It holds the activity and app id that subclasses read
 * inside share, so both must be set before share is called. The base share does nothing, and
 * nothing in this class assigns appKey, so it stays empty.
 */
package com.dramevel.snslib.share;

import android.app.Activity;

public class ShareHandler {
    private Activity activity;
    private String appId = "";
    private String appKey = "";
    private String appName = "";

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void share(ShareParams params) {

    }
}
