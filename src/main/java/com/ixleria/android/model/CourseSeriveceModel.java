/*
 * Saves and loads the CourseService rows of one product for the current user through greenDAO.
 * insertCourceService stamps each held row with the user and product ids, then deletes the stored
 * rows for that product and user and inserts the new ones, all in one database transaction.
 * getChuGuoCourseService builds a filtered query once, caches it in a field, and on each call
 * replaces courseServiceList with the query result. The list field is shared: the constructors or
 * setCourseServiceList fill it before a save, and a load overwrites it.
 */
package com.ixleria.android.model;

import android.database.sqlite.SQLiteException;

import com.ixleria.android.IxleriaApp;
import com.ixleria.android.database.AppOpenHelper;
import com.ixleria.android.utils.UserManager;
import com.ixleria.greendao.dao.CourseService;
import com.ixleria.greendao.dao.CourseServiceDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class CourseSeriveceModel {
    List<CourseService> courseServiceList = new ArrayList<>();
    CourseServiceDao serviceDao;
    long product_id;
    private String user_id = "";

    /**
     * Captures the current user id once; the delete in delCourseSeiveceByProductId filters by this
     * captured value.
     */
    public CourseSeriveceModel(long product_id) {
        this.product_id = product_id;
        serviceDao = AppOpenHelper.getOldDaoSession().getCourseServiceDao();
        user_id = UserManager.getInstance().getUserId();
    }

    /**
     * Takes the rows that insertCourceService will later write for this product.
     */
    public CourseSeriveceModel(long product_id, List<CourseService> courseServiceList) {
        this.product_id = product_id;
        this.courseServiceList = courseServiceList;
        serviceDao = AppOpenHelper.getOldDaoSession().getCourseServiceDao();
        user_id = UserManager.getInstance().getUserId();
    }

    private void initCourseService() {
        for (CourseService courseService : courseServiceList) {
            courseService.setUser_id(UserManager.getInstance().getUserId());
            courseService.setProduct_id(product_id);
        }
    }

    public void insertCourceService() {
        // A null or empty list returns before any transaction starts, so the stored rows stay as
        // they are; an empty list never clears them.
        if(courseServiceList==null||courseServiceList.size()==0){
            return;
        }
        // Stamping has to run before the insert so each written row carries the user and product
        // ids that the delete and the query filter on.
        initCourseService();
        // setTransactionSuccessful is only reached when both the delete and the insert finish;
        // endTransaction in the finally block then commits, otherwise it rolls back and the old
        // rows survive.
        serviceDao.getDatabase().beginTransaction();
        try {
            delCourseSeiveceByProductId();
            insertService();
            serviceDao.getDatabase().setTransactionSuccessful();
        } finally {
            serviceDao.getDatabase().endTransaction();
        }

    }

    private void delCourseSeiveceByProductId(){
        serviceDao.getDatabase().execSQL("delete from COURSE_SERVICE where PRODUCT_ID=? and USER_ID = ?",
                new Object[]{product_id, user_id});
    }

    /**
     * An SQLiteException here is passed on, so the delete is rolled back and the caller is told.
     */
    private void insertService() {
        try {
            serviceDao.insertOrReplaceInTx(courseServiceList);
        } catch (SQLiteException e) {
            throw e;
        }
    }


    /**
     * Built lazily on the first load and reused by later loads of this instance.
     */
    Query<CourseService> serviceQuery;

    public void getChuGuoCourseService() {
        IxleriaApp.getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // The user id is read only when the query is first built, so later loads from this
                // instance keep filtering by that first user even if the current user changes.
                if (serviceQuery == null) {
                    QueryBuilder<CourseService> courseServiceQueryBuilder = serviceDao.queryBuilder();
                    courseServiceQueryBuilder.where(CourseServiceDao.Properties.User_id.eq(UserManager.getInstance().getUserId()),
                            CourseServiceDao.Properties.Product_id.eq(product_id));
                    serviceQuery = courseServiceQueryBuilder.build();
                }
                // greenDAO queries are bound to the thread that built them, so forCurrentThread is
                // used to get an instance that is valid on the thread running this transaction.
                Query<CourseService> serviceQuery1 = serviceQuery.forCurrentThread();
                // Assigns a new list to the field, so a list fetched earlier through
                // getCourseServiceList keeps its old contents.
                courseServiceList = serviceQuery1.list();

            }
        });
    }

    public List<CourseService> getCourseServiceList() {
        return courseServiceList;
    }

    public void setCourseServiceList(List<CourseService> courseServiceList) {
        this.courseServiceList = courseServiceList;
    }
}
