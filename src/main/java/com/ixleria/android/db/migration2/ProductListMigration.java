/*
 * Creates the product list table; with ifNotExists false, an existing table throws out of migrate.
 */
package com.ixleria.android.db.migration2;

import com.ixleria.android.greendao.ProductListDao;

public class ProductListMigration implements Migration {

    @Override
    public void migrate(org.greenrobot.greendao.database.Database db) {

        ProductListDao.createTable(db, false);


    }
}
