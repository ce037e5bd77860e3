package com.ixleria.android.dao.table;

import org.greenrobot.greendao.database.Database;

/**
 * Creates and drops the table "GREEN__LIVE_COURSE" of an earlier schema, for the upgrade steps in db/migration
 * (the columns of com.ixleria.greendao.dao.Green_LiveCourseDao).
 */
public class GreenLiveCourseTable {
    public static final String TABLENAME = "GREEN__LIVE_COURSE";

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'GREEN__LIVE_COURSE' (" +
                "'UID' INTEGER," + // 0: uid
                "'PRODUCT_ID' INTEGER PRIMARY KEY ," + // 1: productID
                "'PRODUCT_TYPE' INTEGER," + // 2: product_type
                "'LIVE_COURSE_CONTENT' TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GREEN__LIVE_COURSE\"");
    }
}
