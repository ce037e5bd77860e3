package com.ixleria.android.dao.table;

import org.greenrobot.greendao.database.Database;

/**
 * Creates and drops the table "GREEN__GENERAL_COURSE_SERVICE" of an earlier schema, for the upgrade steps in db/migration
 * (the columns of com.ixleria.greendao.dao.Green_GeneralCourseServiceDao).
 */
public class GreenGeneralCourseServiceTable {
    public static final String TABLENAME = "GREEN__GENERAL_COURSE_SERVICE";

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"GREEN__GENERAL_COURSE_SERVICE\" (" + //
                "\"USER_ID\" TEXT," + // 0: userId
                "\"PRODUCT_ID\" INTEGER NOT NULL ," + // 1: productId
                "\"COURSE_ID\" INTEGER NOT NULL ," + // 2: courseId
                "\"TYPE\" TEXT," + // 3: type
                "\"WAP_URL\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GREEN__GENERAL_COURSE_SERVICE\"");
    }
}
