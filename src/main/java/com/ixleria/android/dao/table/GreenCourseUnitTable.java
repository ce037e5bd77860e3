package com.ixleria.android.dao.table;

import org.greenrobot.greendao.database.Database;

/**
 * Creates and drops the table "GREEN__COURSE_UNIT" of an earlier schema, for the upgrade steps in db/migration
 * (the columns of com.ixleria.greendao.dao.Green_CourseUnitDao).
 */
public class GreenCourseUnitTable {
    public static final String TABLENAME = "GREEN__COURSE_UNIT";

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'GREEN__COURSE_UNIT' (" + //
                "'CU_ID' INTEGER PRIMARY KEY ," + // 0: cu_id
                "'CU_NAME' TEXT," + // 1: cu_name
                "'CU_IS_FREE' INTEGER NOT NULL ," + // 2: cu_isFree
                "'CU_STATUS' INTEGER NOT NULL ," + // 3: cu_status
                "'VIDEO_TYPE' INTEGER NOT NULL ," + // 4: video_type
                "'CU_TYPE' INTEGER NOT NULL ," + // 5: cu_type
                "'ALL_PROGRESS_NUMS' INTEGER NOT NULL ," + // 6: allProgressNums
                "'PROGRESS_CURRENT' INTEGER NOT NULL ," + // 7: progressCurrent
                "'IS_NOT_UNIT' INTEGER NOT NULL ," + // 8: is_not_unit
                "'IS_VIDEO' INTEGER," + // 9: isVideo
                "'KNOWLEDGE_ID' INTEGER NOT NULL ," + // 10: knowledgeId
                "'DOWNLOAD_TYPE' INTEGER NOT NULL ," + // 11: download_type
                "'DOWNLOAD_STATE' INTEGER NOT NULL ," + // 12: downloadState
                "'CU_IS_LOCK' INTEGER," + // 13: cu_isLock
                "'RECORD_ID' INTEGER NOT NULL ," + // 14: recordId
                "'COURSE_NAME' TEXT," + // 15: course_name
                "'CU_COURSE_ID' INTEGER NOT NULL ," + // 16: cu_course_id
                "'KNOWLEDGE_TYPE' INTEGER NOT NULL ," + // 17: knowledge_type
                "'SEQUENCE_NUM' INTEGER," + // 18: sequence_num
                "'VIDEO_NUMBER' INTEGER NOT NULL ," + // 19: video_number
                "'PARENT_ID' INTEGER," + // 20: parent_id
                "'SERVICE_ID' INTEGER," + // 21: service_id
                "'URL' TEXT);"); // IS_SUPPORT (version 10), VIDEO_ID and HLSTYPE (11) are added by ALTER
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GREEN__COURSE_UNIT\"");
    }
}
