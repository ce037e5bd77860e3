/*
 * Caches server responses in a local greenDAO table as Gson JSON. Each row is keyed by the current
 * user id from AppPrefs, a numeric data type, product id and order number; pager and week-task
 * rows also include a week number. Each insert method serializes the response, finds any row with
 * the same key, reuses its id so insertOrReplace overwrites that row, and writes it. Each get
 * method runs the same key query inside a DaoSession transaction and rebuilds the first match into
 * its response class, or returns null. The user id is read at call time, so the same product and
 * order under another logged-in user is a separate row.
 */
package com.ixleria.android.chuguobj.model;

import com.google.gson.Gson;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.greendao.CGBJHomeDBCacheDataDao;
import com.ixleria.android.model.entry.CGBJHomeDBCacheData;
import com.ixleria.android.utils.AppPrefs;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class CGBJHomeCacheData {

    // data types: 1 index, 2 service, 3 pager, 4 week task
    private CGBJHomeDBCacheDataDao dao;
    /**
     * Written by every get method with the query it just built, so after a call it holds the most
     * recent query of whichever type ran last; no method reads it back.
     */
    private Query<CGBJHomeDBCacheData> query;

    public CGBJHomeCacheData() {
        // The DAO is taken once from the application-wide DaoSession, so that session must exist
        // before this class is constructed.
        dao = BaseApplication.getDaoSession().getCGBJHomeDBCacheDataDao();
    }

    /**
     * Stores an index response as data type 1. For example, two calls for productId 5 and order
     * "A" by the same user leave one row, holding the second response's JSON.
     */
    public void insertIndexCacheData(final long productId, final String orderno, CGBJIndexResponse response) {
        CGBJHomeDBCacheData data = new CGBJHomeDBCacheData();
        data.setUserId(AppPrefs.getUserId());
        data.setProductId(productId);
        data.setOrderNo(orderno);
        data.setContentJson(new Gson().toJson(response));
        data.setDataType(1);
        QueryBuilder queryBuilder = dao.queryBuilder();
        queryBuilder.where(
                CGBJHomeDBCacheDataDao.Properties.UserId.eq(AppPrefs.getUserId()),
                CGBJHomeDBCacheDataDao.Properties.DataType.eq(1),
                CGBJHomeDBCacheDataDao.Properties.ProductId.eq(productId),
                CGBJHomeDBCacheDataDao.Properties.OrderNo.eq(orderno)
        );
        // With limit(1), unique() returns the first matching row, or null when the key has never
        // been cached.
        CGBJHomeDBCacheData temp = (CGBJHomeDBCacheData) queryBuilder.limit(1).unique();
        if (temp != null) {
            // Copying the existing primary key makes insertOrReplace replace that row rather than
            // add another row with the same key.
            data.setId(temp.getId());
        }
        dao.insertOrReplace(data);
    }

    /**
     * Returns the cached index response for this user, product and order, or null if none was
     * stored.
     */
    public CGBJIndexResponse getIndexCacheData(final long productId, final String orderno) {
        final List<CGBJHomeDBCacheData> caches = new ArrayList<>();
        // runInTx runs the Runnable synchronously on this thread inside a transaction. Results
        // leave the anonymous class through the final list, since it cannot assign to the method's
        // locals.
        BaseApplication.getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                QueryBuilder queryBuilder = dao.queryBuilder();
                queryBuilder.where(
                        CGBJHomeDBCacheDataDao.Properties.UserId.eq(AppPrefs.getUserId()),
                        CGBJHomeDBCacheDataDao.Properties.DataType.eq(1),
                        CGBJHomeDBCacheDataDao.Properties.ProductId.eq(productId),
                        CGBJHomeDBCacheDataDao.Properties.OrderNo.eq(orderno)
                );
                query = queryBuilder.build();
                // forCurrentThread gives a Query instance bound to the calling thread, because
                // greenDAO Query objects are tied to the thread that uses them.
                Query<CGBJHomeDBCacheData> temp = query.forCurrentThread();
                if (temp != null) {
                    caches.addAll(temp.list());
                }
            }
        });
        // If several rows share the key, only the first one in list() order is deserialized; an
        // empty list yields null.
        return caches != null && caches.size() > 0 ? new Gson().fromJson(caches.get(0).getContentJson(), CGBJIndexResponse.class) : null;
    }

    /**
     * Same upsert as the index insert but under data type 2, so an index row and a service row for
     * the same product and order never overwrite each other.
     */
    public void insertCGBJServiceData(final long productId, final String orderno, CGBJServiceResponse response) {
        CGBJHomeDBCacheData data = new CGBJHomeDBCacheData();
        data.setContentJson(new Gson().toJson(response));
        data.setProductId(productId);
        data.setOrderNo(orderno);
        data.setDataType(2);
        data.setUserId(AppPrefs.getUserId());
        QueryBuilder queryBuilder = dao.queryBuilder();
        queryBuilder.where(
                CGBJHomeDBCacheDataDao.Properties.UserId.eq(AppPrefs.getUserId()),
                CGBJHomeDBCacheDataDao.Properties.DataType.eq(2),
                CGBJHomeDBCacheDataDao.Properties.ProductId.eq(productId),
                CGBJHomeDBCacheDataDao.Properties.OrderNo.eq(orderno)
        );
        CGBJHomeDBCacheData temp = (CGBJHomeDBCacheData) queryBuilder.limit(1).unique();
        if (temp != null) {
            data.setId(temp.getId());
        }
        dao.insertOrReplace(data);
    }

    /**
     * Reads the data type 2 row for this user, product and order through the same
     * transaction-and-list path as the index read; returns null when nothing matches.
     */
    public CGBJServiceResponse getCGBJServiceData(final long productId, final String orderno) {
        final List<CGBJHomeDBCacheData> caches = new ArrayList<>();
        BaseApplication.getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                QueryBuilder queryBuilder = dao.queryBuilder();
                queryBuilder.where(
                        CGBJHomeDBCacheDataDao.Properties.UserId.eq(AppPrefs.getUserId()),
                        CGBJHomeDBCacheDataDao.Properties.DataType.eq(2),
                        CGBJHomeDBCacheDataDao.Properties.ProductId.eq(productId),
                        CGBJHomeDBCacheDataDao.Properties.OrderNo.eq(orderno)
                );
                query = queryBuilder.build();
                Query<CGBJHomeDBCacheData> temp = query.forCurrentThread();
                if (temp != null) {
                    caches.addAll(temp.list());
                }
            }
        });
        return caches != null && caches.size() > 0 ? new Gson().fromJson(caches.get(0).getContentJson(), CGBJServiceResponse.class) : null;
    }

    /**
     * Pager rows add week to the key. For example, week 3 and week 4 for productId 5, order "A"
     * are two rows, and a second write for week 3 replaces only the first.
     */
    public void insertCGBJPagerData(final long productId, final String orderno, int week, ChuGuoBJPagerResponse response) {
        CGBJHomeDBCacheData data = new CGBJHomeDBCacheData();
        data.setDataType(3);
        data.setUserId(AppPrefs.getUserId());
        data.setProductId(productId);
        data.setOrderNo(orderno);
        data.setWeek(week);
        data.setContentJson(new Gson().toJson(response));
        QueryBuilder queryBuilder = dao.queryBuilder();
        queryBuilder.where(
                CGBJHomeDBCacheDataDao.Properties.UserId.eq(AppPrefs.getUserId()),
                CGBJHomeDBCacheDataDao.Properties.DataType.eq(3),
                CGBJHomeDBCacheDataDao.Properties.ProductId.eq(productId),
                CGBJHomeDBCacheDataDao.Properties.OrderNo.eq(orderno),
                CGBJHomeDBCacheDataDao.Properties.Week.eq(week)
        );
        CGBJHomeDBCacheData temp = (CGBJHomeDBCacheData) queryBuilder.limit(1).unique();
        if (temp != null) {
            data.setId(temp.getId());
        }
        dao.insertOrReplace(data);
    }

    /**
     * Week must match as well as user, type 3, product and order. A week that was never cached
     * returns null even if other weeks exist.
     */
    public ChuGuoBJPagerResponse getCGBJPagerData(final long productId, final String orderno, final int week) {
        final List<CGBJHomeDBCacheData> caches = new ArrayList<>();
        BaseApplication.getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                QueryBuilder queryBuilder = dao.queryBuilder();
                queryBuilder.where(
                        CGBJHomeDBCacheDataDao.Properties.UserId.eq(AppPrefs.getUserId()),
                        CGBJHomeDBCacheDataDao.Properties.DataType.eq(3),
                        CGBJHomeDBCacheDataDao.Properties.ProductId.eq(productId),
                        CGBJHomeDBCacheDataDao.Properties.OrderNo.eq(orderno),
                        CGBJHomeDBCacheDataDao.Properties.Week.eq(week)
                );
                query = queryBuilder.build();
                Query<CGBJHomeDBCacheData> temp = query.forCurrentThread();
                if (temp != null) {
                    caches.addAll(temp.list());
                }
            }
        });
        return caches != null && caches.size() > 0 ? new Gson().fromJson(caches.get(0).getContentJson(), ChuGuoBJPagerResponse.class) : null;
    }

    /**
     * Reads data type 4 with the same five key fields that insertCGBJWeekTaskData writes, so a
     * read finds exactly what an earlier insert for that week stored.
     */
    public CGBJWeekTaskResponse getCGBJWeekTaskData(final long productId, final String orderno, final int week) {
        final List<CGBJHomeDBCacheData> caches = new ArrayList<>();
        BaseApplication.getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                QueryBuilder queryBuilder = dao.queryBuilder();
                queryBuilder.where(
                        CGBJHomeDBCacheDataDao.Properties.UserId.eq(AppPrefs.getUserId()),
                        CGBJHomeDBCacheDataDao.Properties.DataType.eq(4),
                        CGBJHomeDBCacheDataDao.Properties.ProductId.eq(productId),
                        CGBJHomeDBCacheDataDao.Properties.Week.eq(week),
                        CGBJHomeDBCacheDataDao.Properties.OrderNo.eq(orderno)
                );
                query = queryBuilder.build();
                Query<CGBJHomeDBCacheData> temp = query.forCurrentThread();
                if (temp != null) {
                    caches.addAll(temp.list());
                }
            }
        });
        return caches != null && caches.size() > 0 ? new Gson().fromJson(caches.get(0).getContentJson(), CGBJWeekTaskResponse.class) : null;
    }

    /**
     * Upserts the week-task response under type 4 with the week in the key, using the same
     * find-then-reuse-id step as the other inserts.
     */
    public void insertCGBJWeekTaskData(final long productId, final String orderno, final int week, CGBJWeekTaskResponse response) {
        CGBJHomeDBCacheData data = new CGBJHomeDBCacheData();
        data.setDataType(4);
        data.setUserId(AppPrefs.getUserId());
        data.setProductId(productId);
        data.setOrderNo(orderno);
        data.setWeek(week);
        data.setContentJson(new Gson().toJson(response));
        QueryBuilder queryBuilder = dao.queryBuilder();
        queryBuilder.where(
                CGBJHomeDBCacheDataDao.Properties.UserId.eq(AppPrefs.getUserId()),
                CGBJHomeDBCacheDataDao.Properties.DataType.eq(4),
                CGBJHomeDBCacheDataDao.Properties.ProductId.eq(productId),
                CGBJHomeDBCacheDataDao.Properties.OrderNo.eq(orderno),
                CGBJHomeDBCacheDataDao.Properties.Week.eq(week)
        );
        CGBJHomeDBCacheData temp = (CGBJHomeDBCacheData) queryBuilder.limit(1).unique();
        if (temp != null) {
            data.setId(temp.getId());
        }
        dao.insertOrReplace(data);
    }
}
