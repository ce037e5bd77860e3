/*
 * Maps IxleriaCourse objects to rows of the IXLERIA_COURSE SQLite table through greenDAO's
 * AbstractDao, keyed by a nullable Long stored in the _id column. The Properties ordinals, the
 * column order in createTable, the bind indexes in both bindValues overloads and the cursor
 * offsets in both readEntity methods all describe the same 22 columns in the same order, so a
 * column change must be made in every one of them together. Writes flow from the entity through
 * bindValues into a statement, reads flow from a cursor through readKey or readEntity into an
 * entity, and attachEntity then hands that entity the session. findByPid lazily builds one shared
 * query and runs a per-thread copy of it with the pid bound.
 */
package com.ixleria.android.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixleria.android.model.entry.IxleriaCourse;

import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "IXLERIA_COURSE".
*/
public class IxleriaCourseDao extends org.greenrobot.greendao.AbstractDao<IxleriaCourse, Long> {

    /**
     * Same name as the one quoted in the CREATE TABLE statement below.
     */
    public static final String TABLENAME = "IXLERIA_COURSE";

    /**
     * Properties of entity IxleriaCourse.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The only primary-key property; its column is _id declared INTEGER PRIMARY KEY, so it
         * aliases SQLite's rowid, and as a boxed Long it may be null until an insert assigns it.
         */
        public final static Property KeyId = new Property(0, Long.class, "keyId", true, "_id");
        /**
         * Each Property's first argument is its ordinal, which equals its cursor offset from the
         * row start in readEntity and is one less than its 1-based bind index in bindValues; e.g.
         * UserId is ordinal 1, read at offset + 1 and bound at index 2.
         */
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property UserProductId = new Property(2, long.class, "userProductId", false, "USER_PRODUCT_ID");
        public final static Property AccountId = new Property(3, long.class, "accountId", false, "ACCOUNT_ID");
        public final static Property ServiceId = new Property(4, long.class, "serviceId", false, "SERVICE_ID");
        public final static Property Id = new Property(5, long.class, "id", false, "ID");
        public final static Property Name = new Property(6, String.class, "name", false, "NAME");
        public final static Property LessonAmount2 = new Property(7, float.class, "lessonAmount2", false, "LESSON_AMOUNT2");
        public final static Property ServiceType = new Property(8, int.class, "serviceType", false, "SERVICE_TYPE");
        /**
         * Boolean properties like this one live in INTEGER NOT NULL columns and are stored as 1 or
         * 0.
         */
        public final static Property IsCourse = new Property(9, boolean.class, "isCourse", false, "IS_COURSE");
        public final static Property IsHasFreeUnit = new Property(10, boolean.class, "isHasFreeUnit", false, "IS_HAS_FREE_UNIT");
        public final static Property TeacherNames = new Property(11, String.class, "teacherNames", false, "TEACHER_NAMES");
        public final static Property ProgressPercent = new Property(12, float.class, "progressPercent", false, "PROGRESS_PERCENT");
        public final static Property CourseStatus = new Property(13, int.class, "courseStatus", false, "COURSE_STATUS");
        public final static Property Lock = new Property(14, boolean.class, "lock", false, "LOCK");
        public final static Property Leaf = new Property(15, boolean.class, "leaf", false, "LEAF");
        public final static Property SelectNumber = new Property(16, int.class, "selectNumber", false, "SELECT_NUMBER");
        public final static Property NeedSelect = new Property(17, int.class, "needSelect", false, "NEED_SELECT");
        public final static Property Is_head = new Property(18, boolean.class, "is_head", false, "IS_HEAD");
        public final static Property Level = new Property(19, int.class, "level", false, "LEVEL");
        public final static Property Sequence_num = new Property(20, int.class, "sequence_num", false, "SEQUENCE_NUM");
        /**
         * Last ordinal, 21, so it is read at offset + 21 and bound at index 22; findByPid filters
         * on this property.
         */
        public final static Property Pid = new Property(21, long.class, "pid", false, "PID");
    }

    /**
     * Session passed to the constructor; attachEntity gives it to each entity this DAO attaches.
     */
    private DaoSession daoSession;

    /**
     * Built on the first findByPid call and shared by all threads afterwards; it stays null until
     * then and is only assigned while holding this DAO's lock.
     */
    private Query<IxleriaCourse> keyQuery;

    public IxleriaCourseDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only the key and the three String columns USER_ID, NAME and TEACHER_NAMES accept NULL;
        // every primitive field maps to a NOT NULL column, floats to REAL and ints, longs and
        // booleans to INTEGER.
        db.execSQL("CREATE TABLE " + constraint + "\"IXLERIA_COURSE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: keyId
                "\"USER_ID\" TEXT," + // 1: userId
                "\"USER_PRODUCT_ID\" INTEGER NOT NULL ," + // 2: userProductId
                "\"ACCOUNT_ID\" INTEGER NOT NULL ," + // 3: accountId
                "\"SERVICE_ID\" INTEGER NOT NULL ," + // 4: serviceId
                "\"ID\" INTEGER NOT NULL ," + // 5: id
                "\"NAME\" TEXT," + // 6: name
                "\"LESSON_AMOUNT2\" REAL NOT NULL ," + // 7: lessonAmount2
                "\"SERVICE_TYPE\" INTEGER NOT NULL ," + // 8: serviceType
                "\"IS_COURSE\" INTEGER NOT NULL ," + // 9: isCourse
                "\"IS_HAS_FREE_UNIT\" INTEGER NOT NULL ," + // 10: isHasFreeUnit
                "\"TEACHER_NAMES\" TEXT," + // 11: teacherNames
                "\"PROGRESS_PERCENT\" REAL NOT NULL ," + // 12: progressPercent
                "\"COURSE_STATUS\" INTEGER NOT NULL ," + // 13: courseStatus
                "\"LOCK\" INTEGER NOT NULL ," + // 14: lock
                "\"LEAF\" INTEGER NOT NULL ," + // 15: leaf
                "\"SELECT_NUMBER\" INTEGER NOT NULL ," + // 16: selectNumber
                "\"NEED_SELECT\" INTEGER NOT NULL ," + // 17: needSelect
                "\"IS_HEAD\" INTEGER NOT NULL ," + // 18: is_head
                "\"LEVEL\" INTEGER NOT NULL ," + // 19: level
                "\"SEQUENCE_NUM\" INTEGER NOT NULL ," + // 20: sequence_num
                "\"PID\" INTEGER NOT NULL );"); // 21: pid
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists true the IF EXISTS clause keeps the drop from failing when the table is
        // absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KOOLEARN_COURSE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, IxleriaCourse entity) {
        // Clearing first resets every parameter to NULL, so a null key or String skipped below is
        // written as NULL instead of keeping a value bound for a previous entity on a reused
        // statement.
        stmt.clearBindings();
 
        // A null keyId leaves parameter 1 NULL, letting SQLite pick the next rowid on insert;
        // updateKeyAfterInsert then copies that value back into the entity.
        Long keyId = entity.getKeyId();
        if (keyId != null) {
            stmt.bindLong(1, keyId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        stmt.bindLong(3, entity.getUserProductId());
        stmt.bindLong(4, entity.getAccountId());
        stmt.bindLong(5, entity.getServiceId());
        stmt.bindLong(6, entity.getId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }
        // The float is widened to double for binding; readEntity narrows it back with getFloat.
        stmt.bindDouble(8, entity.getLessonAmount2());
        stmt.bindLong(9, entity.getServiceType());
        // Booleans are bound as 1 or 0 to match their INTEGER NOT NULL columns; e.g. isCourse true
        // binds 1 at index 10.
        stmt.bindLong(10, entity.getIsCourse() ? 1L: 0L);
        stmt.bindLong(11, entity.getIsHasFreeUnit() ? 1L: 0L);
 
        String teacherNames = entity.getTeacherNames();
        if (teacherNames != null) {
            stmt.bindString(12, teacherNames);
        }
        stmt.bindDouble(13, entity.getProgressPercent());
        stmt.bindLong(14, entity.getCourseStatus());
        stmt.bindLong(15, entity.getLock() ? 1L: 0L);
        stmt.bindLong(16, entity.getLeaf() ? 1L: 0L);
        stmt.bindLong(17, entity.getSelectNumber());
        stmt.bindLong(18, entity.getNeedSelect());
        stmt.bindLong(19, entity.getIs_head() ? 1L: 0L);
        stmt.bindLong(20, entity.getLevel());
        stmt.bindLong(21, entity.getSequence_num());
        // Index 22 is the last of the 22 parameters, and the parameter order must follow the
        // column order of createTable.
        stmt.bindLong(22, entity.getPid());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, IxleriaCourse entity) {
        // Same binding as the DatabaseStatement overload but on a raw Android SQLiteStatement;
        // both must stay identical so a row comes out the same whichever statement type the base
        // class uses.
        stmt.clearBindings();
 
        Long keyId = entity.getKeyId();
        if (keyId != null) {
            stmt.bindLong(1, keyId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        stmt.bindLong(3, entity.getUserProductId());
        stmt.bindLong(4, entity.getAccountId());
        stmt.bindLong(5, entity.getServiceId());
        stmt.bindLong(6, entity.getId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }
        stmt.bindDouble(8, entity.getLessonAmount2());
        stmt.bindLong(9, entity.getServiceType());
        stmt.bindLong(10, entity.getIsCourse() ? 1L: 0L);
        stmt.bindLong(11, entity.getIsHasFreeUnit() ? 1L: 0L);
 
        String teacherNames = entity.getTeacherNames();
        if (teacherNames != null) {
            stmt.bindString(12, teacherNames);
        }
        stmt.bindDouble(13, entity.getProgressPercent());
        stmt.bindLong(14, entity.getCourseStatus());
        stmt.bindLong(15, entity.getLock() ? 1L: 0L);
        stmt.bindLong(16, entity.getLeaf() ? 1L: 0L);
        stmt.bindLong(17, entity.getSelectNumber());
        stmt.bindLong(18, entity.getNeedSelect());
        stmt.bindLong(19, entity.getIs_head() ? 1L: 0L);
        stmt.bindLong(20, entity.getLevel());
        stmt.bindLong(21, entity.getSequence_num());
        stmt.bindLong(22, entity.getPid());
    }

    @Override
    protected final void attachEntity(IxleriaCourse entity) {
        // The base class attaches the entity first; the entity then receives the session this DAO
        // was constructed with.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks where this entity's columns start in the cursor row; the key is the first
        // of them and comes back null when the stored _id is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public IxleriaCourse readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset through offset + 21 passed positionally, so the
        // constructor's parameter order must match the ordinals. Nullable columns go through
        // isNull checks, primitives are read directly, and a boolean is true for any nonzero
        // stored value, e.g. 1 gives true and 0 gives false.
        IxleriaCourse entity = new IxleriaCourse(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // keyId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.getLong(offset + 2), // userProductId
            cursor.getLong(offset + 3), // accountId
            cursor.getLong(offset + 4), // serviceId
            cursor.getLong(offset + 5), // id
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // name
            cursor.getFloat(offset + 7), // lessonAmount2
            cursor.getInt(offset + 8), // serviceType
            cursor.getShort(offset + 9) != 0, // isCourse
            cursor.getShort(offset + 10) != 0, // isHasFreeUnit
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // teacherNames
            cursor.getFloat(offset + 12), // progressPercent
            cursor.getInt(offset + 13), // courseStatus
            cursor.getShort(offset + 14) != 0, // lock
            cursor.getShort(offset + 15) != 0, // leaf
            cursor.getInt(offset + 16), // selectNumber
            cursor.getInt(offset + 17), // needSelect
            cursor.getShort(offset + 18) != 0, // is_head
            cursor.getInt(offset + 19), // level
            cursor.getInt(offset + 20), // sequence_num
            cursor.getLong(offset + 21) // pid
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, IxleriaCourse entity, int offset) {
        // Overwrites every field of an existing entity from the cursor row, using the same offsets
        // and null handling as the constructor-based readEntity above.
        entity.setKeyId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserProductId(cursor.getLong(offset + 2));
        entity.setAccountId(cursor.getLong(offset + 3));
        entity.setServiceId(cursor.getLong(offset + 4));
        entity.setId(cursor.getLong(offset + 5));
        entity.setName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLessonAmount2(cursor.getFloat(offset + 7));
        entity.setServiceType(cursor.getInt(offset + 8));
        entity.setIsCourse(cursor.getShort(offset + 9) != 0);
        entity.setIsHasFreeUnit(cursor.getShort(offset + 10) != 0);
        entity.setTeacherNames(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setProgressPercent(cursor.getFloat(offset + 12));
        entity.setCourseStatus(cursor.getInt(offset + 13));
        entity.setLock(cursor.getShort(offset + 14) != 0);
        entity.setLeaf(cursor.getShort(offset + 15) != 0);
        entity.setSelectNumber(cursor.getInt(offset + 16));
        entity.setNeedSelect(cursor.getInt(offset + 17));
        entity.setIs_head(cursor.getShort(offset + 18) != 0);
        entity.setLevel(cursor.getInt(offset + 19));
        entity.setSequence_num(cursor.getInt(offset + 20));
        entity.setPid(cursor.getLong(offset + 21));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(IxleriaCourse entity, long rowId) {
        // The rowId returned by the insert becomes keyId because _id aliases the rowid; e.g. an
        // insert returning 42 leaves getKeyId() equal to 42.
        entity.setKeyId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(IxleriaCourse entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getKeyId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(IxleriaCourse entity) {
        // True once the entity carries a key, whether set by the caller or by updateKeyAfterInsert
        // after an insert.
        return entity.getKeyId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class write the generated key back through
        // updateKeyAfterInsert after inserts.
        return true;
    }
    
    /** Lists the courses whose pid equals the given one; the query is built once and reused. */
    public List<IxleriaCourse> findByPid(long pid) {
        // Locking on the DAO lets only one thread build keyQuery; later calls find it non-null and
        // skip the build.
        synchronized (this) {
            if (keyQuery == null) {
                QueryBuilder<IxleriaCourse> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0 for the PID comparison; the real value
                // is supplied on each call through setParameter.
                queryBuilder.where(Properties.Pid.eq(null));
                keyQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns an instance owned by the calling thread, so setting its
        // parameter here cannot disturb other threads running the shared keyQuery at the same
        // time.
        Query<IxleriaCourse> query = keyQuery.forCurrentThread();
        // e.g. findByPid(7) runs the equivalent of WHERE PID = 7, and the list is empty when no
        // row matches.
        query.setParameter(0, pid);
        return query.list();
    }

}
