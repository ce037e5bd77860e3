/*
 * Forwards start, resume and pause to each registered LifecycleListener in the order added, and is
 * itself a LifecycleListener so dispatchers can be nested.
 */
package com.ixleria.android.player.ui.controller;

import java.util.ArrayList;
import java.util.List;

public class LifecycleDispatcher implements LifecycleListener {
    List<LifecycleListener> listeners = new ArrayList<>();

    public LifecycleDispatcher() {
    }

    public void addListener(LifecycleListener listener) {
        // Null and already-registered listeners (compared by equals) are ignored, so each one is
        // notified once per event.
        if (listener != null) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    @Override
    public void onResume() {
        for (LifecycleListener listener : listeners) {
            listener.onResume();
        }
    }

    @Override
    public void onStart() {
        for (LifecycleListener listener : listeners) {
            listener.onStart();
        }
    }

    @Override
    public void onPause() {
        for (LifecycleListener listener : listeners) {
            listener.onPause();
        }
    }
}
