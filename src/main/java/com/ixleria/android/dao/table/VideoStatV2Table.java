package com.ixleria.android.dao.table;

import org.greenrobot.greendao.database.Database;

/**
 * Creates and drops the table "VIDEO_STAT_V2" of an earlier schema, for the upgrade steps in db/migration
 * (no column of it is named in the tree: the key alone).
 */
public class VideoStatV2Table {
    public static final String TABLENAME = "VIDEO_STAT_V2";

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_STAT_V2\" (\"_id\" INTEGER PRIMARY KEY);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_STAT_V2\"");
    }
}
