package com.ixleria.android.db.migration2;

import com.ixleria.android.greendao.StudyRecordDao;

public class VideoProcessMigration implements Migration {

    @Override
    public void migrate(org.greenrobot.greendao.database.Database db) {
        // One try covers every statement. Any failure silently skips the rest, including creating
        // the study record table.
        try {
            db.execSQL("ALTER TABLE VIDEO_PROCESS ADD VIDEO_NAME default ''");
            db.execSQL("ALTER TABLE VIDEO_PROCESS ADD PRODUCT_NAME default ''");
            db.execSQL("ALTER TABLE VIDEO_PROCESS ADD COMPLETION_PROGRESS default ''");
            // Only IS_UPLOAD and IS_CHU_GUO declare a type. The other columns are added without
            // one.
            db.execSQL("ALTER TABLE VIDEO_PROCESS ADD IS_UPLOAD INTEGER default '0'");

            db.execSQL("ALTER TABLE VIDEO_PROCESS ADD IS_CHU_GUO INTEGER default '0'");

            db.execSQL("ALTER TABLE VIDEO_PROCESS ADD TIME default '0'");

            db.execSQL("ALTER TABLE USER ADD COUNTRY_CODE default ''");
            db.execSQL("ALTER TABLE USER ADD COUNTRY_KEY default ''");

            StudyRecordDao.createTable(db, false);
        } catch (Exception e) {

        }
    }
}
