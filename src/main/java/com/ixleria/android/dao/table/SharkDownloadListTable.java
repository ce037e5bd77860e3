package com.ixleria.android.dao.table;

import org.greenrobot.greendao.database.Database;

/**
 * Creates and drops the table "SHARK_DOWNLOAD_LIST" of an earlier schema, for the upgrade steps in db/migration
 * (the columns of com.ixleria.greendao.dao.SharkDownloadListDao).
 */
public class SharkDownloadListTable {
    public static final String TABLENAME = "SHARK_DOWNLOAD_LIST";

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'SHARK_DOWNLOAD_LIST' (" +
                "'VIDEO_TYPE' INTEGER," + // 0: video_type
                "'NODE_ID' INTEGER PRIMARY KEY ," + // 1: node_id
                "'VIDEO_ID' INTEGER," + // 2: videoId
                "'DOWNLOAD_TYPE' INTEGER," + // 3: download_type
                "'DOWNLOAD_STATUS' INTEGER," + // 4: download_status
                "'USER_ID' TEXT," + // 5: user_id
                "'COURSE_ID' INTEGER," + // 6: course_id
                "'PRODUCT_ID' INTEGER," + // 7: product_id
                "'DOWNLOAD_ROOT' TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SHARK_DOWNLOAD_LIST\"");
    }
}
