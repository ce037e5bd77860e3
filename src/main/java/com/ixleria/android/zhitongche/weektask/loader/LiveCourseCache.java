/*
 * Caches one live-course response per user and query in the CourseJsonContent table. save turns a
 * response into JSON, gzips it and replaces the row for the current user and cache key. readCache
 * fetches that row, unzips it and parses it back with Gson. The key is built once in the
 * constructor from the five query values, so each instance reads and writes only the row for its
 * own query. load passes the cached result to the callback at once, on the calling thread.
 */
package com.ixleria.android.zhitongche.weektask.loader;

import com.google.gson.Gson;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.greendao.CourseJsonContentDao;
import com.ixleria.android.model.CourseJsonContent;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.android.zhitongche.model.ZTCLiveCourseResponse;

import java.util.ArrayList;
import java.util.List;

public class LiveCourseCache {

    private String cacheKey = "";
    private CourseJsonContentDao dao;
    /**
     * Holds the query built by the latest readCache call; it is rebuilt on every call.
     */
    private org.greenrobot.greendao.query.Query<CourseJsonContent> query;


    public LiveCourseCache(long productId,String orderNo,long subjectId, String beginDate,String endDate) {
        //cache key; the "10" prefix keeps live entries apart from LuBo course entries
        this.cacheKey = "10"+productId + orderNo +subjectId +beginDate +endDate;
        dao = BaseApplication.getDaoSession().getCourseJsonContentDao();
    }

    public void load(LoadCallback<ZTCLiveCourseResponse> callback) {
        callback.onLoadSuccess(readCache());
    }

    //read from cache
    public ZTCLiveCourseResponse readCache(){
        ZTCLiveCourseResponse courseResponse = new ZTCLiveCourseResponse();
        List<CourseJsonContent> courseJsonContents = new ArrayList<CourseJsonContent>();
        org.greenrobot.greendao.query.QueryBuilder<CourseJsonContent> qb = dao.queryBuilder();
        // Rows must match both the current user id from AppPrefs and the cache key, which is
        // stored in the ProductId column.
        qb.where(CourseJsonContentDao.Properties.UserId.eq(AppPrefs.getUserId()), CourseJsonContentDao.Properties.ProductId.eq(cacheKey));
        query = qb.build();

        // forCurrentThread gives a copy of the query bound to the calling thread, as greenDAO
        // requires for queries used from different threads.
        org.greenrobot.greendao.query.Query<CourseJsonContent> retLst = query.forCurrentThread();
        if(retLst != null){
            List<CourseJsonContent> tempLst = retLst.list();
            courseJsonContents.addAll(tempLst);
        }

        // Only the first row is used; when no row exists the empty response created above is
        // returned, not null.
        if (courseJsonContents != null && courseJsonContents.size()>0){
            String courseContent = AppUtils.gzipDecompress(courseJsonContents.get(0).getCourseContent());
            Gson gson = new Gson();
            courseResponse = gson.fromJson(courseContent,ZTCLiveCourseResponse.class);
        }

        return courseResponse;
    }

    //save content
    public void save(ZTCLiveCourseResponse liveCourseResponse){

            CourseJsonContent courseJsonContent = new CourseJsonContent();
            courseJsonContent.setUserId(AppPrefs.getUserId());
            courseJsonContent.setProductId(cacheKey);
            courseJsonContent.setCourseContent(AppUtils.gzipCompress(AppUtils.toJson(liveCourseResponse)));
            // Saves made through the same dao object run one at a time, so their delete and insert
            // pairs do not interleave.
            synchronized (dao) {
                try {
                    // Deleting before inserting leaves one row per user and key after a successful
                    // save; single quotes in the key are doubled so it stays a valid SQL literal.
                    // If either step throws, the exception is dropped and the caller gets no
                    // signal.
                    dao.getDatabase().execSQL("delete from COURSE_JSON_CONTENT where PRODUCT_ID='" + cacheKey.replace("'", "''") + "' and USER_ID=?", new Object[]{AppPrefs.getUserId()});
                    dao.insert(courseJsonContent);
                } catch (Exception e) {
                }
            }

    }
}
