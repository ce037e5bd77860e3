/*
 * Rebuilds GreenLiveCourseTable, GreenNotificationUnitTable, GreenLastPlayRecordTable and
 * GreenLiveCourseNewTable on upgrade. Each is dropped and then created again empty.
 */
package com.ixleria.android.db.migration;

import com.ixleria.android.dao.table.GreenLastPlayRecordTable;
import com.ixleria.android.dao.table.GreenLiveCourseNewTable;
import com.ixleria.android.dao.table.GreenLiveCourseTable;
import com.ixleria.android.dao.table.GreenNotificationUnitTable;
import com.ixleria.android.db.migration2.Migration;

import org.greenrobot.greendao.database.Database;

public class LessonTablesMigration implements Migration {
    @Override
    public void migrate(Database db) {
        GreenLiveCourseTable.dropTable(db, true);
        GreenLiveCourseTable.createTable(db, false);
        GreenNotificationUnitTable.dropTable(db, true);
        GreenNotificationUnitTable.createTable(db, false);
        GreenLastPlayRecordTable.dropTable(db, true);
        GreenLastPlayRecordTable.createTable(db, false);

        // VideoIdHlsTypeMigration drops and recreates this table again, together with
        // GreenLiveCourseTable.
        GreenLiveCourseNewTable.dropTable(db, true);
        GreenLiveCourseNewTable.createTable(db, false);
    }
}
