/*
 * A single no-argument callback for when an activity is created.
 */
package com.ixleria.android.listener;

public interface LifecycleListener {
    void onActivityCreate();
}
