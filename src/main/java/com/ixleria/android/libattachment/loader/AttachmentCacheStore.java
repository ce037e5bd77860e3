/*
 * Persists the last AttachmentResponse for one user product in the CourseJsonContent table, as
 * gzip-compressed Gson JSON. Rows are keyed by the current user id and a product key of the form
 * "<userProductId>_attachment". loadCached reads and decodes the stored row and reports it only if
 * one exists. saveCache deletes existing rows for that key and inserts the new one. saveCache
 * reports a full-storage failure through the callback stored by loadCached, so that failure
 * reaches nobody unless loadCached ran first.
 */
package com.ixleria.android.libattachment.loader;

import android.database.sqlite.SQLiteFullException;

import com.google.gson.Gson;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.R;
import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.greendao.CourseJsonContentDao;
import com.ixleria.android.libattachment.model.AttachmentResponse;
import com.ixleria.android.model.CourseJsonContent;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import net.ixleria.lib.net.IxleriaException;

import org.greenrobot.greendao.query.Query;

class AttachmentCacheStore {
    private CourseJsonContentDao dao;
    private Query<CourseJsonContent> cachedQuery;
    private String productKey;
    /**
     * Set by loadCached and reused by saveCache to report SQLiteFullException.
     */
    private LoadCallback<AttachmentResponse> callback;

    public AttachmentCacheStore(long userProductId) {
        this.dao = BaseApplication.getDaoSession().getCourseJsonContentDao();
        // For example, userProductId 42 gives the key "42_attachment".
        productKey = userProductId + "_attachment";
    }

    public void loadCached(LoadCallback<AttachmentResponse> callback) {
        this.callback = callback;
        AttachmentResponse cachedResponses = readCache();
        // With nothing cached, the callback is not called at all; no failure is reported for an
        // empty cache.
        if (cachedResponses != null) {
            callback.onLoadSuccess(cachedResponses);
        }
    }

    private AttachmentResponse readCache() {
        // Clears the DAO's identity scope so the query below returns entities read from the
        // database rather than previously loaded instances.
        dao.detachAll();

        final List<CourseJsonContent> content = new ArrayList<>();
        BaseApplication.getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // The query is built once per store. The user id is bound at build time, so later
                // reads by this instance keep using the id current at the first read.
                if (cachedQuery == null) {
                    org.greenrobot.greendao.query.QueryBuilder builder = dao.queryBuilder();
                    builder.where(CourseJsonContentDao.Properties.UserId
                            .eq(AppPrefs.getUserId())
                            , CourseJsonContentDao.Properties.ProductId.eq(productKey));

                    cachedQuery = builder.build();
                }
                // greenDAO queries are bound to the thread that built them; forCurrentThread
                // yields an instance usable on the calling thread.
                Query query = cachedQuery.forCurrentThread();
                if (query != null) {
                    content.addAll(query.list());
                }
            }
        });


        AttachmentResponse response = null;
        if (content != null && content.size() > 0) {
            // Only the first matching row is decoded, since saveCache keeps one row per user and
            // product key.
            String json = AppUtils.gzipDecompress(content.get(0).getCourseContent());
            response = new Gson().fromJson(json, AttachmentResponse.class);
        }
        return response;
    }

    //cache resources
    public void saveCache(AttachmentResponse response) {
        CourseJsonContent content = new CourseJsonContent();
        content.setUserId(AppPrefs.getUserId());
        content.setProductId(productKey);
        content.setCourseContent(AppUtils.gzipCompress(new Gson().toJson(response)));
        // Serializes saves made through the same DAO object, so the delete and insert of one save
        // do not interleave with another.
        synchronized (dao) {
            try {
                org.greenrobot.greendao.database.Database db = dao.getDatabase();
                // Removes every row for this user and product key first, leaving the inserted row
                // as the only one for that key.
                db.execSQL("delete from COURSE_JSON_CONTENT where PRODUCT_ID='" + productKey
                        + "' and USER_ID=?", new Object[]{AppPrefs.getUserId()});
                dao.insertOrReplace(content);
            } catch (Exception e) {
                // Only a full database is reported, as onLoadFail; any other exception is dropped
                // without a callback.
                if (e instanceof SQLiteFullException) {
                    if (callback != null)
                        callback.onLoadFail(new IxleriaException(BaseApplication.getBaseApplication().getResources().getString(R.string.no_storage_space)));
                }
            }
        }

    }
}
