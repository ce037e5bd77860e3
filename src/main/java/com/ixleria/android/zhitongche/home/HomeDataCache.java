/*
 * Caches four kinds of home-screen payloads as JSON text in one greenDAO table, and a dataType
 * column tells them apart: 1 for home data, 2 for expert-service data, 3 for guide data and 4 for
 * class-service data. Each row is keyed by the user id read from AppPrefs at call time, plus
 * product id and order number, with year and month added for type 1 and begin and end dates added
 * for type 3. Each load method queries by its key inside a transaction and rebuilds the first
 * matching row with Gson, returning null when nothing matches. Each save method serializes the
 * payload and overwrites any row with the same key, so a key keeps a single row.
 */
package com.ixleria.android.zhitongche.home;

import com.google.gson.Gson;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.greendao.ZTCHomeDBCacheDataDao;
import com.ixleria.android.model.entry.ZTCHomeDBCacheData;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.zhitongche.model.ZTCClassServeResponse;
import com.ixleria.android.zhitongche.model.ZTCHomeData;
import com.ixleria.android.zhitongche.model.ZTCHomeExpressData;
import com.ixleria.android.zhitongche.model.ZTCHomePagerDataResponse;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 首页数据缓存类
 *
 */
public class HomeDataCache {
    /**
     * DAO for the cache table, fetched once from the application-wide session; every query and
     * write in this class goes through it.
     */
    private ZTCHomeDBCacheDataDao dao;
    // 每次查询时按当前参数重新构建
    private Query<ZTCHomeDBCacheData> cachedQuery;

    /**
     * BaseApplication's DAO session must already exist when this is constructed, because the DAO
     * is taken from it here.
     */
    public HomeDataCache(){
        this.dao = BaseApplication.getDaoSession().getZTCHomeDBCacheDataDao();
    }


    /**
     * 加载首页课程数据
     */
    public ZTCHomeData loadHomeData(final int year, final int month, final long productId, final String orderNo){
        // Results are collected into a final list because the anonymous Runnable below cannot
        // assign a local variable of this method.
        final List<ZTCHomeDBCacheData> items = new ArrayList<>();
        // runInTx runs the Runnable on this thread and returns only when it is done, so items is
        // filled before the checks after it.
        BaseApplication.getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                {
                    QueryBuilder<ZTCHomeDBCacheData> queryBuilder = dao.queryBuilder();
                    queryBuilder.where(
                            ZTCHomeDBCacheDataDao.Properties.userIdProperty.eq(AppPrefs.getUserId()),
                            ZTCHomeDBCacheDataDao.Properties.dataTypeProperty.eq(1),
                            ZTCHomeDBCacheDataDao.Properties.monthProperty.eq(month),
                            ZTCHomeDBCacheDataDao.Properties.yearProperty.eq(year),
                            ZTCHomeDBCacheDataDao.Properties.productIdProperty.eq(productId),
                            ZTCHomeDBCacheDataDao.Properties.orderNoProperty.eq(orderNo));

                    // build fixes the current parameter values into the query object.
                    cachedQuery = queryBuilder.build();
                }
                // greenDAO query objects are bound to a thread; forCurrentThread returns one that
                // can be run on the calling thread.
                Query<ZTCHomeDBCacheData> query = cachedQuery.forCurrentThread();
                if (query != null){
                    items.addAll(query.list());
                }
            }
        });

        // Only the first row is used; the save methods keep one row per key by reusing that row's
        // id.
        if (items != null && items.size() > 0){
            String json = items.get(0).getContentJson();
            // Gson rebuilds the object from the stored JSON text with a new Gson instance on each
            // call.
            return new Gson().fromJson(json, ZTCHomeData.class);
        }

        // A null result tells callers that nothing is cached for this key, and the presenters in
        // this package then fall back to the network.
        return null;
    }



    /**
     * 保存课程数据
     */
    public void saveHomeData(int year, int month, long productId, String orderNo, ZTCHomeData data){
        // The new entity starts without an id; if a row already exists for this key, that row's id
        // is copied onto it below so the write replaces it.
        ZTCHomeDBCacheData item = new ZTCHomeDBCacheData();
        item.setUserId(AppPrefs.getUserId());
        item.setYear(year);
        item.setMonth(month);
        item.setProductId(productId);
        item.setOrderNo(orderNo);
        // The whole payload is stored as one JSON string, and loadHomeData reads it back as the
        // same class.
        item.setContentJson(new Gson().toJson(data));
        item.setDataType(1);

        // Uses the same six conditions as loadHomeData, so a later load with the same arguments
        // finds the row saved here.
        QueryBuilder<ZTCHomeDBCacheData> queryBuilder = dao.queryBuilder();
        queryBuilder.where(
                ZTCHomeDBCacheDataDao.Properties.userIdProperty.eq(AppPrefs.getUserId()),
                ZTCHomeDBCacheDataDao.Properties.dataTypeProperty.eq(1),
                ZTCHomeDBCacheDataDao.Properties.monthProperty.eq(month),
                ZTCHomeDBCacheDataDao.Properties.yearProperty.eq(year),
                ZTCHomeDBCacheDataDao.Properties.productIdProperty.eq(productId),
                ZTCHomeDBCacheDataDao.Properties.orderNoProperty.eq(orderNo));

        // limit(1) keeps unique() from ever seeing more than one row; unique() returns null when
        // no row matches.
        ZTCHomeDBCacheData existed = queryBuilder.limit(1).unique();
        if (existed != null){
            // Example: the first save for a key inserts a row and gets a new id. A second save
            // with the same year, month, product and order finds that row, copies its id and
            // replaces its JSON instead of adding another row.
            item.setId(existed.getId());
        }

        // insertOrReplace writes by primary key: with no id it inserts a new row, and with a
        // copied id it overwrites that row.
        dao.insertOrReplace(item);
    }




    /**
     * 加载专家服务数据
     */
    public ZTCHomeExpressData loadExpressData(final String orderNo, final long productId){
        // Follows the same pattern as loadHomeData for type 2, keyed only by user, product and
        // order, so one expert-service payload is kept for each product and order pair.
        final List<ZTCHomeDBCacheData> items = new ArrayList<>();
        BaseApplication.getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                {
                    QueryBuilder<ZTCHomeDBCacheData> queryBuilder = dao.queryBuilder();
                    queryBuilder.where(
                            ZTCHomeDBCacheDataDao.Properties.userIdProperty.eq(AppPrefs.getUserId()),
                            ZTCHomeDBCacheDataDao.Properties.dataTypeProperty.eq(2),
                            ZTCHomeDBCacheDataDao.Properties.productIdProperty.eq(productId),
                            ZTCHomeDBCacheDataDao.Properties.orderNoProperty.eq(orderNo));
                    cachedQuery = queryBuilder.build();
                }

                Query<ZTCHomeDBCacheData> query = cachedQuery.forCurrentThread();
                if (query != null){
                    items.addAll(query.list());
                }
            }
        });

        if (items != null && items.size() > 0){
            String json = items.get(0).getContentJson();
            return new Gson().fromJson(json, ZTCHomeExpressData.class);
        }

        return null;
    }


    /**
     * 保存专家服务数据
     */
    public void saveExpressData(String orderNo, long productId,ZTCHomeExpressData data){
        // Year, month and dates stay unset for type 2 because neither the lookup below nor
        // loadExpressData filters on them.
        ZTCHomeDBCacheData item = new ZTCHomeDBCacheData();
        item.setUserId(AppPrefs.getUserId());
        item.setProductId(productId);
        item.setOrderNo(orderNo);
        item.setContentJson(new Gson().toJson(data));
        item.setDataType(2);

        QueryBuilder<ZTCHomeDBCacheData> queryBuilder = dao.queryBuilder();
        queryBuilder.where(ZTCHomeDBCacheDataDao.Properties.userIdProperty.eq(AppPrefs.getUserId()),
            ZTCHomeDBCacheDataDao.Properties.dataTypeProperty.eq(2),
            ZTCHomeDBCacheDataDao.Properties.productIdProperty.eq(productId),
            ZTCHomeDBCacheDataDao.Properties.orderNoProperty.eq(orderNo));
        // Looking up the existing row by the four-field key lets insertOrReplace overwrite it.
        ZTCHomeDBCacheData saved = queryBuilder.limit(1).unique();
        if (saved!=null){
            item.setId(saved.getId());
        }

        dao.insertOrReplace(item);
    }

    /**
     * 加载导读内容
     */
    public ZTCHomePagerDataResponse loadPagerData(final String orderNo, final long productId, final String beginDate, final String endDate){
        // Type 3 rows add the begin and end date strings to the key, so each date range of a
        // product and order gets its own cached guide data.
        final List<ZTCHomeDBCacheData> items = new ArrayList<>();

        BaseApplication.getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                {
                    QueryBuilder<ZTCHomeDBCacheData> queryBuilder = dao.queryBuilder();
                    // The date columns are matched as exact text against the beginDate and endDate
                    // strings passed in.
                    queryBuilder.where(ZTCHomeDBCacheDataDao.Properties.userIdProperty.eq(AppPrefs.getUserId()),
                        ZTCHomeDBCacheDataDao.Properties.beginDataProperty.eq(beginDate),
                        ZTCHomeDBCacheDataDao.Properties.endDataProperty.eq(endDate),
                        ZTCHomeDBCacheDataDao.Properties.dataTypeProperty.eq(3),
                        ZTCHomeDBCacheDataDao.Properties.productIdProperty.eq(productId),
                        ZTCHomeDBCacheDataDao.Properties.orderNoProperty.eq(orderNo));
                    cachedQuery = queryBuilder.build();
                }

                Query<ZTCHomeDBCacheData> query = cachedQuery.forCurrentThread();
                if (query != null){
                    items.addAll(query.list());
                }
            }
        });

        if (items != null && items.size() > 0){
            String json = items.get(0).getContentJson();
            return new Gson().fromJson(json, ZTCHomePagerDataResponse.class);
        }

        return null;
    }

    /**
     * 保存导读内容
     */
    public void savePagerData(String orderNo, long productId, String beginDate, String endDate, ZTCHomePagerDataResponse responseResponse){
        // The dates are stored here so that loadPagerData can match the same range later.
        ZTCHomeDBCacheData item = new ZTCHomeDBCacheData();
        item.setUserId(AppPrefs.getUserId());
        item.setProductId(productId);
        item.setOrderNo(orderNo);
        item.setBeginData(beginDate);
        item.setEndData(endDate);
        item.setContentJson(new Gson().toJson(responseResponse));
        item.setDataType(3);

        QueryBuilder<ZTCHomeDBCacheData> queryBuilder = dao.queryBuilder();
        queryBuilder.where(
                ZTCHomeDBCacheDataDao.Properties.userIdProperty.eq(AppPrefs.getUserId()),
                ZTCHomeDBCacheDataDao.Properties.beginDataProperty.eq(beginDate),
                ZTCHomeDBCacheDataDao.Properties.endDataProperty.eq(endDate),
                ZTCHomeDBCacheDataDao.Properties.dataTypeProperty.eq(3),
                ZTCHomeDBCacheDataDao.Properties.productIdProperty.eq(productId),
                ZTCHomeDBCacheDataDao.Properties.orderNoProperty.eq(orderNo));
        // Uses the same six conditions as loadPagerData.
        ZTCHomeDBCacheData saved = queryBuilder.limit(1).unique();
        if (saved != null){
            item.setId(saved.getId());
        }

        dao.insertOrReplace(item);
    }

    /**
     * 加载班级服务内容
     */
    public ZTCClassServeResponse loadClassServe(final String orderNo, final long productId){
        // Keyed by user, product and order like the expert-service data, but under dataType 4, so
        // the two kinds never overwrite each other.
        final List<ZTCHomeDBCacheData> items = new ArrayList<>();
        BaseApplication.getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                {
                    QueryBuilder<ZTCHomeDBCacheData> queryBuilder = dao.queryBuilder();
                    queryBuilder.where(ZTCHomeDBCacheDataDao.Properties.userIdProperty.eq(AppPrefs.getUserId()),
                        ZTCHomeDBCacheDataDao.Properties.dataTypeProperty.eq(4),
                        ZTCHomeDBCacheDataDao.Properties.productIdProperty.eq(productId),
                        ZTCHomeDBCacheDataDao.Properties.orderNoProperty.eq(orderNo));
                    cachedQuery = queryBuilder.build();
                }

                Query<ZTCHomeDBCacheData> query = cachedQuery.forCurrentThread();
                if (query != null){
                    items.addAll(query.list());
                }
            }
        });

        if (items != null && items.size() > 0){
            String json = items.get(0).getContentJson();
            return new Gson().fromJson(json, ZTCClassServeResponse.class);
        }

        return null;
    }

    /**
     * 保存班级服务内容
     */
    public void saveClassServe(String orderNo, long productId,ZTCClassServeResponse classServeResponse){
        // Same write pattern as saveExpressData, with dataType 4.
        ZTCHomeDBCacheData item = new ZTCHomeDBCacheData();
        item.setUserId(AppPrefs.getUserId());
        item.setProductId(productId);
        item.setOrderNo(orderNo);
        item.setContentJson(new Gson().toJson(classServeResponse));
        item.setDataType(4);

        QueryBuilder<ZTCHomeDBCacheData> queryBuilder = dao.queryBuilder();
        queryBuilder.where(ZTCHomeDBCacheDataDao.Properties.userIdProperty.eq(AppPrefs.getUserId()),
            ZTCHomeDBCacheDataDao.Properties.dataTypeProperty.eq(4),
            ZTCHomeDBCacheDataDao.Properties.productIdProperty.eq(productId),
            ZTCHomeDBCacheDataDao.Properties.orderNoProperty.eq(orderNo));
        ZTCHomeDBCacheData saved = queryBuilder.limit(1).unique();
        if (saved != null){
            item.setId(saved.getId());
        }

        // Overwrites the row when an id was copied from an existing one; otherwise inserts a new
        // row.
        dao.insertOrReplace(item);
    }
}
