package com.ixleria.android.dao.table;

import org.greenrobot.greendao.database.Database;

/**
 * Creates and drops the table "CHU_GUO_YA_SI_COURSE" of an earlier schema, for the upgrade steps in db/migration
 * (the columns that ChuGuoYaSiCourseDao.Properties names).
 */
public class ChuGuoYaSiCourseTable {
    public static final String TABLENAME = "CHU_GUO_YA_SI_COURSE";

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHU_GUO_YA_SI_COURSE\" (\"_id\" INTEGER PRIMARY KEY ,\"USER_ID\" ,\"PRODUCT_ID\" ,\"COURSE_ID\" ,\"NODE_ID\" ,\"ITEM\");");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHU_GUO_YA_SI_COURSE\"");
    }
}
