/*
 * Adds an IS_SUPPORT column to GREEN__COURSE_UNIT, so rows already in the table read '1' for it
 * after the upgrade.
 */
package com.ixleria.android.db.migration;

import com.ixleria.android.db.migration2.Migration;

import org.greenrobot.greendao.database.Database;

public class AddIsSupportMigration implements Migration {
    @Override
    public void migrate(Database db) {
        db.execSQL("ALTER TABLE " + "GREEN__COURSE_UNIT" + " ADD IS_SUPPORT default '1'");
    }
}
