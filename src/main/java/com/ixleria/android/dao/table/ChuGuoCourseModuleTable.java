package com.ixleria.android.dao.table;

import org.greenrobot.greendao.database.Database;

/**
 * Creates and drops the table "CHU_GUO_COURSE_MOUDLE" of an earlier schema, for the upgrade steps in db/migration
 * (the columns of com.ixleria.greendao.dao.ChuGuoCourseMoudleDao).
 */
public class ChuGuoCourseModuleTable {
    public static final String TABLENAME = "CHU_GUO_COURSE_MOUDLE";

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'CHU_GUO_COURSE_MOUDLE' (" + //
                "'USER_ID' TEXT," + // 0: user_id
                "'VIDEO_TYPE' INTEGER," + // 1: video_type
                "'PRODUCT_ID' INTEGER," + // 2: product_id
                "'COURSE_ID' INTEGER," + // 3: courseId
                "'MODULE_ID' INTEGER," + // 4: moduleId
                "'LEARNING_SUBJECT_ID' INTEGER," + // 5: learningSubjectId
                "'ESTIMATE_NUM' INTEGER," + // 6: estimateNum
                "'NAME' TEXT," + // 7: name
                "'PROCESS' REAL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHU_GUO_COURSE_MOUDLE\"");
    }
}
