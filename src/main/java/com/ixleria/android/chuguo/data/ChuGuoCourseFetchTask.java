/*
 * Stores and reads back the course data for one user and product in the local greenDAO database.
 * The full response is kept as gzip-compressed JSON in the course content table, and its modules
 * go both into the module table and to ChuGuoNodeManager. saveResponse writes all three in that
 * order. loadCachedCourse and loadModules read the data back with queries filtered by the user id
 * and product id given to the constructor. The callback passed to load is also where disk-full
 * errors from later writes are reported.
 */
package com.ixleria.android.chuguo.data;

import android.database.sqlite.SQLiteFullException;

import com.google.gson.Gson;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.R;
import com.ixleria.android.chuguo.model.ChuGuoCourseResponse;
import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.greendao.ChuGuoModuleDao;
import com.ixleria.android.greendao.CourseJsonContentDao;
import com.ixleria.android.model.CourseJsonContent;
import com.ixleria.android.model.entry.ChuGuoModule;
import com.ixleria.android.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import net.ixleria.lib.net.IxleriaException;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class ChuGuoCourseFetchTask {
    private CourseJsonContentDao contentDao;
    private Query<CourseJsonContent> courseQuery;
    /**
     * Set by load and used only to report SQLiteFullException from saves. If load was never called
     * it stays null, and those errors go unreported.
     */
    private LoadCallback<ChuGuoCourseResponse> callback;
    private Query<ChuGuoModule> moduleQuery;
    private ChuGuoModuleDao moduleDao;
    private String userId;
    private long userProductId;

    public ChuGuoCourseFetchTask(String userId, long userProductId) {
        this.userId = userId;
        this.userProductId = userProductId;
        contentDao = BaseApplication.getDaoSession().getCourseJsonContentDao();
        moduleDao = BaseApplication.getDaoSession().getChuGuoModuleDao();
    }

    public void load(LoadCallback<ChuGuoCourseResponse> callback) {
        this.callback = callback;
        // Reads the cache synchronously on the calling thread and always reports success, with an
        // empty response when nothing is stored.
        callback.onLoadSuccess(loadCachedCourse());
    }

    public ChuGuoCourseResponse loadCachedCourse() {
        ChuGuoCourseResponse response = new ChuGuoCourseResponse();
        List<CourseJsonContent> contentList = new ArrayList<>();
        QueryBuilder<CourseJsonContent> builder = contentDao.queryBuilder();
        // The product id column holds text, so the long id is turned into a string for the
        // comparison.
        builder.where(CourseJsonContentDao.Properties.UserId.eq(userId),
                CourseJsonContentDao.Properties.ProductId.eq(userProductId + ""));
        courseQuery = builder.build();
        // greenDAO queries are tied to the thread that built them; forCurrentThread returns an
        // instance this thread can use.
        Query<CourseJsonContent> query = courseQuery.forCurrentThread();
        if (query != null) {
            contentList.addAll(query.list());
        }
        // Only the first matching row is read; its content is decompressed and parsed into the
        // response.
        if (contentList != null && contentList.size() > 0) {
            String content = contentList.get(0).getCourseContent();
            content = AppUtils.gzipDecompress(content);
            response = new Gson().fromJson(content, ChuGuoCourseResponse.class);
        }
        return response;
    }

    public List<ChuGuoModule> loadModules() {
        // Clears greenDAO's cached entities so the list is reloaded from the database instead of
        // reusing instances held from earlier reads.
        moduleDao.detachAll();
        // The query is built once and reused; the forCurrentThread call below makes it usable from
        // whichever thread calls this method.
        if (moduleQuery == null) {
            QueryBuilder<ChuGuoModule> builder = moduleDao.queryBuilder();
            builder.where(ChuGuoModuleDao.Properties.UserId.eq(userId),
                    ChuGuoModuleDao.Properties.UserProductId.eq(userProductId));
            moduleQuery = builder.build();
        }
        Query<ChuGuoModule> moduleJsonContentF = moduleQuery.forCurrentThread();
        return moduleJsonContentF.list();
    }

    public void saveResponse(ChuGuoCourseResponse response) {
        if (response == null
                || response.getObj() == null
                || response.getObj().getModules() == null)
            return;
        saveCourseJson(response);
        replaceModules(response.getObj().getModules());
        persistModules(response.getObj().getModules());
    }

    public void saveCourseJson(ChuGuoCourseResponse response) {
        CourseJsonContent courseJsonContent = new CourseJsonContent();
        courseJsonContent.setUserId(userId);
        courseJsonContent.setProductId(response.getObj().getUserProductId() + "");
        courseJsonContent.setCourseContent(AppUtils.gzipCompress(AppUtils.toJson(response)));
        // Locking on the DAO makes any other code that locks the same object wait while the old
        // row is deleted and the new one inserted.
        synchronized (contentDao) {
            try {
                contentDao.getDatabase().execSQL("delete from " + "COURSE_JSON_CONTENT"
                        + " where PRODUCT_ID=" + userProductId + " and USER_ID=?", new Object[]{userId});
                contentDao.insert(courseJsonContent);
            } catch (Exception e) {
                // Only a full disk is reported; any other exception is dropped and the method
                // returns normally.
                if (e instanceof SQLiteFullException) {
                    if (callback != null)
                        callback.onLoadFail(new IxleriaException(BaseApplication.getBaseApplication().getResources().getString(R.string.no_storage_space)));
                }
            }

        }
    }

    public void replaceModules(List<ChuGuoModule> modules) {
        synchronized (moduleDao) {
            try {
                // Existing rows for this user and product are deleted first, so the insert
                // replaces them instead of adding to them. insertInTx writes the whole list in one
                // transaction.
                moduleDao.getDatabase().execSQL("delete from " + moduleDao.getTablename() + " where USER_ID=?  and USER_PRODUCT_ID=" + userProductId, new Object[]{userId});
                moduleDao.insertInTx(modules);
            } catch (Exception e) {
                if (e instanceof SQLiteFullException) {
                    if (callback != null)
                        callback.onLoadFail(new IxleriaException(BaseApplication.getBaseApplication().getResources().getString(R.string.no_storage_space)));
                }
            }

        }
    }

    public void persistModules(List<ChuGuoModule> list) {
        ChuGuoNodeManager manager = new ChuGuoNodeManager(userId, userProductId);
        manager.saveModules(list);
    }
}
