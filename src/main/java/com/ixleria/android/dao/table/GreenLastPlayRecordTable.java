package com.ixleria.android.dao.table;

import org.greenrobot.greendao.database.Database;

/**
 * Creates and drops the table "GREEN__LAST_PLAY_RECORD" of an earlier schema, for the upgrade steps in db/migration
 * (the columns of com.ixleria.greendao.dao.Green_LastPlayRecordDao).
 */
public class GreenLastPlayRecordTable {
    public static final String TABLENAME = "GREEN__LAST_PLAY_RECORD";

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'GREEN__LAST_PLAY_RECORD' (" +
                "'CU_ID' INTEGER UNIQUE ," + // 0: cu_id
                "'KNOWLEDGE_ID' TEXT," + // 1: knowledgeId
                "'LAST_POS' INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GREEN__LAST_PLAY_RECORD\"");
    }
}
