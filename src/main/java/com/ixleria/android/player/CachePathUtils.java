/*
 * Builds the cache path from the stored download root by replacing every "VIDEO/" with "CACHE", or
 * returns an empty string when no root is stored.
 */
package com.ixleria.android.player;

import com.ixleria.android.utils.AppPrefs;

public class CachePathUtils {
    public static String getCachePath() {
        String downLoadUrl = AppPrefs.getDownloadRootPath();
        if (downLoadUrl == null)
            return "";
        downLoadUrl = downLoadUrl.replace("VIDEO/", "CACHE");
        return downLoadUrl;
    }
}
