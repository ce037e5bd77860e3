/*
 * Rebuilds seven tables on upgrade, each dropped and then recreated empty, so rows in them do not
 * survive. Several also appear in other migrations: GreenLiveCourseTable in LessonTablesMigration
 * and VideoIdHlsTypeMigration, and the Shark gao kao, kao yan and upload-process tables in
 * BulkTablesMigration.
 */
package com.ixleria.android.db.migration;

import com.ixleria.android.dao.table.GreenLastPlayRecordSharkTable;
import com.ixleria.android.dao.table.GreenLiveCourseTable;
import com.ixleria.android.dao.table.SharkDownloadListTable;
import com.ixleria.android.dao.table.SharkGkCityTable;
import com.ixleria.android.dao.table.SharkGaoKaoCourseTable;
import com.ixleria.android.dao.table.SharkKaoYanCourseTable;
import com.ixleria.android.dao.table.SharkUploadVideoProcessTable;
import com.ixleria.android.db.migration2.Migration;

import org.greenrobot.greendao.database.Database;

public class LiveTablesMigration implements Migration {
    @Override
    public void migrate(Database db) {
        // Each pair drops before it creates, so every create starts with no table of that name.
        GreenLiveCourseTable.dropTable(db, true);
        GreenLiveCourseTable.createTable(db, false);
        GreenLastPlayRecordSharkTable.dropTable(db, true);
        GreenLastPlayRecordSharkTable.createTable(db, false);
        SharkUploadVideoProcessTable.dropTable(db, true);
        SharkUploadVideoProcessTable.createTable(db, false);
        SharkGkCityTable.dropTable(db, true);
        SharkGkCityTable.createTable(db, false);
        SharkGaoKaoCourseTable.dropTable(db, true);
        SharkGaoKaoCourseTable.createTable(db, false);
        SharkKaoYanCourseTable.dropTable(db, true);
        SharkKaoYanCourseTable.createTable(db, false);
        SharkDownloadListTable.dropTable(db, true);
        SharkDownloadListTable.createTable(db, false);
    }
}
