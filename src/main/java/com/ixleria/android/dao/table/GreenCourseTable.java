package com.ixleria.android.dao.table;

import org.greenrobot.greendao.database.Database;

/**
 * Creates and drops the table "GREEN__COURSE" of an earlier schema, for the upgrade steps in db/migration
 * (the columns of com.ixleria.greendao.dao.Green_CourseDao).
 */
public class GreenCourseTable {
    public static final String TABLENAME = "GREEN__COURSE";

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'GREEN__COURSE' (" + //
                "'ID' INTEGER PRIMARY KEY ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'LESSON_AMOUNT2' REAL," + // 2: lessonAmount2
                "'SERVICE_TYPE' INTEGER NOT NULL ," + // 3: serviceType
                "'IS_COURSE' INTEGER NOT NULL ," + // 4: isCourse
                "'IS_HAS_FREE_UNIT' INTEGER NOT NULL ," + // 5: isHasFreeUnit
                "'SERVICE_ID' INTEGER NOT NULL ," + // 6: serviceId
                "'TEACHER_NAMES' TEXT," + // 7: teacherNames
                "'PROGRESS_PERCENT' REAL NOT NULL ," + // 8: progressPercent
                "'COURSE_STATUS' INTEGER NOT NULL ," + // 9: courseStatus
                "'LOCK' INTEGER NOT NULL ," + // 10: lock
                "'LEAF' INTEGER NOT NULL ," + // 11: leaf
                "'SELECT_NUMBER' INTEGER NOT NULL ," + // 12: selectNumber
                "'NEED_SELECT' INTEGER NOT NULL ," + // 13: needSelect
                "'PRODUCT_ID' INTEGER NOT NULL ," + // 14: product_id
                "'IS_HEAD' INTEGER NOT NULL ," + // 15: is_head
                "'LEVEL' INTEGER NOT NULL ," + // 16: level
                "'ONLINE_PROGRESS' TEXT," + // 17: onlineProgress
                "'SEQUENCE_NUM' INTEGER NOT NULL ," + // 18: sequence_num
                "'PID' INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GREEN__COURSE\"");
    }
}
