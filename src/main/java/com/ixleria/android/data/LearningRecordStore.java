package com.ixleria.android.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixleria.android.BaseApplication;

/**
 * What the older screens keep of their last answers, to show at once the next time they open: a
 * text per key (e.g. the user's order list, under the user's key), in a preferences file.
 */
public class LearningRecordStore {

    private static LearningRecordStore instance;
    private final SharedPreferences prefs;

    private LearningRecordStore() {
        prefs = BaseApplication.getBaseApplication().getSharedPreferences("LearningRecordStore", Context.MODE_PRIVATE);
    }

    public static synchronized LearningRecordStore getInstance() {
        if (instance == null) {
            instance = new LearningRecordStore();
        }
        return instance;
    }

    /** The text kept under that key, or null. */
    public String getCache(String key) {
        return prefs.getString(key, null);
    }

    public void putCache(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
