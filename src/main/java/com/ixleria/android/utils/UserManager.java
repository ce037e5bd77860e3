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

    /** The key of the signed-in user's own cached answers (LearningRecordStore). */
    public String getUserKey() {
        return "user_" + AppPrefs.getUserId();
    }

    public String getSid() {
        return AppPrefs.getSid();
    }

    /** The user's id as a number; 0 when none is signed in. */
    public long getUserIdLong() {
        try {
            return Long.parseLong(getUserId());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void saveUserId(String userId) {
        AppPrefs.setUserId(userId);
    }

    public void saveSid(String sid) {
        AppPrefs.setSid(sid);
    }

    /** The session as a log line: the user's id, name and whether a sid is kept. */
    public String getDebugInfo() {
        return "user " + getUserId() + " " + getUserName() + (getSid().isEmpty() ? " no sid" : " sid");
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
        setExamUrl("");
    }

    public String getDownloadPath() {
        return AppPrefs.getDownloadRootPath();
    }

    public String getCdnHost() {
        return AppPrefs.getCurrentCdnSiteDomain();
    }

    public String getM3u8Host() {
        return AppPrefs.getCurrentM3u8SiteDomain();
    }

    public void setExamUrl(String url) {
        AppPrefs.putString("old_exam_url", url);
    }

    public long getCityId() {
        String cityId = AppPrefs.getString("old_city_id", "");
        return cityId.isEmpty() ? 0 : Long.parseLong(cityId);
    }

    public void setCityId(String cityId) {
        AppPrefs.putString("old_city_id", cityId);
    }

    public String getCityName() {
        return AppPrefs.getString("old_city_area", "");
    }

    public void setCityArea(String area) {
        AppPrefs.putString("old_city_area", area);
    }

    /** The chosen GaoKao city's key: its id. */
    public String getCityKey() {
        return AppPrefs.getString("old_city_id", "");
    }

    public void setCityKey(String key) {
        setCityId(key);
    }

    /** Whether live classes are reminded of (the old settings' live-push switch, on unless turned off). */
    public boolean isLivePushEnabled() {
        return AppPrefs.getBoolean("old_live_push", true);
    }

    /** The old search screen's history: the keywords, newest first, each followed by a comma. */
    public String getHistory() {
        return AppPrefs.getString("old_search_history", "");
    }

    public void setHistory(String history) {
        AppPrefs.putString("old_search_history", history);
    }

    /** Whether downloads run on Wi-Fi only (the download setting). */
    public boolean isWifiOnly() {
        return AppPrefs.getJustDownloadWithWifi();
    }

    /** The old player's current CDN site (source type 2) and FMS site, by name. */
    public String getCdnSite() {
        return AppPrefs.getCurrentCdnSiteName();
    }

    public String getFmsSite() {
        return AppPrefs.getCurrentM3u8SiteName();
    }

    /** The old player's speed name ("1.5X"); "" until one is picked. */
    public String getPlaySpeed() {
        return AppPrefs.getString("old_play_speed", "");
    }

    public void setPlaySpeed(String speed) {
        AppPrefs.putString("old_play_speed", speed);
    }

    /** The video statistics server (the ixleria.statsHost and ixleria.statsPort settings); null when not set. */
    public String getStatisticsHost() {
        return System.getProperty("ixleria.statsHost");
    }

    public String getStatisticsPort() {
        return System.getProperty("ixleria.statsPort");
    }


    /** The last start with a connection (the course tabs' 30-day offline check): the app's stamp. */
    public void setLastOnlineTime(String dateTime) {
        AppPrefs.setLastNetOperationTime(dateTime);
    }

    public String getLastOnlineTime() {
        return AppPrefs.getLastNetOperationTime();
    }
}
