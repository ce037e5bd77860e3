/*
 * Rebuilds GreenCourseTable and GreenCourseUnitTable on upgrade, dropping each one before creating
 * it again, so neither keeps rows from before the upgrade.
 */
package com.ixleria.android.db.migration;

import com.ixleria.android.dao.table.GreenCourseTable;
import com.ixleria.android.dao.table.GreenCourseUnitTable;
import com.ixleria.android.db.migration2.Migration;

import org.greenrobot.greendao.database.Database;

public class GeneralCourseMigration implements Migration {
    @Override
    public void migrate(Database db) {
        GreenCourseTable.dropTable(db, true);
        GreenCourseTable.createTable(db, false);
        GreenCourseUnitTable.dropTable(db, true);
        GreenCourseUnitTable.createTable(db, false);
    }
}
