/*
 * Stores app settings, session values and per-user flags as typed key/value entries in one shared
 * preferences file, mostly through getter and setter pairs. Every named accessor goes through the
 * generic getX/putX helpers near the end of the class. Those helpers read from the prefs field and
 * write through the single editor field, committing after each put. Several keys are built at call
 * time: some append the current user id from getUserId, the unread system message pair prefixes
 * the account from UcenterConfig, and others append a video or product id, so one setter writes
 * different entries as the login state changes. Other classes, such as RecentContactTags, also
 * call the generic helpers directly with their own keys.
 */
package com.ixleria.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.ucenter.global.UcenterConfig;
import com.ixleria.downLoad.utils.DownloadPreferences;

/**
 * Wrapper around one private preferences file, "IxleriaPrefs". It is opened when the class loads,
 * so BaseApplication must already exist before any member here is touched.
 */
public class AppPrefs {

    private static SharedPreferences prefs = BaseApplication.getBaseApplication().getSharedPreferences("IxleriaPrefs", Context.MODE_PRIVATE);
    /**
     * One Editor is shared by every put helper. Each helper calls commit right after its single
     * put, so every setter is a synchronous write to disk.
     */
    private static SharedPreferences.Editor editor = prefs.edit();

    public static void setUserId(String mUserId) {
        putString("user_id", mUserId);
    }

    public static String getUserId() {
        // Defaults to "0" rather than empty, so before any user id is stored the per-user keys
        // below end in 0; for example, the speed key becomes current_speed0.
        return getString("user_id", "0");
    }

    public static void setUserName(String userName) {
        putString("user_name", userName);
    }

    public static String getUserName() {
        return AppPrefs.getString("user_name", "");
    }

    public static void setSid(String sid) {
        putString("sid", sid);
    }

    public static String getSid() {
        return getString("sid", "");
    }

    public static void setLoginName(String mLoginName) {
        putString("login_name", mLoginName);
    }

    public static String getLoginName() {
        return getString("login_name", "");
    }

    public static void setSysUnreadMsg(String nSysUnreadMsg){
        // The key starts with the current account from UcenterConfig, so each account keeps its
        // own value; account "abc" writes abcsys_unread_msg. The getter must run under the same
        // account to read that value back.
        putString(UcenterConfig.getAccount() + "sys_unread_msg", nSysUnreadMsg);
    }

    public static String getSysUnreadMsg(){
        return getString(UcenterConfig.getAccount() + "sys_unread_msg", "");
    }

    public static void setLoginLastCountryCode(String nLoginLastCountryCode){
        putString("login_last_country_code", nLoginLastCountryCode);
    }

    public static String getLoginLastCountryCode(){
        return getString("login_last_country_code", "");
    }

    public static void setLoginLastCountryKey(String nLoginLastCountryKey){
        putString("login_last_country_key", nLoginLastCountryKey);
    }

    public static String getLoginLastCountryKey(){
        return getString("login_last_country_key", "");
    }

    public static void setLoginLastPhoneNumber(String nLoginLastPhoneNumber){
        putString("login_last_phone_number", nLoginLastPhoneNumber);
    }

    public static String getLoginLastPhoneNumber(){
        return getString("login_last_phone_number", "");
    }

    public static void setLongConnectionIp(String nLongConnectionIp){
        putString("long_connection_ip", nLongConnectionIp);
    }

    public static String getLongConnectionIp(){
        // Unlike most string getters here, the default is null, so callers must handle a missing
        // address; the port getter below does the same.
        return getString("long_connection_ip", null);
    }

    public static void setLongConnectionPort(String nLongConnectionPort){
        putString("long_connection_port", nLongConnectionPort);
    }

    public static String getLongConnectionPort(){
        return getString("long_connection_port", null);
    }

    /**
     * Stored as an int, so this key must only be read through getInt; getString on it would throw
     * ClassCastException.
     */
    public static void setUnreadMsgCount(int msgCount) { putInt("get_unread_msg_count",msgCount);}

    public static int getUnreadMsgCount() {return getInt("get_unread_msg_count",0);}

    public static void setCurrentM3u8SiteName(String nM3u8Site){
        putString("current_m3u8_site_name", nM3u8Site);
    }

    public static String getCurrentM3u8SiteName(){
        // Falls back to a fixed label rather than an empty string when no site has been chosen;
        // the CDN name getter does the same.
        return getString("current_m3u8_site_name", "默认");
    }

    public static void setCurrentM3u8SiteDomain(String nM3u8SiteDomain){
        putString("current_m3u8_site_domain", nM3u8SiteDomain);
    }

    public static String getCurrentM3u8SiteDomain(){
        // PlayUrlBuilder sends this value as m3u8Host whenever the hls type is not 2; it is empty
        // when unset.
        return getString("current_m3u8_site_domain", "");
    }

    public static void setDefaultM3u8SiteDomain(String nM3u8SiteDomain){
        putString("default_m3u8_site_domain", nM3u8SiteDomain);
    }

    public static String getDefaultM3u8SiteDomain(){
        return getString("default_m3u8_site_domain", "");
    }

    public static void setOfflineM3u8SiteDomain(String nOfflineM3u8SiteDomain) {
        putString("offline_m3u8_site_domain", nOfflineM3u8SiteDomain);
    }

    public static void setCurrentCdnSiteName(String nCdnSite){
        putString("current_cdn_site_name", nCdnSite);
    }

    public static String getCurrentCdnSiteName(){
        return getString("current_cdn_site_name", "默认");
    }

    public static void setCurrentCdnSiteDomain(String nCdnSiteDomain){
        putString("current_cdn_site_domain", nCdnSiteDomain);
    }

    public static String getCurrentCdnSiteDomain(){
        // PlayUrlBuilder sends this value as cdnHost only when the hls type is 2.
        return getString("current_cdn_site_domain", "");
    }

    public static void setDefaultCdnSiteDomain(String nCdnSiteDomain){
        putString("default_cdn_site_domain", nCdnSiteDomain);
    }

    public static String getDefaultCdnSiteDomain(){
        return getString("default_cdn_site_domain", "");
    }

    public static void setOfflineCdnSiteDomain(String nOfflineCdnSiteDomain) {
        putString("offline_cdn_site_domain", nOfflineCdnSiteDomain);
    }

    public static void setDownloadRootPath(String nDownloadRootPath){
        putString("download_root_path", nDownloadRootPath);
    }

    public static String getDownloadRootPath(){
        // Returns null when unset; PlayUrlBuilder.buildM3u8Path falls back to this root when it is
        // given an empty disk path.
        return getString("download_root_path", null);
    }

    public static void setLiveDownloadRootPath(String nLiveDownloadRootPath){
        putString("live_download_root_path", nLiveDownloadRootPath);
    }

    public static String getLiveDownloadRootPath(){
        // Null when unset, like the main download root.
        return getString("live_download_root_path", null);
    }

    public static void setAttachDownloadRootPath(String nAttachDownloadRootPath){
        putString("attach_download_root_path", nAttachDownloadRootPath);
    }

    public static String getAttachDownloadRootPath(){
        return getString("attach_download_root_path", null);
    }

    public static void setKeyAutoNext(boolean autoNext) {
        putBoolean("key_auto_next", autoNext);
    }

    public static boolean getKeyAutoNext() {
        return getBoolean("key_auto_next", true);
    }

    public static void setJustPlayUnderWifi(boolean isUnderWifi) {
        putBoolean("just_play_under_wifi", isUnderWifi);
    }

    public static boolean getJustPlayUnderWifi() {
        // Defaults to true, as do the auto-next and wifi-download flags, so these behaviours stay
        // on until false is stored.
        return getBoolean("just_play_under_wifi", true);
    }

    public static void setJustDownloadWithWifi(boolean isWithWifi) {
        putBoolean("just_download_with_wifi", isWithWifi);
        // The flag is written here first and then copied into DownloadPreferences, so the download
        // module sees the same wifi-only setting; the getter below reads only this file.
        DownloadPreferences.getInstance(BaseApplication.getBaseApplication()).setOnlyWifiDownload(isWithWifi);
    }

    public static boolean getJustDownloadWithWifi() {
        return getBoolean("just_download_with_wifi", true);
    }

    /** The day (DateFormats.formatIsoDate) the user last opened spoken English from the course services. */
    public static void setKouYuVisitDate(String date) {
        putString("kouyu_visit_date", date);
    }

    public static String getKouYuVisitDate() {
        return getString("kouyu_visit_date", "");
    }

    public static void setSettingPlayerSkipbMode(boolean isAutoSkipMode) {
        putBoolean("setting_player_skipb_mode", isAutoSkipMode);
    }

    public static boolean getSettingPlayerSkipbMode() {
        return getBoolean("setting_player_skipb_mode", false);
    }

    public static void setWeexSelectCourse(String url) {
        putString("weex_select_course", url);
    }

    public static String getWeexSelectCourse() {
        return getString("weex_select_course", "");
    }

    public static void setWeexMyMsg(String url) {
        putString("weex_my_msg", url);
    }

    public static String getWeexMyMsg() {
        return getString("weex_my_msg", "");
    }

    public static void setWeexFeedback(String url) {
        putString("weex_feedback", url);
    }

    public static String getWeexFeedback() {
        return getString("weex_feedback", "");
    }

    public static void setWeexMyFeedback(String url) {
        putString("weex_my_feedback", url);
    }

    public static String getWeexMyFeedback() {
        return getString("weex_my_feedback", "");
    }

    public static void setH5AskUrl(String url) {
        putString("h5_ask_url", url);
    }

    public static String getH5AskUrl() {
        return getString("h5_ask_url", "");
    }

    public static void setH5FapUrl(String url) {
        putString("h5_fap_url", url);
    }

    public static String getH5FapUrl() {
        return getString("h5_fap_url", "");
    }

    public static void setH5MyOrderUrl(String url) {
        putString("h5_my_order_url", url);
    }

    public static void setH5UnicomFreeFlowUrl(String url) {
        putString("h5_unicom_free_flow_url", url);
    }

    public static String getH5MyOrderUrl() {
        return getString("h5_my_order_url", "");
    }

    public static String getH5UnicomFreeFlowUrl() {
        return getString("h5_unicom_free_flow_url", "");
    }

    public static void setH5AppRecommentUrl(String url) {
        putString("h5_app_recomment_url", url);
    }

    public static String getH5AppRecommentUrl() {
        return getString("h5_app_recomment_url", "");
    }

    public static void setLastCheckVideoTimeout(String time) {
        putString("last_check_video_timeout", time);
    }

    public static String getLastCheckVideoTimeout() {
        return getString("last_check_video_timeout", "");
    }

    public static boolean getFirstRun() {
        // Returns true until setFirstRun(false) is stored. The key has no user suffix, so the
        // value persists across logins.
        return getBoolean("first_run", true);
    }

    public static void setFirstRun(boolean isFirstRun) {
        putBoolean("first_run", isFirstRun);
    }

    public static boolean getIsShowUserGuide() {
        return getBoolean("is_show_user_guide", true);
    }

    public static void setIsShowUserGuide(boolean isShowUserGuide) {
        putBoolean("is_show_user_guide", isShowUserGuide);
    }

    public static void setLastNetOperationTime(String time) {
        putString("last_net_operation_time", time);
    }

    public static String getLastNetOperationTime() {
        return getString("last_net_operation_time", "");
    }

    public static void setAdImagePath(String path) {
        putString("ad_image_path", path);
    }

    public static String getAdImagePath() {
        return getString("ad_image_path", "");
    }

    public static void setAdPath(String path) {
        putString("ad_path", path);
    }

    public static String getAdPath() {
        return getString("ad_path", "");
    }

    public static void setAdStartTime(long startTime) {
        putLong("ad_start_time", startTime);
    }

    public static long getAdStartTime() {
        // Returns 0L when no start time has been stored.
        return getLong("ad_start_time", 0L);
    }

    public static void setAdShowDuration(int duration) {
        putInt("ad_show_duration", duration);
    }

    public static int getAdShowDuration() {
        // Defaults to 3 * 1000 = 3000 when no duration is stored.
        return getInt("ad_show_duration", 3 * 1000);
    }

    public static boolean getIsShowSpokenWordsGuide() {
        return getBoolean("is_show_spoken_words_guide", true);
    }

    public static void setIsShowSpokenWordsGuide(boolean isShow) {
        putBoolean("is_show_spoken_words_guide", isShow);
    }

    public static void setUnnamedValue(String value) {
        putString("", value);
    }

    public static String getUnnamedValue() {
        return getString("", "");
    }

    public static void setVideoTrailerUrl(long videoId, String url) {
        // Each video id gets its own entry; for example, video 7 uses key video_trailer_url_7.
        putString("video_trailer_url_" + videoId, url);
    }

    public static String getVideoTrailerUrl(long videoId) {
        return getString("video_trailer_url_" + videoId, "");
    }

    public static boolean getIsFirstShowShareCourseDialog() {
        // The key ends with the current user id, so each user has a separate flag. With no stored
        // user the id falls back to "0".
        return getBoolean("is_first_show_share_course_dialog_" + getUserId(), true);
    }

    public static void setIsFirstShowShareCourseDialog(boolean isFirst) {
         putBoolean("is_first_show_share_course_dialog_" + getUserId(), isFirst);
    }

    public static void setShareTimes(String type, long productId, int times, int totalTimes) {
        // Stores the pair as the text "times/totalTimes" under a key that joins the user id, type
        // and product id without separators. User 42, type "a", product 5 and counts 3 of 10 give
        // key shareTimes_42a5 holding "3/10".
        putString("shareTimes_" + getUserId() + type + productId, times + "/" + totalTimes);
    }

    public static String getShareTimes(String type, long productId) {
        // Returns "0/10" until setShareTimes has run for this user, type and product; otherwise it
        // returns the same count/total text the setter wrote.
        return getString("shareTimes_" + getUserId() + type + productId, "0/10");
    }

    public static void setShareStatus(String type, long productId, int statuc) {
        putInt("shareStatus_" + getUserId() + type + productId, statuc);
    }

    public static int getShareStatus(String type, long productId) {
        // Uses the same key scheme as the share times with its own prefix; returns 0 when unset.
        return getInt("shareStatus_" + getUserId() + type + productId, 0);
    }

    public static void setCurrentSpeed(float speed) {
        putFloat("current_speed" + getUserId(), speed);
    }

    public static float getCurrentSpeed() {
        // Per-user playback speed, 1f when unset; the default is boxed into a Float for getFloat.
        return getFloat("current_speed" + getUserId(), 1f);
    }

    public static void setCurrentBrightness(int brightness) {
        putInt("current_brightness" +getUserId(), brightness);
    }

    public static int getCurrentBrightness() {
        // Per-user brightness, 0 when nothing is stored for the current user id.
        return getInt("current_brightness" + getUserId(), 0);
    }

    public static boolean getIsLiantongFree() {
        return getBoolean("is_liantong_free", false);
    }

    public static void setIsLiantongFree(boolean free) {
        putBoolean("is_liantong_free", free);
    }

    public static boolean getIsShowLaintongFreeIcon() {
        return getBoolean("is_show_laintong_free_icon", true);
    }

    public static void setIsShowLaintongFreeIcon(boolean isShow) {
        putBoolean("is_show_laintong_free_icon", isShow);
    }

    public static String getLiantongMobileNumber() {
        return getString("liantong_mobile_number", "");
    }

    public static void setLiantongMobileNumber(String number) {
        putString("liantong_mobile_number", number);
    }

    public static String getLiantongDomain() {
        return getString("liantong_domain", "");
    }

    public static void setLiantongDomain(String doMain) {
        putString("liantong_domain", doMain);
    }

    public static boolean getIsUpdateKaoyan2020() {
        return getBoolean("is_update_kaoyan2020", false);
    }

    public static void setIsUpdateKaoyan2020(boolean isUpdate) {
        putBoolean("is_update_kaoyan2020", isUpdate);
    }

    public static void setFirstShowProcessNotice(boolean isShow) {
        putBoolean("first_show_process_notice" + getUserId(), isShow);
    }

    public static boolean getFirstShowProcessNotice() {
        // Per user; defaults to true until the setter stores false for that user id.
        return getBoolean("first_show_process_notice" + getUserId(), true);
    }


    public static String getString(String key, String defaultValue) {
        // This helper does no type check of its own. SharedPreferences throws ClassCastException
        // when a key was stored with another type, so each key must keep one type across its
        // getter and setter.
        return prefs.getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        editor.putString(key, value);
        // commit applies the edit synchronously; its boolean result is not passed back to callers.
        editor.commit();
    }

    public static int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public static Float getFloat(String key, Float defaultValue) {
        // defaultValue is unboxed to a float for SharedPreferences, so a null default throws
        // NullPointerException. The float that is read comes back boxed.
        return prefs.getFloat(key, defaultValue);
    }

    public static void putFloat(String key, Float value) {
        // value is unboxed for putFloat, so a null value throws before commit runs.
        editor.putFloat(key, value);
        editor.commit();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    public static void setIsShowNotificationWhenSecond(String leftTime){
        putString("is_show_notification_when_second", leftTime);
    }

    public static String getIsShowNotificationWhenSecond(){
        return getString("is_show_notification_when_second", "");
    }
}
