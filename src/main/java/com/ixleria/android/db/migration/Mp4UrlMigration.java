/*
 * Creates ShoppingCartTable without dropping anything first, then adds an mp4url column to
 * GREEN__COURSE_UNIT. Existing rows hold NULL in the new column.
 */
package com.ixleria.android.db.migration;

import com.ixleria.android.dao.table.ShoppingCartTable;
import com.ixleria.android.db.migration2.Migration;

import org.greenrobot.greendao.database.Database;

public class Mp4UrlMigration implements Migration {
    @Override
    public void migrate(Database db) {
        ShoppingCartTable.createTable(db, false);
        db.execSQL("ALTER TABLE " + "GREEN__COURSE_UNIT" + " ADD " + "mp4url");
    }
}
