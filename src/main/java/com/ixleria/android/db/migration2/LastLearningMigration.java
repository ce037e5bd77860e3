package com.ixleria.android.db.migration2;

import com.ixleria.android.greendao.ZTCHomeDBCacheDataDao;

public class LastLearningMigration implements Migration {

    @Override
    public void migrate(org.greenrobot.greendao.database.Database db) {

        // Each statement runs on its own. A failure in one, including the table creation,
        // does not skip the statements after it.
        try {
            ZTCHomeDBCacheDataDao.createTable(db, false);
        } catch (Exception e) {

        }

        execQuietly(db, "ALTER TABLE LAST_LEARNING ADD SUBJECT_ID default '0'");
        execQuietly(db, "ALTER TABLE LAST_LEARNING ADD BEGIN_DATE default ''");
        execQuietly(db, "ALTER TABLE LAST_LEARNING ADD END_DATE default ''");
        execQuietly(db, "ALTER TABLE LAST_LEARNING ADD VIDEO_NAME default ''");
        // This relies on VIDEO_PROCESS, which the version 14 step creates.
        execQuietly(db, "ALTER TABLE VIDEO_PROCESS ADD IS_FINISHED default '0'");

    }

    private static void execQuietly(org.greenrobot.greendao.database.Database db, String sql) {
        try {
            db.execSQL(sql);
        } catch (Exception e) {

        }
    }
}
