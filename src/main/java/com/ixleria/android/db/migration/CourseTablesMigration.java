/*
 * Drops and recreates GreenGeneralCourseTable and GreenGeneralCourseUnitTable, which clears both.
 * ReportTablesMigration rebuilds the same two tables, so an upgrade spanning both versions
 * recreates them twice.
 */
package com.ixleria.android.db.migration;

import com.ixleria.android.dao.table.GreenGeneralCourseTable;
import com.ixleria.android.dao.table.GreenGeneralCourseUnitTable;
import com.ixleria.android.db.migration2.Migration;

import org.greenrobot.greendao.database.Database;

public class CourseTablesMigration implements Migration {
    @Override
    public void migrate(Database db) {
        GreenGeneralCourseTable.dropTable(db, true);
        GreenGeneralCourseTable.createTable(db, false);
        GreenGeneralCourseUnitTable.dropTable(db, true);
        GreenGeneralCourseUnitTable.createTable(db, false);
    }
}
