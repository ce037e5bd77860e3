/*
 * Caches one LuBo course response per user and query in the CourseJsonContent table. save turns a
 * response into JSON, gzips it and replaces the row for the current user and key. readCache
 * fetches that row, unzips it and parses it with Gson, and load hands the result to the callback
 * on the calling thread. The key has no prefix, unlike the live cache's key.
 */
package com.ixleria.android.zhitongche.weektask.loader;

import com.google.gson.Gson;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.greendao.CourseJsonContentDao;
import com.ixleria.android.model.CourseJsonContent;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.android.zhitongche.model.ZTCLuBoCourseResponse;

import java.util.ArrayList;
import java.util.List;

public class LuBoCourseCache {

    private org.greenrobot.greendao.query.Query<CourseJsonContent> query;
    private CourseJsonContentDao dao;


    private String cacheKey = "";


    public LuBoCourseCache(long productId, String orderNo,long subjectId, String beginDate,String endDate) {
        // For productId 5, orderNo "A1", subjectId 7, beginDate "b" and endDate "e" this gives
        // "5A17be", while the live cache makes "105A17be" from the same values.
        this.cacheKey = productId + orderNo +subjectId +beginDate +endDate;
        dao = BaseApplication.getDaoSession().getCourseJsonContentDao();
    }

    public void load(LoadCallback<ZTCLuBoCourseResponse> callback) {
        callback.onLoadSuccess(readCache());
    }

    public ZTCLuBoCourseResponse readCache() {

        ZTCLuBoCourseResponse luBoCourseResponse = new ZTCLuBoCourseResponse();
        List<CourseJsonContent> courseJsonContents = new ArrayList<>();
        org.greenrobot.greendao.query.QueryBuilder<CourseJsonContent> qb = dao.queryBuilder();
        // Rows must match both the current user id from AppPrefs and the cache key held in the
        // ProductId column.
        qb.where(CourseJsonContentDao.Properties.UserId.eq(AppPrefs.getUserId()), CourseJsonContentDao.Properties.ProductId.eq(cacheKey));
        query = qb.build();

        org.greenrobot.greendao.query.Query<CourseJsonContent> retLst = query.forCurrentThread();
        if (retLst != null) {
            List<CourseJsonContent> tempLst = retLst.list();
            courseJsonContents.addAll(tempLst);
        }

        // Only the first row is parsed; with no row the empty response created above is returned,
        // not null.
        if (courseJsonContents != null && courseJsonContents.size() > 0) {
            String courseContent = AppUtils.gzipDecompress(courseJsonContents.get(0).getCourseContent());
            Gson gson = new Gson();
            luBoCourseResponse = gson.fromJson(courseContent, ZTCLuBoCourseResponse.class);

        }

        return luBoCourseResponse;
    }

    public void save(ZTCLuBoCourseResponse response) {
        CourseJsonContent courseJsonContent = new CourseJsonContent();
        courseJsonContent.setUserId(AppPrefs.getUserId());
        courseJsonContent.setProductId(cacheKey);
        courseJsonContent.setCourseContent(AppUtils.gzipCompress(AppUtils.toJson(response)));
        // Saves through the same dao object are serialised so a delete and its insert stay
        // together.
        synchronized (dao) {
            try {
                // The old row for this key and user is removed before the insert, and quotes in
                // the key are doubled for the SQL literal. An exception from either step is
                // dropped without notice.
                dao.getDatabase().execSQL("delete from COURSE_JSON_CONTENT where PRODUCT_ID='" + cacheKey.replace("'", "''") + "' and USER_ID=?", new Object[]{AppPrefs.getUserId()});
                dao.insert(courseJsonContent);
            } catch (Exception e) {
            }
        }
    }
}
