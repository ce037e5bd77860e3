package com.ixleria.android.util;

import com.ixleria.android.db.CourseDbManager;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.PlayUrlBuilder;

/**
 * The old player's play settings: the last position of each played address, and the signed
 * online address of a knowledge point of a course account (its unit's video, from the old unit table).
 */
public class PlaySettings {

    public static long getLastPosition(String path) {
        return AppPrefs.getLong("play_last_pos_" + path, 0);
    }

    public static void setLastPosition(String path, long position) {
        AppPrefs.putLong("play_last_pos_" + path, position);
    }

    public static String buildOnlineUrl(long knowledgeId, long accountId) {
        return PlayUrlBuilder.buildPlayUrl(System.currentTimeMillis(), accountId, knowledgeId, CourseDbManager.getInstance().getUnitByZhishidian(knowledgeId).getVideoId(), 1, 0, false, true);
    }
}
