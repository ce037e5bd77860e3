/*
 * Opens the ixleria_download.db SQLite file at schema version 5. On first creation the tables come
 * from DownLoadDatabase.createTables, and older files are brought forward one version at a time by
 * adding columns to ixleria_knowledge_table.
 */
package com.ixleria.downLoad.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {


    private static DatabaseHelper instance;
    public DatabaseHelper(Context context) {
        super(context, "ixleria_download.db", null, 5);
    }

    /**
     * The first call's application context is kept; later calls reuse the same helper.
     */
    public static DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A newly created database gets onCreate but no upgrade steps, so createTables alone
        // defines its schema.
        createTables(db);
    }

    void createTables(SQLiteDatabase db) {
        DownLoadDatabase.createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // For oldVersion 2 and newVersion 5, this applies steps 3, 4 and 5 in order, each once.
        for (int i = oldVersion + 1; i <= newVersion; i++) {
            applyUpgrade(db, i);
        }
    }


    /**
     * A version with no case, such as 1, changes nothing. Adding a column needs both a new case
     * here and a higher version passed to super.
     */
    private void applyUpgrade(SQLiteDatabase db, int toVersion) {
        switch (toVersion) {
            case 2:
                db.execSQL("ALTER TABLE ixleria_knowledge_table ADD video_expires_time default '0'");
                db.execSQL("ALTER TABLE ixleria_knowledge_table ADD video_request_time default '0'");
                db.execSQL("ALTER TABLE ixleria_knowledge_table ADD download_product_type default '-1'");
                db.execSQL("ALTER TABLE ixleria_knowledge_table ADD video_id default '-1'");
                db.execSQL("ALTER TABLE ixleria_knowledge_table ADD m3u8_version default '-1'");
                break;

            case 3:
                db.execSQL("ALTER TABLE ixleria_knowledge_table ADD video_size default '0'");
                db.execSQL("ALTER TABLE ixleria_knowledge_table ADD learningSubjectId default '0'");
                db.execSQL("ALTER TABLE ixleria_knowledge_table ADD spare_id default ''");
                db.execSQL("ALTER TABLE ixleria_knowledge_table ADD isXuanXiuKe default 0");
                db.execSQL("ALTER TABLE ixleria_knowledge_table ADD start_download_time default '0'");
                break;

            case 4:
                db.execSQL("ALTER TABLE ixleria_knowledge_table ADD is_auto_pause default '0'");
                break;
            case 5:
                db.execSQL("ALTER TABLE ixleria_knowledge_table ADD download_url default ''");
                break;
        }
    }
}
