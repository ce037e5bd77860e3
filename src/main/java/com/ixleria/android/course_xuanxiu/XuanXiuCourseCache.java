/*
 * Stores and reads the elective course list for one user and product. The whole response is kept
 * as JSON in a CourseList row, and each course is also kept as its own XuanXiuModel row so it can
 * be found by id. The four-argument constructor builds the storage key and sets both DAOs, so load
 * and save need it. The no-argument constructor sets only the model DAO, which is enough for
 * findModel and findSuspendedCourses. A callback passed to load is kept and later used by save to
 * report a full disk.
 */
package com.ixleria.android.course_xuanxiu;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteFullException;

import com.google.gson.Gson;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.course_xuanxiu.model.XuanXiuCourseListResponse;
import com.ixleria.android.greendao.CourseListDao;
import com.ixleria.android.greendao.XuanXiuModelDao;
import com.ixleria.android.model.entry.CourseList;
import com.ixleria.android.model.entry.XuanXiuModel;
import com.ixleria.android.utils.AppPrefs;

import java.util.List;

import net.ixleria.lib.net.IxleriaException;

import org.greenrobot.greendao.query.WhereCondition;

public class XuanXiuCourseCache {
    /**
     * This becomes the storage key once the constructor appends its suffix, and it is written as
     * USER_ID on each saved course.
     */
    private String userId = "";
    private CourseListDao courseListDao;
    private XuanXiuModelDao xuanXiuModelDao;
    private LoadCallback callback;
    private long defaultUserProductId;


    public XuanXiuCourseCache() {
        xuanXiuModelDao = IxleriaApp.getDaoSession().getXuanXiuModelDao();
    }

    public XuanXiuCourseCache(String productCode, long userProductId, int seasonId, int productLine) {
        userId = AppPrefs.getUserId();
        this.defaultUserProductId = userProductId;
        courseListDao = IxleriaApp.getDaoSession().getCourseListDao();
        xuanXiuModelDao = IxleriaApp.getDaoSession().getXuanXiuModelDao();
        if (userProductId == 0) {
            userId += "_" + seasonId + "_" + productLine;
        } else {
            userId += "_" + userProductId + "_" + productCode;
        }
    }

    public void load(LoadCallback<XuanXiuCourseListResponse> callback) {
        this.callback = callback;
        // With a null callback nothing is read. If no row exists for the key, the callback is
        // never called at all, not even with a failure.
        if (callback != null) {
            CourseList courseList = courseListDao.load(userId);
            if (courseList != null) {
                XuanXiuCourseListResponse response = new Gson().fromJson(courseList.getCourseListJson(), XuanXiuCourseListResponse.class);
                callback.onLoadSuccess(response);
            }
        }
    }


    public void save(final XuanXiuCourseListResponse courseListResponse) {
        // Locking on the shared DAO keeps concurrent saves from interleaving their list and course
        // writes.
        synchronized (courseListDao) {
            try {
                CourseList courseList = new CourseList();
                courseList.setUserId(userId);
                courseList.setCourseListJson(new Gson().toJson(courseListResponse));
                courseListDao.insertOrReplace(courseList);
                saveCourses(courseListResponse.getObj().getCourses());
            } catch (Exception e) {
                // Only a full disk is reported, and only through the callback from the last load;
                // any other exception is dropped silently.
                if (e instanceof SQLiteFullException) {
                    if (callback != null) {
                        callback.onLoadFail(new IxleriaException(IxleriaApp.getInstance().getResources().getString(R.string.no_storage_space)));
                    }
                }
            }
        }
    }

    private void saveCourses(List<XuanXiuModel> xuanXiuModels) {
        try {
            for (XuanXiuModel model : xuanXiuModels) {
                model.setUserId(userId);
                // A course whose userProductId is zero inherits the id given to the constructor,
                // so findModel can still match it.
                model.setUserProductId(model.getUserProductId() == 0 ? defaultUserProductId : model.getUserProductId());
            }
            xuanXiuModelDao.getDatabase().beginTransaction();
            try {
                // Deleting this key's rows and inserting the new ones in one transaction replaces
                // the stored set, so courses missing from the new response do not remain;
                // sqlEscapeString quotes the key.
                xuanXiuModelDao.getDatabase().execSQL("delete from XUAN_XIU_MODEL where  USER_ID=" + DatabaseUtils.sqlEscapeString(userId));
                xuanXiuModelDao.insertOrReplaceInTx(xuanXiuModels);
                xuanXiuModelDao.getDatabase().setTransactionSuccessful();
            } finally {
                xuanXiuModelDao.getDatabase().endTransaction();
            }
        } catch (Exception e) {
            if (e instanceof SQLiteFullException) {
                // This is rethrown so that save can report storage-full to the callback; every
                // other error is only printed.
                throw (SQLiteFullException) e;
            }
            e.printStackTrace();
        }
    }

    public XuanXiuModel findModel(long userProductId, long courseId) {
        // When no row matches, the caller gets an empty new model instead of null.
        XuanXiuModel result = new XuanXiuModel();
        org.greenrobot.greendao.query.QueryBuilder<XuanXiuModel> builder = xuanXiuModelDao.queryBuilder();
        builder.where(XuanXiuModelDao.Properties.UserProductId.eq(userProductId), XuanXiuModelDao.Properties.CourseId.eq(courseId));
        List<XuanXiuModel> list = builder.build().forCurrentThread().forCurrentThread().list();
        if (list != null && list.size() > 0) {
            result = list.get(0);
        }
        return result;
    }

    public List<XuanXiuModel> findSuspendedCourses() {
        org.greenrobot.greendao.query.QueryBuilder<XuanXiuModel> builder = xuanXiuModelDao.queryBuilder();
        // The filter is only on course type, so rows saved under any user key are returned.
        builder.where(XuanXiuModelDao.Properties.OptionCourseType.notEq(2), new WhereCondition[0]);
        return builder.build().forCurrentThread().forCurrentThread().list();
    }

}
