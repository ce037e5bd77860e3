package com.ixleria.android.dao.table;

import org.greenrobot.greendao.database.Database;

/**
 * Creates and drops the table "SHARK_GAO_KAO_COURSE" of an earlier schema, for the upgrade steps in db/migration
 * (the columns that SharkGaoKaoCourseDao.Properties names).
 */
public class SharkGaoKaoCourseTable {
    public static final String TABLENAME = "SHARK_GAO_KAO_COURSE";

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SHARK_GAO_KAO_COURSE\" (\"_id\" INTEGER PRIMARY KEY ,\"USER_ID\" ,\"PRODUCT_ID\" ,\"COURSE_ID\" ,\"NODE_ID\" ,\"VIDEO_ID\" ,\"CITY_ID\");");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SHARK_GAO_KAO_COURSE\"");
    }
}
