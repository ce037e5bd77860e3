// Stand-in for AlicloudTrackerManager of Alibaba Cloud's utils library (shipped with the push SDK),
// which no registry here serves: one tracker per SDK name and version.
package com.alibaba.sdk.android.utils;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public class AlicloudTrackerManager {
    private static AlicloudTrackerManager instance;
    private final Map<String, AlicloudTracker> trackers = new HashMap<>();

    public static synchronized AlicloudTrackerManager getInstance(Application application) {
        if (instance == null) {
            instance = new AlicloudTrackerManager();
        }
        return instance;
    }

    public synchronized AlicloudTracker getTracker(String sdkId, String sdkVersion) {
        String key = sdkId + ":" + sdkVersion;
        if (!trackers.containsKey(key)) {
            trackers.put(key, new AlicloudTracker());
        }
        return trackers.get(key);
    }
}
