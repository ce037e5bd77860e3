package com.ixleria.android.dao.table;

import org.greenrobot.greendao.database.Database;

/**
 * Creates and drops the table "SHARK_KAO_YAN_COURSE" of an earlier schema, for the upgrade steps in db/migration
 * (the columns that SharkKaoYanCourseDao.Properties names).
 */
public class SharkKaoYanCourseTable {
    public static final String TABLENAME = "SHARK_KAO_YAN_COURSE";

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SHARK_KAO_YAN_COURSE\" (\"_id\" INTEGER PRIMARY KEY ,\"USER_ID\" ,\"PRODUCT_ID\" ,\"COURSE_ID\" ,\"NODE_ID\" ,\"VIDEO_ID\");");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SHARK_KAO_YAN_COURSE\"");
    }
}
