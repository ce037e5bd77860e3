package com.ixleria.android.player;

import android.content.Context;

import com.ixleria.android.utils.AppPrefs;

/**
 * The player settings of the settings screen: play the next video at the end, play on Wi-Fi only.
 */
public class PlayerSettings {
    private static PlayerSettings instance;

    public static synchronized PlayerSettings getInstance(Context context) {
        if (instance == null) {
            instance = new PlayerSettings();
        }
        return instance;
    }

    public boolean isAutoPlayNext() {
        return AppPrefs.getKeyAutoNext();
    }

    public boolean isWifiOnly() {
        return AppPrefs.getJustPlayUnderWifi();
    }
}
