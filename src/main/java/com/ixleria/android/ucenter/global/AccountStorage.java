/*
 * Static helpers that persist the logged-in account and token as strings; each save or clear
 * touches exactly one key. Every call resolves the preferences through
 * UcenterConfig.getAppContext, so UcenterConfig.setAppContext must have run first.
 */
package com.ixleria.android.ucenter.global;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Account and token live in the private SharedPreferences file "com.ixleria.android".
 */
public class AccountStorage {
    public static void saveAccount(String account) {
        putString("account", account);
    }

    public static String getAccount() {
        return readString("account");
    }

    public static void saveToken(String token) {
        putString("token", token);
    }

    public static String getToken() {
        return readString("token");
    }

    private static void putString(String key, String value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(key, value);
        // commit writes to disk before returning; its success flag is ignored.
        editor.commit();
    }

    private static String readString(String key) {
        // Returns null when the key was never saved or has been cleared.
        return getPreferences().getString(key, null);
    }

    public static void clearAccount() {
        getPreferences().edit().remove("account").commit();
    }

    public static void clearToken() {
        getPreferences().edit().remove("token").commit();
    }

    static SharedPreferences getPreferences() {
        return UcenterConfig.getAppContext().getSharedPreferences("com.ixleria.android", Context.MODE_PRIVATE);
    }

}
