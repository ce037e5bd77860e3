/*
 * Rebuilds the general course, course unit and course service tables plus
 * SharkUploadVideoProcessTable, dropping each before recreating it. The first two are the same
 * pair that CourseTablesMigration rebuilds, and the upload-process table is also rebuilt by
 * BulkTablesMigration and LiveTablesMigration.
 */
package com.ixleria.android.db.migration;

import com.ixleria.android.dao.table.GreenGeneralCourseServiceTable;
import com.ixleria.android.dao.table.GreenGeneralCourseTable;
import com.ixleria.android.dao.table.GreenGeneralCourseUnitTable;
import com.ixleria.android.dao.table.SharkUploadVideoProcessTable;
import com.ixleria.android.db.migration2.Migration;

import org.greenrobot.greendao.database.Database;

public class ReportTablesMigration implements Migration {
    @Override
    public void migrate(Database db) {
        GreenGeneralCourseTable.dropTable(db, true);
        GreenGeneralCourseTable.createTable(db, false);
        GreenGeneralCourseUnitTable.dropTable(db, true);
        GreenGeneralCourseUnitTable.createTable(db, false);
        GreenGeneralCourseServiceTable.dropTable(db, true);
        GreenGeneralCourseServiceTable.createTable(db, false);
        SharkUploadVideoProcessTable.dropTable(db, true);
        SharkUploadVideoProcessTable.createTable(db, false);
    }
}
