package com.ixleria.android.dao.table;

import org.greenrobot.greendao.database.Database;

/**
 * Creates and drops the table "GREEN__GENERAL_COURSE" of an earlier schema, for the upgrade steps in db/migration
 * (the columns of com.ixleria.greendao.dao.Green_GeneralCourseDao).
 */
public class GreenGeneralCourseTable {
    public static final String TABLENAME = "GREEN__GENERAL_COURSE";

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'GREEN__GENERAL_COURSE' (" + //
                "'ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'P_ID' INTEGER NOT NULL ," + // 2: pId
                "'LEARNING_SUBJECT_ID' INTEGER NOT NULL ," + // 3: learningSubjectId
                "'TOTAL_NUM' INTEGER NOT NULL ," + // 4: totalNum
                "'TYPE' INTEGER NOT NULL ," + // 5: type
                "'PRODUCT_ID' INTEGER NOT NULL ," + // 6: productId
                "'IS_HEAD' INTEGER NOT NULL ," + // 7: is_head
                "'SEQUENCE_NUM' INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GREEN__GENERAL_COURSE\"");
    }
}
