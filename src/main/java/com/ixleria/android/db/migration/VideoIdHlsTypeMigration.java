/*
 * Adds VIDEO_ID and HLSTYPE columns with default '-1' to several course tables, so rows present
 * before the upgrade read '-1' in them. It then rebuilds both live-course tables empty.
 */
package com.ixleria.android.db.migration;

import com.ixleria.android.dao.table.GreenLiveCourseNewTable;
import com.ixleria.android.dao.table.GreenLiveCourseTable;
import com.ixleria.android.db.migration2.Migration;

import org.greenrobot.greendao.database.Database;

public class VideoIdHlsTypeMigration implements Migration {
    @Override
    public void migrate(Database db) {
        // Each ALTER runs as its own statement. If one throws, for example because the column
        // already exists, the statements after it and the rebuild below do not run.
        db.execSQL("ALTER TABLE " + "GREEN__COURSE_UNIT" + " ADD " + "VIDEO_ID" + " default '-1'");
        db.execSQL("ALTER TABLE " + "GREEN__COURSE_UNIT" + " ADD " + "HLSTYPE" + " default '-1'");
        db.execSQL("ALTER TABLE " + "SHARK_GAO_KAO_COURSE" + " ADD " + "HLSTYPE" + " default '-1'");
        db.execSQL("ALTER TABLE " + "SHARK_KAO_YAN_COURSE" + " ADD " + "HLSTYPE" + " default '-1'");
        db.execSQL("ALTER TABLE " + "CHU_GUO_TUO_FU_COURSE" + " ADD " + "HLSTYPE" + " default '-1'");
        db.execSQL("ALTER TABLE " + "CHU_GUO_YA_SI_COURSE" + " ADD " + "HLSTYPE" + " default '-1'");
        db.execSQL("ALTER TABLE " + "GREEN__GENERAL_COURSE_UNIT" + " ADD " + "HLSTYPE" + " default '-1'");
        /*直播课*/
        GreenLiveCourseNewTable.dropTable(db, true);
        GreenLiveCourseNewTable.createTable(db, false);
        GreenLiveCourseTable.dropTable(db, true);
        GreenLiveCourseTable.createTable(db, false);
    }
}
