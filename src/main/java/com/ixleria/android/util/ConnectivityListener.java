package com.ixleria.android.util;

/**
 * Told by ConnectivityReceiver which network the device is now on.
 */
public interface ConnectivityListener {
    void onMobileConnected();

    void onWifiConnected();

    void onDisconnected();
}
