// Stand-in for AlicloudTracker of Alibaba Cloud's utils library (shipped with the push SDK), which no
// registry here serves. Nothing is reported to Alibaba Cloud: hits and properties are only kept.
package com.alibaba.sdk.android.utils;

import java.util.HashMap;
import java.util.Map;

public class AlicloudTracker {
    private final Map<String, String> globalProperties = new HashMap<>();

    public void setGlobalProperty(String key, String value) {
        globalProperties.put(key, value);
    }

    public void sendCustomHit(String event, Map<String, String> properties) {}

    public void sendCustomHit(String event, long duration, Map<String, String> properties) {}
}
