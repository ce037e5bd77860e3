/*
 * Maps CGBJNode entities to rows of the CGBJNODE table and back for greenDAO's AbstractDao, which
 * drives the statements and cursors. One column order ties everything together: the Property
 * ordinals, the column list in createTable, the bind indexes (ordinal plus one, since SQLite
 * parameters start at 1) and the cursor offsets in readEntity all follow it. A column that is
 * added or moved must therefore change in each place. Nullable Java types (Long, String, Boolean,
 * Double) map to nullable columns and primitives to NOT NULL ones, and booleans are stored as 1 or
 * 0.
 */
package com.ixleria.android.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import com.ixleria.android.model.entry.CGBJNode;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CGBJNODE" (entity CGBJNode), in the form greenDAO 3 generates.
 */
public class CGBJNodeDao extends AbstractDao<CGBJNode, Long> {

    /**
     * The same name is spelled out in the create and drop SQL below; change them together.
     */
    public static final String TABLENAME = "CGBJNODE";

    /**
     * Properties of entity CGBJNode: for QueryBuilder and column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position, the last is its SQL name. Id is the only
         * primary key (fourth argument true) and maps to _id; as a Long, it lets a new entity
         * leave it null and take the autoincremented row id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * A String, so the column is nullable and a null userId is stored as NULL.
         */
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property UserProductId = new Property(2, long.class, "userProductId", false, "USER_PRODUCT_ID");
        public final static Property CourseId = new Property(3, long.class, "courseId", false, "COURSE_ID");
        public final static Property SubjectId = new Property(4, long.class, "subjectId", false, "SUBJECT_ID");
        public final static Property IsFree = new Property(5, int.class, "isFree", false, "IS_FREE");
        /**
         * SupportReply (ordinal 6) and SupportReplay (ordinal 28) are separate columns with their
         * own bind and read positions.
         */
        public final static Property SupportReply = new Property(6, boolean.class, "supportReply", false, "SUPPORT_REPLY");
        public final static Property Level = new Property(7, int.class, "level", false, "LEVEL");
        public final static Property NodeId = new Property(8, long.class, "nodeId", false, "NODE_ID");
        public final static Property ParentId = new Property(9, long.class, "parentId", false, "PARENT_ID");
        public final static Property Time = new Property(10, String.class, "time", false, "TIME");
        public final static Property Name = new Property(11, String.class, "name", false, "NAME");
        public final static Property Type = new Property(12, int.class, "type", false, "TYPE");
        /**
         * IsFinished, LastStudy and Process use boxed types, so their columns may be NULL and read
         * back as null rather than false or 0.
         */
        public final static Property IsFinished = new Property(13, Boolean.class, "isFinished", false, "IS_FINISHED");
        public final static Property CwCode = new Property(14, String.class, "cwCode", false, "CW_CODE");
        public final static Property ItemId = new Property(15, int.class, "itemId", false, "ITEM_ID");
        public final static Property VideoSize = new Property(16, long.class, "videoSize", false, "VIDEO_SIZE");
        public final static Property HlsType = new Property(17, int.class, "hlsType", false, "HLS_TYPE");
        public final static Property LearningSubjectId = new Property(18, long.class, "learningSubjectId", false, "LEARNING_SUBJECT_ID");
        public final static Property LastStudy = new Property(19, Boolean.class, "lastStudy", false, "LAST_STUDY");
        /**
         * Process is the only REAL column; every other number is an INTEGER.
         */
        public final static Property Process = new Property(20, Double.class, "process", false, "PROCESS");
        public final static Property LiveId = new Property(21, long.class, "liveId", false, "LIVE_ID");
        public final static Property GroupId = new Property(22, long.class, "groupId", false, "GROUP_ID");
        public final static Property LType = new Property(23, int.class, "lType", false, "L_TYPE");
        public final static Property ConsumerType = new Property(24, int.class, "consumerType", false, "CONSUMER_TYPE");
        public final static Property StartTime = new Property(25, String.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(26, String.class, "endTime", false, "END_TIME");
        public final static Property TeacherName = new Property(27, String.class, "teacherName", false, "TEACHER_NAME");
        public final static Property SupportReplay = new Property(28, boolean.class, "supportReplay", false, "SUPPORT_REPLAY");
        public final static Property Status = new Property(29, int.class, "status", false, "STATUS");
    }

    /**
     * Builds the DAO from its DaoConfig alone, with no DaoSession.
     */
    public CGBJNodeDao(DaoConfig config) {
        super(config);
    }

    /**
     * Same as the other constructor, but also ties the DAO to a DaoSession.
     */
    public CGBJNodeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the call can run against a database that already has the table
        // without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields get NOT NULL columns and boxed or String fields nullable ones, in the
        // same order as the Property ordinals. _id is INTEGER PRIMARY KEY AUTOINCREMENT, so a null
        // id on insert yields a new row id that SQLite does not reuse.
        db.execSQL("CREATE TABLE " + constraint + "\"CGBJNODE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"USER_ID\" TEXT ,\"USER_PRODUCT_ID\" INTEGER NOT NULL ,\"COURSE_ID\" INTEGER NOT NULL ,\"SUBJECT_ID\" INTEGER NOT NULL ,\"IS_FREE\" INTEGER NOT NULL ,\"SUPPORT_REPLY\" INTEGER NOT NULL ,\"LEVEL\" INTEGER NOT NULL ,\"NODE_ID\" INTEGER NOT NULL ,\"PARENT_ID\" INTEGER NOT NULL ,\"TIME\" TEXT ,\"NAME\" TEXT ,\"TYPE\" INTEGER NOT NULL ,\"IS_FINISHED\" INTEGER ,\"CW_CODE\" TEXT ,\"ITEM_ID\" INTEGER NOT NULL ,\"VIDEO_SIZE\" INTEGER NOT NULL ,\"HLS_TYPE\" INTEGER NOT NULL ,\"LEARNING_SUBJECT_ID\" INTEGER NOT NULL ,\"LAST_STUDY\" INTEGER ,\"PROCESS\" REAL ,\"LIVE_ID\" INTEGER NOT NULL ,\"GROUP_ID\" INTEGER NOT NULL ,\"L_TYPE\" INTEGER NOT NULL ,\"CONSUMER_TYPE\" INTEGER NOT NULL ,\"START_TIME\" TEXT ,\"END_TIME\" TEXT ,\"TEACHER_NAME\" TEXT ,\"SUPPORT_REPLAY\" INTEGER NOT NULL ,\"STATUS\" INTEGER NOT NULL);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false the statement fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CGBJNODE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CGBJNode entity) {
        // The statement is reused across entities, and null fields below are skipped rather than
        // bound. Clearing first leaves every skipped parameter NULL instead of keeping the
        // previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Parameter 1 is _id; a null id leaves it unbound, so SQLite assigns the row id on
            // insert.
            stmt.bindLong(1, id);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            // Each bind index is the Property ordinal plus one: userId has ordinal 1 and binds at
            // 2.
            stmt.bindString(2, userId);
        }
        // Primitive fields are bound unconditionally, matching their NOT NULL columns.
        stmt.bindLong(3, entity.getUserProductId());
        stmt.bindLong(4, entity.getCourseId());
        stmt.bindLong(5, entity.getSubjectId());
        stmt.bindLong(6, entity.getIsFree());
        // Booleans go in as 1 or 0; readEntity turns them back with != 0.
        stmt.bindLong(7, entity.getSupportReply() ? 1L: 0L);
        stmt.bindLong(8, entity.getLevel());
        stmt.bindLong(9, entity.getNodeId());
        stmt.bindLong(10, entity.getParentId());
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(11, time);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(12, name);
        }
        stmt.bindLong(13, entity.getType());
        Boolean isFinished = entity.getIsFinished();
        if (isFinished != null) {
            // A null isFinished leaves parameter 14 NULL, and readEntity maps that NULL back to
            // null, whereas false is stored as 0.
            stmt.bindLong(14, isFinished ? 1L: 0L);
        }
        String cwCode = entity.getCwCode();
        if (cwCode != null) {
            stmt.bindString(15, cwCode);
        }
        stmt.bindLong(16, entity.getItemId());
        stmt.bindLong(17, entity.getVideoSize());
        stmt.bindLong(18, entity.getHlsType());
        stmt.bindLong(19, entity.getLearningSubjectId());
        Boolean lastStudy = entity.getLastStudy();
        if (lastStudy != null) {
            stmt.bindLong(20, lastStudy ? 1L: 0L);
        }
        Double process = entity.getProcess();
        if (process != null) {
            // The only bindDouble, matching the one REAL column.
            stmt.bindDouble(21, process);
        }
        stmt.bindLong(22, entity.getLiveId());
        stmt.bindLong(23, entity.getGroupId());
        stmt.bindLong(24, entity.getLType());
        stmt.bindLong(25, entity.getConsumerType());
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(26, startTime);
        }
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(27, endTime);
        }
        String teacherName = entity.getTeacherName();
        if (teacherName != null) {
            stmt.bindString(28, teacherName);
        }
        stmt.bindLong(29, entity.getSupportReplay() ? 1L: 0L);
        // Thirty parameters in all, one per column of createTable.
        stmt.bindLong(30, entity.getStatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CGBJNode entity) {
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
        stmt.bindLong(5, entity.getSubjectId());
        stmt.bindLong(6, entity.getIsFree());
        stmt.bindLong(7, entity.getSupportReply() ? 1L: 0L);
        stmt.bindLong(8, entity.getLevel());
        stmt.bindLong(9, entity.getNodeId());
        stmt.bindLong(10, entity.getParentId());
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(11, time);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(12, name);
        }
        stmt.bindLong(13, entity.getType());
        Boolean isFinished = entity.getIsFinished();
        if (isFinished != null) {
            stmt.bindLong(14, isFinished ? 1L: 0L);
        }
        String cwCode = entity.getCwCode();
        if (cwCode != null) {
            stmt.bindString(15, cwCode);
        }
        stmt.bindLong(16, entity.getItemId());
        stmt.bindLong(17, entity.getVideoSize());
        stmt.bindLong(18, entity.getHlsType());
        stmt.bindLong(19, entity.getLearningSubjectId());
        Boolean lastStudy = entity.getLastStudy();
        if (lastStudy != null) {
            stmt.bindLong(20, lastStudy ? 1L: 0L);
        }
        Double process = entity.getProcess();
        if (process != null) {
            stmt.bindDouble(21, process);
        }
        stmt.bindLong(22, entity.getLiveId());
        stmt.bindLong(23, entity.getGroupId());
        stmt.bindLong(24, entity.getLType());
        stmt.bindLong(25, entity.getConsumerType());
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(26, startTime);
        }
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(27, endTime);
        }
        String teacherName = entity.getTeacherName();
        if (teacherName != null) {
            stmt.bindString(28, teacherName);
        }
        stmt.bindLong(29, entity.getSupportReplay() ? 1L: 0L);
        stmt.bindLong(30, entity.getStatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is where this entity's columns begin in the cursor. The key is the first of
        // them, and null when _id is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CGBJNode readEntity(Cursor cursor, int offset) {
        // The arguments follow the CGBJNode constructor, in column order. getShort(...) != 0 reads
        // a stored 1 as true and 0 as false, and nullable columns check isNull first so that NULL
        // becomes null.
        CGBJNode entity = new CGBJNode( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.getLong(offset + 2), // userProductId
            cursor.getLong(offset + 3), // courseId
            cursor.getLong(offset + 4), // subjectId
            cursor.getInt(offset + 5), // isFree
            cursor.getShort(offset + 6) != 0, // supportReply
            cursor.getInt(offset + 7), // level
            cursor.getLong(offset + 8), // nodeId
            cursor.getLong(offset + 9), // parentId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // time
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // name
            cursor.getInt(offset + 12), // type
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // isFinished
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // cwCode
            cursor.getInt(offset + 15), // itemId
            cursor.getLong(offset + 16), // videoSize
            cursor.getInt(offset + 17), // hlsType
            cursor.getLong(offset + 18), // learningSubjectId
            cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0, // lastStudy
            cursor.isNull(offset + 20) ? null : cursor.getDouble(offset + 20), // process
            cursor.getLong(offset + 21), // liveId
            cursor.getLong(offset + 22), // groupId
            cursor.getInt(offset + 23), // lType
            cursor.getInt(offset + 24), // consumerType
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // startTime
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // endTime
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // teacherName
            cursor.getShort(offset + 28) != 0, // supportReplay
            cursor.getInt(offset + 29) // status
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CGBJNode entity, int offset) {
        // Refills an existing entity instead of building a new one, using the same offsets and
        // null handling as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserProductId(cursor.getLong(offset + 2));
        entity.setCourseId(cursor.getLong(offset + 3));
        entity.setSubjectId(cursor.getLong(offset + 4));
        entity.setIsFree(cursor.getInt(offset + 5));
        entity.setSupportReply(cursor.getShort(offset + 6) != 0);
        entity.setLevel(cursor.getInt(offset + 7));
        entity.setNodeId(cursor.getLong(offset + 8));
        entity.setParentId(cursor.getLong(offset + 9));
        entity.setTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setType(cursor.getInt(offset + 12));
        entity.setIsFinished(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setCwCode(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setItemId(cursor.getInt(offset + 15));
        entity.setVideoSize(cursor.getLong(offset + 16));
        entity.setHlsType(cursor.getInt(offset + 17));
        entity.setLearningSubjectId(cursor.getLong(offset + 18));
        entity.setLastStudy(cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0);
        entity.setProcess(cursor.isNull(offset + 20) ? null : cursor.getDouble(offset + 20));
        entity.setLiveId(cursor.getLong(offset + 21));
        entity.setGroupId(cursor.getLong(offset + 22));
        entity.setLType(cursor.getInt(offset + 23));
        entity.setConsumerType(cursor.getInt(offset + 24));
        entity.setStartTime(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setEndTime(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setTeacherName(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setSupportReplay(cursor.getShort(offset + 28) != 0);
        entity.setStatus(cursor.getInt(offset + 29));
    }

    @Override
    protected final Long updateKeyAfterInsert(CGBJNode entity, long rowId) {
        // After an insert, copies SQLite's new row id into the entity so that it carries its key
        // from then on.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CGBJNode entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CGBJNode entity) {
        // Unlike getKey, this expects a non-null entity. It is true whenever the entity carries an
        // id, as after an insert or a read.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
