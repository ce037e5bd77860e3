package com.ixleria.android.dao.table;

import org.greenrobot.greendao.database.Database;

/**
 * Creates and drops the table "GREEN__GENERAL_COURSE_UNIT" of an earlier schema, for the upgrade steps in db/migration
 * (the columns of com.ixleria.greendao.dao.Green_GeneralCourseUnitDao).
 */
public class GreenGeneralCourseUnitTable {
    public static final String TABLENAME = "GREEN__GENERAL_COURSE_UNIT";

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'GREEN__GENERAL_COURSE_UNIT' (" + //
                "'NODE_ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: nodeId
                "'NAME' TEXT," + // 1: name
                "'IS_NEW' INTEGER NOT NULL ," + // 2: isNew
                "'SUPPORT' INTEGER NOT NULL ," + // 3: support
                "'TYPE' INTEGER NOT NULL ," + // 4: type
                "'CW_CODE' TEXT," + // 5: cwCode
                "'IS_FREE' INTEGER NOT NULL ," + // 6: isFree
                "'IS_RECOMMEND' INTEGER NOT NULL ," + // 7: isRecommend
                "'ITEM' TEXT," + // 8: item
                "'PRODUCT_ID' INTEGER NOT NULL ," + // 9: productId
                "'COURSE_ID' INTEGER NOT NULL ," + // 10: courseId
                "'SEQUENCE_NUM' INTEGER NOT NULL ," + // 11: sequenceNum
                "'P_ID' INTEGER NOT NULL ," + // 12: pId
                "'LEARNING_SUBJECT_ID' INTEGER NOT NULL );"); // 13: learningSubjectId; HLSTYPE is added by ALTER (version 11)
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GREEN__GENERAL_COURSE_UNIT\"");
    }
}
