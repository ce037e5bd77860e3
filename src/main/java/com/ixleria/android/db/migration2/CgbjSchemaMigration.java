/*
 * Adds thirteen columns to existing tables and then creates five tables. Each column is added
 * through addColumn, which catches and prints its own failure, so a column that already exists
 * does not stop the others. The table creations share one outer try: greenDAO's createTable with
 * ifNotExists set to false issues a plain CREATE TABLE, so if one table already exists its
 * exception skips every creation after it. For example, if CGBJModuleDao's table exists, the two
 * Node, Home and LastLearning tables after it are not created. No exception leaves migrate.
 */
package com.ixleria.android.db.migration2;

import com.ixleria.android.greendao.CGBJHomeDBCacheDataDao;
import com.ixleria.android.greendao.CGBJModuleDao;
import com.ixleria.android.greendao.CGBJNodeDao;
import com.ixleria.android.greendao.LastLearningCGBJDao;
import com.ixleria.android.greendao.StudyRecord_LiveDao;

public class CgbjSchemaMigration implements Migration {

    @Override
    public void migrate(org.greenrobot.greendao.database.Database db) {
        // Each ALTER runs on its own, so one failing column does not skip the rest; the try
        // covers the five table creations.
        try {
            addColumn(db, "ALTER TABLE GENERAL_NODE ADD DOWN_LOAD_PRODUCT_TYPE default '-1'");
            addColumn(db, "ALTER TABLE GENERAL_NODE ADD SUBJECT_ID default '0'");
            addColumn(db, "ALTER TABLE GENERAL_COURSE ADD SUBJECT_ID default '0'");
            addColumn(db, "ALTER TABLE VIDEO_PROCESS ADD VIDEO_TYPE INTEGER default '2'");
            addColumn(db, "ALTER TABLE VIDEO_PROCESS ADD SEP default ''");
            addColumn(db, "ALTER TABLE VIDEO_PROCESS ADD LIVE_ID default '0'");
            addColumn(db, "ALTER TABLE LAST_LEARNING ADD IS_CHU_GUO default '0'");
            addColumn(db, "ALTER TABLE VIDEO_PROCESS ADD END_TIME default '0'");
            addColumn(db, "ALTER TABLE VIDEO_PROCESS ADD START_TIME default '0'");
            addColumn(db, "ALTER TABLE GENERAL_NODE ADD PRODUCT_ID default '0'");
            addColumn(db, "ALTER TABLE GENERAL_COURSE ADD PRODUCT_ID default '0'");
            addColumn(db, "ALTER TABLE XUAN_XIU_MODEL ADD COURSE_STATUS default '1'");
            addColumn(db, "ALTER TABLE GENERAL_NODE ADD ATTACHMENTS default ''");

            StudyRecord_LiveDao.createTable(db, false);
            CGBJModuleDao.createTable(db, false);
            CGBJNodeDao.createTable(db, false);
            CGBJHomeDBCacheDataDao.createTable(db, false);
            LastLearningCGBJDao.createTable(db, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs one statement and prints any exception instead of throwing, so the next statement still
     * runs.
     */
    private static void addColumn(org.greenrobot.greendao.database.Database db, String sql) {
        try {
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
