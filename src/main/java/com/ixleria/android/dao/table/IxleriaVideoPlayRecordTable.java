package com.ixleria.android.dao.table;

import org.greenrobot.greendao.database.Database;

/**
 * Creates and drops the table "IXLERIA_VIDEO_PLAY_RECORD" of an earlier schema, for the upgrade steps in db/migration
 * (the columns of com.ixleria.greendao.dao.IxleriaVideoPlayRecordDao).
 */
public class IxleriaVideoPlayRecordTable {
    public static final String TABLENAME = "IXLERIA_VIDEO_PLAY_RECORD";

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"IXLERIA_VIDEO_PLAY_RECORD\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SID\" TEXT," + // 1: sid
                "\"CU_ID\" INTEGER NOT NULL ," + // 2: cu_id
                "\"ACCOUNT_ID\" TEXT," + // 3: account_id
                "\"RECORD_ID\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IXLERIA_VIDEO_PLAY_RECORD\"");
    }
}
