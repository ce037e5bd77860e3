package com.ixleria.android.dao.table;

import org.greenrobot.greendao.database.Database;

/**
 * Creates and drops the table "SHARK_GKCITY" of an earlier schema, for the upgrade steps in db/migration
 * (the columns of com.ixleria.greendao.dao.SharkGKCityDao).
 */
public class SharkGkCityTable {
    public static final String TABLENAME = "SHARK_GKCITY";

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'SHARK_GKCITY' (" +
                "'CITY_ID' TEXT UNIQUE ," + // 0: cityId
                "'CITY_NAME' TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SHARK_GKCITY\"");
    }
}
