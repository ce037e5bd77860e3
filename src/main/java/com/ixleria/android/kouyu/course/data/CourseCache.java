/*
 * Stores one course response per user, product and course in a local greenDAO table as
 * gzip-compressed JSON. readCache queries the row with a reusable query, decompresses it and
 * parses it with Gson. loadFromCache reports a result only if one exists. writeCache serialises
 * and compresses a response, deletes the old row and inserts the new one. The callback kept by
 * loadFromCache is also how writeCache reports a full disk, so loadFromCache must run first for
 * that report to happen.
 */
package com.ixleria.android.kouyu.course.data;

import android.database.sqlite.SQLiteFullException;

import com.google.gson.Gson;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.R;
import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.greendao.CourseJsonContentDao;
import com.ixleria.android.kouyu.model.KouYuCourseResponse;
import com.ixleria.android.model.CourseJsonContent;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import net.ixleria.lib.net.IxleriaException;

class CourseCache {
    private CourseJsonContentDao courseDao;
    private long productId;
    private long courseId;

    /**
     * Set only by loadFromCache; writeCache uses it solely to report that storage is full.
     */
    private LoadCallback<KouYuCourseResponse> callback;

    public CourseCache(long productId, long courseId) {
        courseDao = BaseApplication.getDaoSession().getCourseJsonContentDao();
        this.productId = productId;
        this.courseId = courseId;
    }

    /**
     * Built once per instance, so the user id read from preferences when it was built stays fixed
     * for later reads.
     */
    private org.greenrobot.greendao.query.Query<CourseJsonContent> cachedQuery;

    public void loadFromCache(LoadCallback<KouYuCourseResponse> callback) {
        this.callback = callback;
        KouYuCourseResponse response = readCache();
        // A missing cache row calls neither success nor failure; the caller hears nothing from
        // this step.
        if (response != null) {
            callback.onLoadSuccess(response);
        }
    }

    public KouYuCourseResponse readCache() {
        // Clears the DAO's entity cache so the query returns rows as stored now rather than
        // objects held in memory.
        courseDao.detachAll();
        KouYuCourseResponse result = null;
        final List<CourseJsonContent> list = new ArrayList<>();
        BaseApplication.getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                if (cachedQuery == null) {
                    org.greenrobot.greendao.query.QueryBuilder<CourseJsonContent> queryBuilder = courseDao.queryBuilder();
                    queryBuilder.where(CourseJsonContentDao.Properties.UserId.eq(AppPrefs.getUserId()), CourseJsonContentDao.Properties.ProductId.eq("" + productId), CourseJsonContentDao.Properties.CourseId.eq(courseId));
                    cachedQuery = queryBuilder.build();
                }
                // forCurrentThread gives a query instance for the calling thread, since greenDAO
                // queries are tied to the thread that uses them.
                org.greenrobot.greendao.query.Query<CourseJsonContent> query = cachedQuery.forCurrentThread();
                if (query != null) {
                    list.addAll(query.list());
                }
            }
        });
        // Only the first matching row is read; writeCache deletes before inserting so there is
        // normally one.
        if (list != null && list.size() > 0) {
            String value = AppUtils.gzipDecompress(list.get(0).getCourseContent());
            Gson gson = new Gson();
            result = gson.fromJson(value, KouYuCourseResponse.class);
        }
        return result;
    }

    public void writeCache(KouYuCourseResponse response) {
        CourseJsonContent info = new CourseJsonContent();
        info.setUserId(AppPrefs.getUserId());
        info.setProductId("" + productId);
        info.setCourseId(courseId);
        Gson gson = new Gson();
        String jsonStr = gson.toJson(response);
        info.setCourseContent(AppUtils.gzipCompress(jsonStr));
        // Locks on the DAO so two writes for this course do not interleave their delete and
        // insert.
        synchronized (courseDao) {
            try {
                courseDao.getDatabase().execSQL("delete from COURSE_JSON_CONTENT where PRODUCT_ID=" + productId
                        + " and COURSE_ID=" + courseId
                        + " and USER_ID=" + AppPrefs.getUserId());
                courseDao.insertOrReplace(info);
            } catch (Exception e) {
                // Only a full-disk error is reported; any other exception during delete or insert
                // ends the write silently.
                if (e instanceof SQLiteFullException && callback != null) {
                    callback.onLoadFail(new IxleriaException(BaseApplication.getBaseApplication().getResources().getString(R.string.no_storage_space)));
                }
            }
        }
    }
}
