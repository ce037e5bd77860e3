/*
 * Adds columns to the video process and user tables and then creates the study record table. Every
 * statement catches and drops its own exception, so columns that already exist and a table that
 * already exists are passed over silently. No exception leaves migrate.
 */
package com.ixleria.android.db.migration2;

import com.ixleria.android.greendao.StudyRecordDao;

public class VideoProcessMigration implements Migration {

    @Override
    public void migrate(org.greenrobot.greendao.database.Database db) {
        // Each statement runs on its own. A failure in one does not skip the statements after it,
        // including creating the study record table.
        execQuietly(db, "ALTER TABLE VIDEO_PROCESS ADD VIDEO_NAME default ''");
        execQuietly(db, "ALTER TABLE VIDEO_PROCESS ADD PRODUCT_NAME default ''");
        execQuietly(db, "ALTER TABLE VIDEO_PROCESS ADD COMPLETION_PROGRESS default ''");
        // Unlike the three columns before it, this one and IS_CHU_GUO declare an INTEGER type.
        execQuietly(db, "ALTER TABLE VIDEO_PROCESS ADD IS_UPLOAD INTEGER default '0'");

        execQuietly(db, "ALTER TABLE VIDEO_PROCESS ADD IS_CHU_GUO INTEGER default '0'");

        execQuietly(db, "ALTER TABLE VIDEO_PROCESS ADD TIME default '0'");

        execQuietly(db, "ALTER TABLE USER ADD COUNTRY_CODE default ''");
        execQuietly(db, "ALTER TABLE USER ADD COUNTRY_KEY default ''");

        try {
            StudyRecordDao.createTable(db, false);
        } catch (Exception e) {

        }
    }

    /**
     * Drops any exception without logging it, so the caller cannot tell whether the statement took
     * effect.
     */
    private static void execQuietly(org.greenrobot.greendao.database.Database db, String sql) {
        try {
            db.execSQL(sql);
        } catch (Exception e) {

        }
    }
}
