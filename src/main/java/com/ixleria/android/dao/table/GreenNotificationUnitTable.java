package com.ixleria.android.dao.table;

import org.greenrobot.greendao.database.Database;

/**
 * Creates and drops the table "GREEN__NOTIFICATION_UNIT" of an earlier schema, for the upgrade steps in db/migration
 * (the columns of com.ixleria.greendao.dao.Green_NotificationUnitDao).
 */
public class GreenNotificationUnitTable {
    public static final String TABLENAME = "GREEN__NOTIFICATION_UNIT";

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'GREEN__NOTIFICATION_UNIT' (" +
                "'PRODUCT_ID' INTEGER," + // 0: productID
                "'UNIT_NAME' TEXT," + // 1: unitName
                "'TEACHER_NAME' TEXT," + // 2: teacherName
                "'START_TIME' TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GREEN__NOTIFICATION_UNIT\"");
    }
}
