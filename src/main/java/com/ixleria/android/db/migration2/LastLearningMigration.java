package com.ixleria.android.db.migration2;

import com.ixleria.android.greendao.ZTCHomeDBCacheDataDao;

public class LastLearningMigration implements Migration {

    @Override
    public void migrate(org.greenrobot.greendao.database.Database db) {

        // All statements share one try. A failure at any point, including the table creation,
        // skips everything after it silently.
        try {
            ZTCHomeDBCacheDataDao.createTable(db, false);

            db.execSQL("ALTER TABLE LAST_LEARNING ADD SUBJECT_ID default '0'");
            db.execSQL("ALTER TABLE LAST_LEARNING ADD BEGIN_DATE default ''");
            db.execSQL("ALTER TABLE LAST_LEARNING ADD END_DATE default ''");
            db.execSQL("ALTER TABLE LAST_LEARNING ADD VIDEO_NAME default ''");
            // This relies on VIDEO_PROCESS, which the version 14 step creates.
            db.execSQL("ALTER TABLE VIDEO_PROCESS ADD IS_FINISHED default '0'");
        } catch (Exception e) {

        }

    }
}
