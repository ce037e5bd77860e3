package com.ixleria.android.dao.table;

import org.greenrobot.greendao.database.Database;

/**
 * Creates and drops the table "SHARK_UPLOAD_VIDEO_PROCESS" of an earlier schema, for the upgrade steps in db/migration
 * (no column of it is named in the tree: the key alone).
 */
public class SharkUploadVideoProcessTable {
    public static final String TABLENAME = "SHARK_UPLOAD_VIDEO_PROCESS";

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SHARK_UPLOAD_VIDEO_PROCESS\" (\"_id\" INTEGER PRIMARY KEY);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SHARK_UPLOAD_VIDEO_PROCESS\"");
    }
}
