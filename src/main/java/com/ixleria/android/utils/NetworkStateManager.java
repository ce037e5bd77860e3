package com.ixleria.android.utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes the news that the device switched to mobile data on to whoever listens (e.g. a player
 * that must ask before streaming off Wi-Fi).
 */
public class NetworkStateManager {

    public interface MobileConnectedListener {
        void onMobileConnected();
    }

    private static final NetworkStateManager INSTANCE = new NetworkStateManager();
    private final List<MobileConnectedListener> listeners = new CopyOnWriteArrayList<>();

    public static NetworkStateManager getInstance() {
        return INSTANCE;
    }

    public void addListener(MobileConnectedListener listener) {
        listeners.add(listener);
    }

    public void removeListener(MobileConnectedListener listener) {
        listeners.remove(listener);
    }

    public void onMobileConnected() {
        for (MobileConnectedListener listener : listeners) {
            listener.onMobileConnected();
        }
    }
}
