package com.ixleria.android.dao.table;

import org.greenrobot.greendao.database.Database;

/**
 * Creates and drops the table "CHU_GUO_DOWNLOAD_LIST" of an earlier schema, for the upgrade steps in db/migration
 * (the columns of com.ixleria.greendao.dao.ChuGuoDownloadListDao).
 */
public class ChuGuoDownloadListTable {
    public static final String TABLENAME = "CHU_GUO_DOWNLOAD_LIST";

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'CHU_GUO_DOWNLOAD_LIST' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'VIDEO_TYPE' INTEGER," + // 1: video_type
                "'NODE_ID' INTEGER," + // 2: node_id
                "'DOWNLOAD_TYPE' INTEGER," + // 3: download_type
                "'DOWNLOAD_STATUS' INTEGER," + // 4: download_status
                "'USER_ID' TEXT," + // 5: user_id
                "'VIDEO_ID' INTEGER," + // 6: videoId
                "'COURSE_ID' INTEGER," + // 7: course_id
                "'PRODUCT_ID' INTEGER," + // 8: product_id
                "'DOWNLOAD_ROOT' TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHU_GUO_DOWNLOAD_LIST\"");
    }
}
