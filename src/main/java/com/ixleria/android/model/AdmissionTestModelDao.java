package com.ixleria.android.model;

import android.database.sqlite.SQLiteException;

import com.ixleria.android.IxleriaApp;
import com.ixleria.android.database.AppOpenHelper;
import com.ixleria.android.utils.UserManager;
import com.ixleria.greendao.dao.AdmissionTest;
import com.ixleria.greendao.dao.AdmissionTestDao;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Reads and writes the current user's admission test record for one product id.
 */
public class AdmissionTestModelDao {
    AdmissionTestDao admissionTestDao;
    AdmissionTest admissionTest;
    Query<AdmissionTest> testQueryQuery;
    long product_id;

    /**
     * This constructor leaves product_id at 0, so getAdmission then looks up product 0.
     */
    public AdmissionTestModelDao() {
        admissionTestDao = AppOpenHelper.getOldDaoSession()
                .getAdmissionTestDao();
    }

    public AdmissionTestModelDao(long id) {
        this.product_id = id;
        admissionTestDao = AppOpenHelper.getOldDaoSession()
                .getAdmissionTestDao();
    }

    public void setAdmissionTest(AdmissionTest admissionTest) {
        this.admissionTest = admissionTest;
    }

    public AdmissionTest getAdmissionTest() {
        return admissionTest;
    }

    public void insert() {
        // The current user id is stamped on the record before saving. insertOrReplace overwrites a
        // row with the same key. A SQLiteException ends the call with nothing saved and is passed
        // on to the caller.
        this.admissionTest.setUser_id(UserManager.getInstance().getUserId());
        try {
            admissionTestDao.insertOrReplace(admissionTest);
        } catch (SQLiteException e) {
            throw e;
        }
    }

    // Loads the current user's admission test for this product; the query is built once and reused
    public void getAdmission() {
        IxleriaApp.getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // The user id and product_id are bound when the query is first built, and later
                // calls keep using those bound values.
                if (testQueryQuery == null) {
                    QueryBuilder queryBuilder = admissionTestDao.queryBuilder();
                    queryBuilder.where(AdmissionTestDao.Properties.User_id.eq(UserManager.getInstance().getUserId()),
                            AdmissionTestDao.Properties.Product_id.eq(product_id)
                    );

                    testQueryQuery = queryBuilder.build();
                }
                Query<AdmissionTest> query = testQueryQuery.forCurrentThread();
                admissionTest = query.unique();
            }
        });
    }
}
