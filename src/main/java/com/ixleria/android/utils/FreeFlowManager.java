package com.ixleria.android.utils;

import com.ixleria.android.BaseApplication;
import com.ixleria.downLoad.utils.DownloadPreferences;

/**
 * The carrier's free-data plan (China Unicom): once the server reports it open, playback and
 * downloads go through the free-data domain.
 */
public class FreeFlowManager {
    private static final FreeFlowManager INSTANCE = new FreeFlowManager();

    public static FreeFlowManager getInstance() {
        return INSTANCE;
    }

    public void onFreeFlowOpened() {
        AppPrefs.setIsLiantongFree(true);
        DownloadPreferences.getInstance(BaseApplication.getBaseApplication()).setLiantongFree(true);
    }
}
