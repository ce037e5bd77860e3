/*
 * Maps StudyRecord objects to the STUDY_RECORD table for greenDAO's AbstractDao. Records are keyed
 * by a nullable Long id stored in the _id AUTOINCREMENT column. bindValues writes the seven fields
 * into a statement by position, and the readEntity methods restore them from a cursor starting at
 * a given offset. updateKeyAfterInsert copies the row id SQLite assigns on insert back into the
 * entity. Once id is set, hasKey reports true, so AbstractDao.save updates that row instead of
 * inserting another.
 */
package com.ixleria.android.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import com.ixleria.android.model.StudyRecord;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "STUDY_RECORD" (entity StudyRecord), in the form greenDAO 3 generates.
 */
public class StudyRecordDao extends AbstractDao<StudyRecord, Long> {

    public static final String TABLENAME = "STUDY_RECORD";

    /**
     * Properties of entity StudyRecord: for QueryBuilder and column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag makes id the primary key in column _id; ordinals give the
         * cursor columns as offset + ordinal and the bind positions as ordinal + 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property UserProductId = new Property(2, long.class, "userProductId", false, "USER_PRODUCT_ID");
        public final static Property CourseId = new Property(3, long.class, "courseId", false, "COURSE_ID");
        public final static Property CourseType = new Property(4, int.class, "courseType", false, "COURSE_TYPE");
        public final static Property PathId = new Property(5, long.class, "pathId", false, "PATH_ID");
        /**
         * Besides id and userId, process is the only field that may be null.
         */
        public final static Property Process = new Property(6, String.class, "process", false, "PROCESS");
    }

    public StudyRecordDao(DaoConfig config) {
        super(config);
    }

    public StudyRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The four numeric fields map to NOT NULL columns, so readEntity reads them without isNull
        // checks; _id, USER_ID and PROCESS allow NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"STUDY_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"USER_ID\" TEXT ,\"USER_PRODUCT_ID\" INTEGER NOT NULL ,\"COURSE_ID\" INTEGER NOT NULL ,\"COURSE_TYPE\" INTEGER NOT NULL ,\"PATH_ID\" INTEGER NOT NULL ,\"PROCESS\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STUDY_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StudyRecord entity) {
        // Clearing is needed because a skipped null field must bind as NULL, not as the previous
        // entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // Leaving parameter 1 NULL lets SQLite choose the next AUTOINCREMENT id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        stmt.bindLong(3, entity.getUserProductId());
        stmt.bindLong(4, entity.getCourseId());
        // courseType is an int widened to long; the other numeric fields are already long.
        stmt.bindLong(5, entity.getCourseType());
        stmt.bindLong(6, entity.getPathId());
        String process = entity.getProcess();
        if (process != null) {
            stmt.bindString(7, process);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StudyRecord entity) {
        // Mirrors the DatabaseStatement overload; keep the two in step.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        stmt.bindLong(3, entity.getUserProductId());
        stmt.bindLong(4, entity.getCourseId());
        stmt.bindLong(5, entity.getCourseType());
        stmt.bindLong(6, entity.getPathId());
        String process = entity.getProcess();
        if (process != null) {
            stmt.bindString(7, process);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Checks isNull so that a missing key reads as null; getLong would give 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public StudyRecord readEntity(Cursor cursor, int offset) {
        // Arguments follow ordinal order; with offset 0, pathId comes from column 5 and process
        // from column 6.
        StudyRecord entity = new StudyRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.getLong(offset + 2), // userProductId
            cursor.getLong(offset + 3), // courseId
            cursor.getInt(offset + 4), // courseType
            cursor.getLong(offset + 5), // pathId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // process
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, StudyRecord entity, int offset) {
        // Refills an existing instance with the same offsets and null rules as the constructor
        // form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserProductId(cursor.getLong(offset + 2));
        entity.setCourseId(cursor.getLong(offset + 3));
        entity.setCourseType(cursor.getInt(offset + 4));
        entity.setPathId(cursor.getLong(offset + 5));
        entity.setProcess(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(StudyRecord entity, long rowId) {
        // After an insert, a row id of 15 becomes the entity's id and is returned as its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(StudyRecord entity) {
        // Returns null for a null entity instead of failing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(StudyRecord entity) {
        // Expects a non-null entity; a null id means the record has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update stored records.
        return true;
    }

}
