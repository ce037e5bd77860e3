package com.ixleria.android.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.database.AppOpenHelper;
import com.ixleria.android.model.BoughtList;
import com.ixleria.android.model.UserProfile;
import com.ixleria.android.utils.UserManager;
import com.ixleria.greendao.dao.DownloadList;
import com.ixleria.greendao.dao.DownloadListDao;
import com.ixleria.greendao.dao.Green_BoughtList;
import com.ixleria.greendao.dao.Green_Course;
import com.ixleria.greendao.dao.Green_CourseDao;

import java.util.List;

/**
 * What the older screens keep of their last answers, to show at once the next time they open: a
 * text per key (e.g. the user's order list, under the user's key), in a preferences file; the
 * signed-in users' profiles; and the old course tables (courses, bought list, unit downloads).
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

    /** The profile kept for that user (id, e-mail, name, head image), or null. */
    public UserProfile getUserProfile(long userId) {
        String kept = getCache("profile_" + userId);
        return kept == null ? null : new Gson().fromJson(kept, UserProfile.class);
    }

    public void saveUser(long userId, String email, String userName) {
        UserProfile profile = profileOf(userId);
        profile.setEmail(email);
        profile.setUserName(userName);
        putCache("profile_" + userId, new Gson().toJson(profile));
    }

    public void saveHeadImg(long userId, String headImg) {
        UserProfile profile = profileOf(userId);
        profile.setHead_img(headImg);
        putCache("profile_" + userId, new Gson().toJson(profile));
    }

    private UserProfile profileOf(long userId) {
        UserProfile profile = getUserProfile(userId);
        if (profile == null) {
            profile = new UserProfile();
            profile.setUserId(userId);
        }
        return profile;
    }

    /** The user's record of a unit's download; a new, empty one (no service) if there is none. */
    public DownloadList getDownloadList(long cuId, String userId) {
        List<DownloadList> rows = AppOpenHelper.getOldDaoSession().getDownloadListDao().queryBuilder()
                .where(DownloadListDao.Properties.Cu_id.eq(cuId), DownloadListDao.Properties.User_id.eq(userId)).list();
        return rows.isEmpty() ? new DownloadList() : rows.get(0);
    }

    public int getDownloadType(long cuId, String userId) {
        return getDownloadList(cuId, userId).getDownload_type();
    }

    /** The state of the user's unit download (or the last request made on the unit). */
    public void setUnitState(long cuId, int state, String userId) {
        DownloadList row = getDownloadList(cuId, userId);
        if (row.getId() != null) {
            row.setDownload_status(state);
            AppOpenHelper.getOldDaoSession().getDownloadListDao().update(row);
        }
    }

    public void setUnitState(long cuId, int state, long userId) {
        setUnitState(cuId, state, String.valueOf(userId));
    }

    /** Forgets the user's download of the unit. */
    public void resetUnitState(long cuId, String userId) {
        DownloadList row = getDownloadList(cuId, userId);
        if (row.getId() != null) {
            AppOpenHelper.getOldDaoSession().getDownloadListDao().delete(row);
        }
    }

    /** The courses kept for the product. */
    public List<Green_Course> getCourses(int productId, long accountId) {
        return AppOpenHelper.getOldDaoSession().getGreen_CourseDao().queryBuilder()
                .where(Green_CourseDao.Properties.Product_id.eq(productId)).list();
    }

    public Green_Course getCourse(long productId, long accountId) {
        List<Green_Course> courses = getCourses((int) productId, accountId);
        return courses.isEmpty() ? null : courses.get(0);
    }

    /** The signed-in user's bought courses as last received, or null. */
    public BoughtList getBoughtList() {
        Green_BoughtList kept = AppOpenHelper.getOldDaoSession().getGreen_BoughtListDao().load(UserManager.getInstance().getUserId());
        return kept == null ? null : new Gson().fromJson(kept.getBoughtList_content(), BoughtList.class);
    }
}
