package com.ixleria.android.dao.table;

import org.greenrobot.greendao.database.Database;

/**
 * Creates and drops the table "GREEN__COURSE_SERVICE" of an earlier schema, for the upgrade steps in db/migration
 * (the columns of com.ixleria.greendao.dao.Green_CourseServiceDao).
 */
public class CourseServiceTable {
    public static final String TABLENAME = "GREEN__COURSE_SERVICE";

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'GREEN__COURSE_SERVICE' (" + //
                "'URL' TEXT," + // 0: url
                "'_id' INTEGER PRIMARY KEY ," + // 1: id
                "'LAST_UNIT_ID' INTEGER," + // 2: lastUnitId
                "'NEED_SELECT' INTEGER," + // 3: needSelect
                "'PRODUCT_ID' INTEGER," + // 4: productId
                "'ACCOUNT_ID' INTEGER," + // 5: account_id
                "'LAST_COURSE_ID' INTEGER," + // 6: lastCourseId
                "'ONLINE_PROGRESS' INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GREEN__COURSE_SERVICE\"");
    }
}
