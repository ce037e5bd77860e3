// Stand-in for GrowingIO's analytics entry (com.growingio.android:vds-android-agent). No registry
// here serves it and nothing is sent anywhere: starting keeps the configuration and nothing more.
package com.growingio.android.sdk.collection;

import android.app.Application;

public class GrowingIO {
    private static GrowingIO instance;
    private final Configuration configuration;

    private GrowingIO(Configuration configuration) {
        this.configuration = configuration;
    }

    public static GrowingIO startWithConfiguration(Application application, Configuration configuration) {
        if (instance == null) {
            instance = new GrowingIO(configuration);
        }
        return instance;
    }

    public static GrowingIO getInstance() {
        return instance;
    }
}
