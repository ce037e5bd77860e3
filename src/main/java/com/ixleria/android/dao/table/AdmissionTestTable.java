package com.ixleria.android.dao.table;

import org.greenrobot.greendao.database.Database;

/**
 * Creates and drops the table "ADMISSION_TEST" of an earlier schema, for the upgrade steps in db/migration
 * (the columns that AdmissionTestDao.Properties names).
 */
public class AdmissionTestTable {
    public static final String TABLENAME = "ADMISSION_TEST";

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ADMISSION_TEST\" (\"_id\" INTEGER PRIMARY KEY ,\"USER_ID\" ,\"PRODUCT_ID\");");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADMISSION_TEST\"");
    }
}
