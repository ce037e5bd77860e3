package com.ixleria.android.dao.table;

import org.greenrobot.greendao.database.Database;

/**
 * Creates and drops the table "GREEN__LAST_PLAY_RECORD_SHARK" of an earlier schema, for the upgrade steps in db/migration
 * (the columns of com.ixleria.greendao.dao.Green_LastPlayRecordSharkDao).
 */
public class GreenLastPlayRecordSharkTable {
    public static final String TABLENAME = "GREEN__LAST_PLAY_RECORD_SHARK";

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'GREEN__LAST_PLAY_RECORD_SHARK' (" +
                "'NODE_ID' INTEGER UNIQUE ," + // 0: nodeId
                "'COURSE_ID' INTEGER," + // 1: courseId
                "'LAST_POS' INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GREEN__LAST_PLAY_RECORD_SHARK\"");
    }
}
