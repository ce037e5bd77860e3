/*
 * Rebuilds nine tables during a schema upgrade by dropping each one and then creating it again, so
 * the rows stored in them do not survive and each table comes back with the layout its table class
 * now defines. AppOpenHelper.onUpgrade runs it when the version it is registered under lies after
 * the old version and at or below the new one.
 */
package com.ixleria.android.db.migration;

import com.ixleria.android.dao.table.AdmissionTestTable;
import com.ixleria.android.dao.table.ChuGuoCourseModuleTable;
import com.ixleria.android.dao.table.ChuGuoDownloadListTable;
import com.ixleria.android.dao.table.ChuGuoTuoFuCourseTable;
import com.ixleria.android.dao.table.ChuGuoYaSiCourseTable;
import com.ixleria.android.dao.table.CourseServiceTable;
import com.ixleria.android.dao.table.SharkKaoYanCourseTable;
import com.ixleria.android.dao.table.SharkGaoKaoCourseTable;
import com.ixleria.android.dao.table.SharkUploadVideoProcessTable;
import com.ixleria.android.db.migration2.Migration;

import org.greenrobot.greendao.database.Database;

public class BulkTablesMigration implements Migration {
    @Override
    public void migrate(Database db) {
        // In every pair the drop comes first, so the create that follows never meets an existing
        // table of the same name.
        SharkGaoKaoCourseTable.dropTable(db, true);
        SharkGaoKaoCourseTable.createTable(db, false);
        SharkKaoYanCourseTable.dropTable(db, true);
        SharkKaoYanCourseTable.createTable(db, false);
        ChuGuoDownloadListTable.dropTable(db, true);
        ChuGuoDownloadListTable.createTable(db, false);
        ChuGuoYaSiCourseTable.dropTable(db, true);
        ChuGuoYaSiCourseTable.createTable(db, false);
        ChuGuoCourseModuleTable.dropTable(db, true);
        ChuGuoCourseModuleTable.createTable(db, false);
        CourseServiceTable.dropTable(db, true);
        CourseServiceTable.createTable(db, false);
        ChuGuoTuoFuCourseTable.dropTable(db, true);
        ChuGuoTuoFuCourseTable.createTable(db, false);
        AdmissionTestTable.dropTable(db, true);
        AdmissionTestTable.createTable(db, false);
        // SharkUploadVideoProcessTable is also rebuilt by LiveTablesMigration and
        // ReportTablesMigration. An upgrade that spans several of those versions therefore
        // recreates it each time.
        SharkUploadVideoProcessTable.dropTable(db, true);
        SharkUploadVideoProcessTable.createTable(db, false);
    }
}
