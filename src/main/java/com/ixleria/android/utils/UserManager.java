package com.ixleria.android.utils;

import android.content.Context;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.greendao.UserDao;
import com.ixleria.android.model.User;

import java.util.List;

/**
 * The signed-in user: kept as the one row of the user table, with its id, name and sid also in
 * AppPrefs for the requests that read them there.
 */
public class UserManager {

    private static UserManager instance;

    /** The older screens' form: one instance that also keeps their settings. */
    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public static UserManager getInstance(Context context) {
        return getInstance();
    }

    private static UserDao dao() {
        return BaseApplication.getDaoSession().getUserDao();
    }

    public static boolean hasSavedUser() {
        return getCurrentUser() != null;
    }

    public static User getCurrentUser() {
        List<User> users = dao().loadAll();
        return users == null || users.isEmpty() ? null : users.get(0);
    }

    /**
     * Replaces the stored user with this one (a changed copy of the current user updates it).
     */
    public static void saveUser(User user) {
        if (user == null) {
            return;
        }
        dao().deleteAll();
        dao().insertOrReplace(user);
        AppPrefs.setUserId(String.valueOf(user.getUser_id()));
        AppPrefs.setUserName(user.getUser_name());
        AppPrefs.setSid(user.getSid());
    }

    public static void logout() {
        dao().deleteAll();
        AppPrefs.setUserId("0");
        AppPrefs.setUserName("");
        AppPrefs.setSid("");
    }

    // The older screens' session and settings, kept in AppPrefs: the user's id, name and sid
    // under the keys the current screens use, the rest under their own keys.

    public String getUserId() {
        return AppPrefs.getUserId();
    }

    public long getUserIdLong() {
        try {
            return Long.parseLong(getUserId());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The key the old stores file a user's rows under: the user id. */
    public String getUserKey() {
        return getUserId();
    }

    public void saveUserId(String userId) {
        AppPrefs.setUserId(userId);
    }

    public String getSid() {
        return AppPrefs.getSid();
    }

    public void saveSid(String sid) {
        AppPrefs.setSid(sid);
    }

    public String getUserName() {
        return AppPrefs.getUserName();
    }

    public void setUserName(String userName) {
        AppPrefs.setUserName(userName);
    }

    /** Logs the user out and forgets the old screens' session data. */
    public void clear() {
        logout();
        setAvatarUrl("");
        setExamUrl("");
    }

    public String getDebugInfo() {
        return "userId=" + getUserId() + ", sid=" + getSid();
    }

    public boolean isWifiOnly() {
        return AppPrefs.getJustDownloadWithWifi();
    }

    public String getDownloadPath() {
        return AppPrefs.getDownloadRootPath();
    }

    public String getStoragePath() {
        return AppPrefs.getString("old_storage_path", null);
    }

    public void setStoragePath(String path) {
        AppPrefs.putString("old_storage_path", path);
    }

    public String getCdnHost() {
        return AppPrefs.getCurrentCdnSiteDomain();
    }

    public String getM3u8Host() {
        return AppPrefs.getCurrentM3u8SiteDomain();
    }

    public String getCdnSite() {
        return AppPrefs.getCurrentCdnSiteName();
    }

    public String getFmsSite() {
        return AppPrefs.getString("old_fms_site", null);
    }

    public String getStatisticsHost() {
        return AppPrefs.getString("old_statistics_host", null);
    }

    public String getStatisticsPort() {
        return AppPrefs.getString("old_statistics_port", null);
    }

    public String getPlaySpeed() {
        return AppPrefs.getString("old_play_speed", null);
    }

    public String getAvatarUrl() {
        return AppPrefs.getString("old_avatar_url", "");
    }

    public void setAvatarUrl(String url) {
        AppPrefs.putString("old_avatar_url", url);
    }

    public void setExamUrl(String url) {
        AppPrefs.putString("old_exam_url", url);
    }

    public void setPlayerType(int type) {
        AppPrefs.putInt("old_player_type", type);
    }

    public String getHistory() {
        return AppPrefs.getString("old_search_history", "");
    }

    public void setHistory(String history) {
        AppPrefs.putString("old_search_history", history);
    }

    public String getCityId() {
        return AppPrefs.getString("old_city_id", "");
    }

    public void setCityId(String cityId) {
        AppPrefs.putString("old_city_id", cityId);
    }

    public String getCityKey() {
        return AppPrefs.getString("old_city_key", "");
    }

    public void setCityKey(String cityKey) {
        AppPrefs.putString("old_city_key", cityKey);
    }

    /** The chosen city's area is the name the screens show. */
    public void setCityArea(String area) {
        AppPrefs.putString("old_city_area", area);
    }

    public String getCityName() {
        return AppPrefs.getString("old_city_area", "");
    }

    public String getLastOnlineTime() {
        return AppPrefs.getString("old_last_online_time", "");
    }

    public void setLastOnlineTime(String time) {
        AppPrefs.putString("old_last_online_time", time);
    }

    public String getLastUpdatePromptDate() {
        return AppPrefs.getString("old_last_update_prompt_date", "");
    }

    public void setLastUpdatePromptDate(String date) {
        AppPrefs.putString("old_last_update_prompt_date", date);
    }

    public void setAppExited(boolean exited) {
        AppPrefs.putBoolean("old_app_exited", exited);
    }

    public boolean isRecommendEnabled() {
        return AppPrefs.getBoolean("old_recommend_enabled", true);
    }

    public boolean isMessagePushEnabled() {
        return AppPrefs.getBoolean("old_message_push_enabled", true);
    }

    public boolean isLivePushEnabled() {
        return AppPrefs.getBoolean("old_live_push_enabled", true);
    }

    public boolean isExitCleanEnabled() {
        return AppPrefs.getBoolean("old_exit_clean_enabled", false);
    }

    public boolean isHardwareSpeedEnabled() {
        return AppPrefs.getBoolean("old_hardware_speed_enabled", false);
    }
}
