/*
 * Wraps one private SharedPreferences file with typed getters and setters, plus named settings for
 * the Wi-Fi-only flag, a float threshold, and the isLiantongFree flag and domain. Each put goes
 * through one shared editor and is committed at once, so the value is on disk when the setter
 * returns.
 */
package com.ixleria.downLoad.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class DownloadPreferences {

    private static DownloadPreferences instance;
    /**
     * These fields are static, so each new construction rebinds them for every caller; getInstance
     * constructs an object only while instance is null.
     */
    private static SharedPreferences preferences;
    private static SharedPreferences.Editor editor;

    public DownloadPreferences(Context context) {
        preferences = context.getSharedPreferences("ixleria_download_pre",Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static DownloadPreferences getInstance(Context context){
        if (instance==null){
            instance = new DownloadPreferences(context);
        }
        return instance;
    }

    public String getString(String name,String def){
        return preferences.getString(name,def);
    }
    public boolean getBoolean(String name,boolean def){
        return preferences.getBoolean(name,def);
    }
    public void putString(String name,String value){
        editor.putString(name,value);
        // commit blocks the calling thread until the disk write finishes, and its boolean result
        // is ignored.
        editor.commit();
    }

    public void putBoolean(String name,boolean value){
        editor.putBoolean(name,value);
        editor.commit();
    }

    public void putFloat(String name,float value){
        editor.putFloat(name,value);
        editor.commit();
    }

    public float getFloat(String name,float def){
        return preferences.getFloat(name,def);
    }

    public void setOnlyWifiDownload(boolean isOnlyWifiDownload) {
        putBoolean("only_wifi_can_download", isOnlyWifiDownload);
    }

    public boolean isOnlyWifiDownload() {
        // Defaults to true when never set; getThreshold defaults to 0.5 and isLiantongFree
        // defaults to false.
        return getBoolean("only_wifi_can_download", true);
    }

    public void setThreshold(float threshold) {
        putFloat("threshold", threshold);
    }

    public float getThreshold() {
        return getFloat("threshold",0.5F);
    }

    public boolean isLiantongFree() {
        return getBoolean("is_liantong_free", false);
    }

    public void setLiantongFree(boolean isLiantongFree) {
        putBoolean("is_liantong_free",isLiantongFree);
    }

    public String getLiantongDomain() {
        return getString("liantong_domain", "");
    }

    public void setLiantongDomain(String liantongDomain) {
        putString("liantong_domain", liantongDomain);
    }
}
