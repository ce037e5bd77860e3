/*
 * Maps course rows of the GREEN__COURSE table to Green_Course objects for greenDAO. The Properties
 * ordinals, the CREATE TABLE column list, the 1-based bind indexes in bindValues and the cursor
 * offsets in readEntity all follow one twenty-column order, so a change to one must be made in all
 * of them. A row can point to a parent row in the same table through PID. The children query finds
 * the rows whose PID equals a given id, and the deep-load methods join the table to itself so each
 * loaded course already has its parent set. Deep loading and entity attachment use the DaoSession
 * passed to the two-argument constructor.
 */
package com.ixleria.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table {@link Green_Course}.
 */
public class Green_CourseDao extends AbstractDao<Green_Course, Long> {

    /**
     * deleteAllByProductId uses this name, but createTable, dropTable and getSelectDeep spell the
     * table name out literally, so renaming the table means editing all of them.
     */
    public static final String TABLENAME = "GREEN__COURSE";

    /**
     * Properties of entity Green_Course.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
            /**
             * Each ordinal is both the column's position in createTable and its cursor offset in
             * readEntity, and bindValues binds it at ordinal plus one because SQLite statement
             * parameters start at 1. Boxed types (Long, String, Float) map to columns that accept
             * NULL, and primitive types map to NOT NULL columns. Id is the only property flagged
             * as primary key.
             */
            public final static org.greenrobot.greendao.Property Id = new org.greenrobot.greendao.Property(0, Long.class, "id", true, "ID");
            public final static org.greenrobot.greendao.Property Name = new org.greenrobot.greendao.Property(1, String.class, "name", false, "NAME");
            public final static org.greenrobot.greendao.Property LessonAmount2 = new org.greenrobot.greendao.Property(2, Float.class, "lessonAmount2", false, "LESSON_AMOUNT2");
            public final static org.greenrobot.greendao.Property ServiceType = new org.greenrobot.greendao.Property(3, int.class, "serviceType", false, "SERVICE_TYPE");
            public final static org.greenrobot.greendao.Property IsCourse = new org.greenrobot.greendao.Property(4, boolean.class, "isCourse", false, "IS_COURSE");
            public final static org.greenrobot.greendao.Property IsHasFreeUnit = new org.greenrobot.greendao.Property(5, boolean.class, "isHasFreeUnit", false, "IS_HAS_FREE_UNIT");
            public final static org.greenrobot.greendao.Property ServiceId = new org.greenrobot.greendao.Property(6, long.class, "serviceId", false, "SERVICE_ID");
            public final static org.greenrobot.greendao.Property TeacherNames = new org.greenrobot.greendao.Property(7, String.class, "teacherNames", false, "TEACHER_NAMES");
            public final static org.greenrobot.greendao.Property ProgressPercent = new org.greenrobot.greendao.Property(8, float.class, "progressPercent", false, "PROGRESS_PERCENT");
            public final static org.greenrobot.greendao.Property CourseStatus = new org.greenrobot.greendao.Property(9, int.class, "courseStatus", false, "COURSE_STATUS");
            public final static org.greenrobot.greendao.Property Lock = new org.greenrobot.greendao.Property(10, boolean.class, "lock", false, "LOCK");
            public final static org.greenrobot.greendao.Property Leaf = new org.greenrobot.greendao.Property(11, boolean.class, "leaf", false, "LEAF");
            public final static org.greenrobot.greendao.Property SelectNumber = new org.greenrobot.greendao.Property(12, int.class, "selectNumber", false, "SELECT_NUMBER");
            public final static org.greenrobot.greendao.Property NeedSelect = new org.greenrobot.greendao.Property(13, int.class, "needSelect", false, "NEED_SELECT");
            public final static org.greenrobot.greendao.Property Product_id = new org.greenrobot.greendao.Property(14, long.class, "product_id", false, "PRODUCT_ID");
            public final static org.greenrobot.greendao.Property Is_head = new org.greenrobot.greendao.Property(15, boolean.class, "is_head", false, "IS_HEAD");
            public final static org.greenrobot.greendao.Property Level = new org.greenrobot.greendao.Property(16, int.class, "level", false, "LEVEL");
            public final static org.greenrobot.greendao.Property OnlineProgress = new org.greenrobot.greendao.Property(17, String.class, "onlineProgress", false, "ONLINE_PROGRESS");
            public final static org.greenrobot.greendao.Property Sequence_num = new org.greenrobot.greendao.Property(18, int.class, "sequence_num", false, "SEQUENCE_NUM");
            /**
             * Holds the ID of the parent row in this same table; the children query filters on it
             * and getSelectDeep joins on it.
             */
            public final static org.greenrobot.greendao.Property Pid = new org.greenrobot.greendao.Property(19, Long.class, "pid", false, "PID");
        }

    /**
     * Stays null when the one-argument constructor is used, so getSelectDeep and loadCurrentDeep,
     * which call daoSession.getGreen_CourseDao(), need the two-argument constructor.
     */
    private DaoSession daoSession;

    /**
     * Cached children query, built on the first call to _queryGreen_Course_Children and reused
     * afterwards.
     */
    private Query<Green_Course> green_Course_ChildrenQuery;

    public Green_CourseDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public Green_CourseDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement succeeds even if the table already exists, for
        // example when the database is opened again.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must match the Properties ordinals. Because ID is declared INTEGER
        // PRIMARY KEY, SQLite uses it as the rowid, and updateKeyAfterInsert depends on that.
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
                "'PID' INTEGER);"); // 19: pid
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GREEN__COURSE'";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, Green_Course entity) {
        // Fields that are null are skipped below rather than bound, so clearing first makes their
        // parameters NULL instead of leaving values from an earlier use of the statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so the insert writes NULL into the INTEGER PRIMARY KEY column
        // and SQLite picks a new rowid.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Float lessonAmount2 = entity.getLessonAmount2();
        if (lessonAmount2 != null) {
            // The Float is widened to double for bindDouble and stored in the REAL column.
            stmt.bindDouble(3, lessonAmount2);
        }
        stmt.bindLong(4, entity.getServiceType());
        // Booleans are stored as 1 or 0 in INTEGER columns, and readEntity turns any non-zero
        // value back into true.
        stmt.bindLong(5, entity.getIsCourse() ? 1L: 0L);
        stmt.bindLong(6, entity.getIsHasFreeUnit() ? 1L: 0L);
        stmt.bindLong(7, entity.getServiceId());
 
        String teacherNames = entity.getTeacherNames();
        if (teacherNames != null) {
            stmt.bindString(8, teacherNames);
        }
        stmt.bindDouble(9, entity.getProgressPercent());
        stmt.bindLong(10, entity.getCourseStatus());
        stmt.bindLong(11, entity.getLock() ? 1L: 0L);
        stmt.bindLong(12, entity.getLeaf() ? 1L: 0L);
        stmt.bindLong(13, entity.getSelectNumber());
        stmt.bindLong(14, entity.getNeedSelect());
        stmt.bindLong(15, entity.getProduct_id());
        stmt.bindLong(16, entity.getIs_head() ? 1L: 0L);
        stmt.bindLong(17, entity.getLevel());
 
        String onlineProgress = entity.getOnlineProgress();
        if (onlineProgress != null) {
            stmt.bindString(18, onlineProgress);
        }
        stmt.bindLong(19, entity.getSequence_num());
 
        Long pid = entity.getPid();
        if (pid != null) {
            // Leaving pid unbound stores NULL, which means the row has no parent in the join.
            stmt.bindLong(20, pid);
        }
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, Green_Course entity) {
    }

    @Override
	protected void attachEntity(Green_Course entity) {
        super.attachEntity(entity);
        // Hands the attached entity the session this DAO was built with, which is null after the
        // one-argument constructor.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block. The offset lets the same code read an
        // entity that starts part way along a joined cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Green_Course readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull first so boxed fields receive null instead of a
        // primitive default. NOT NULL columns are read directly. Booleans come back through
        // getShort != 0, so a stored 1 becomes true and 0 becomes false. The argument order must
        // match the Green_Course constructor's parameter order.
        Green_Course entity = new Green_Course( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2), // lessonAmount2
            cursor.getInt(offset + 3), // serviceType
            cursor.getShort(offset + 4) != 0, // isCourse
            cursor.getShort(offset + 5) != 0, // isHasFreeUnit
            cursor.getLong(offset + 6), // serviceId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // teacherNames
            cursor.getFloat(offset + 8), // progressPercent
            cursor.getInt(offset + 9), // courseStatus
            cursor.getShort(offset + 10) != 0, // lock
            cursor.getShort(offset + 11) != 0, // leaf
            cursor.getInt(offset + 12), // selectNumber
            cursor.getInt(offset + 13), // needSelect
            cursor.getLong(offset + 14), // product_id
            cursor.getShort(offset + 15) != 0, // is_head
            cursor.getInt(offset + 16), // level
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // onlineProgress
            cursor.getInt(offset + 18), // sequence_num
            cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19) // pid
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Green_Course entity, int offset) {
        // Writes the same column mapping into an existing object, so a loaded entity can be
        // refreshed in place. The offsets must stay in step with the other readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLessonAmount2(cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2));
        entity.setServiceType(cursor.getInt(offset + 3));
        entity.setIsCourse(cursor.getShort(offset + 4) != 0);
        entity.setIsHasFreeUnit(cursor.getShort(offset + 5) != 0);
        entity.setServiceId(cursor.getLong(offset + 6));
        entity.setTeacherNames(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setProgressPercent(cursor.getFloat(offset + 8));
        entity.setCourseStatus(cursor.getInt(offset + 9));
        entity.setLock(cursor.getShort(offset + 10) != 0);
        entity.setLeaf(cursor.getShort(offset + 11) != 0);
        entity.setSelectNumber(cursor.getInt(offset + 12));
        entity.setNeedSelect(cursor.getInt(offset + 13));
        entity.setProduct_id(cursor.getLong(offset + 14));
        entity.setIs_head(cursor.getShort(offset + 15) != 0);
        entity.setLevel(cursor.getInt(offset + 16));
        entity.setOnlineProgress(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setSequence_num(cursor.getInt(offset + 18));
        entity.setPid(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Green_Course entity, long rowId) {
        // After an insert, the SQLite rowid is written back into the entity. Because ID is the
        // INTEGER PRIMARY KEY, the rowid is the ID. For example, inserting with a null id that
        // SQLite assigns as 7 leaves getId() returning 7.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Green_Course entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO update rows of this entity that already exist.
        return true;
    }
    
    /** Internal query to resolve the "children" to-many relationship of Green_Course. */
    public List<Green_Course> _queryGreen_Course_Children(Long pid) {
        // Synchronizing on the DAO stops two threads from both building the cached query at the
        // same time. Once it is built, the query is only read.
        synchronized (this) {
            if (green_Course_ChildrenQuery == null) {
                QueryBuilder<Green_Course> queryBuilder = queryBuilder();
                // The equality is built with a null placeholder value. The real parent id replaces
                // it as parameter 0 on every call, and children come back sorted by SEQUENCE_NUM
                // from lowest to highest.
                queryBuilder.where(Properties.Pid.eq((Object)null));
                queryBuilder.orderRaw("SEQUENCE_NUM ASC");
                green_Course_ChildrenQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives the calling thread its own query instance, so setting the
        // parameter here does not disturb a call running on another thread.
        Query<Green_Course> query = green_Course_ChildrenQuery.forCurrentThread();
        query.setParameter(0, pid);
        return query.list();
    }

    /**
     * Cached SELECT prefix for deep loads, built on first use by getSelectDeep.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            // The SQL lists all columns of T, the row itself, followed by all columns of T0, its
            // parent reached through a LEFT JOIN on PID = ID. With 20 columns each, the parent's
            // ID lands at cursor index 20. Rows whose PID is NULL or has no match still come back,
            // with T0's columns empty. The trailing space lets callers append a WHERE clause
            // directly.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getGreen_CourseDao().getAllColumns());
            builder.append(" FROM GREEN__COURSE T");
            builder.append(" LEFT JOIN GREEN__COURSE T0 ON T.'PID'=T0.'ID'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Green_Course loadCurrentDeep(Cursor cursor, boolean lock) {
        // The lock flag is passed through to loadCurrent. loadDeep passes true, while
        // loadAllDeepFromCursor passes false because it already holds the identity-scope lock.
        Green_Course entity = loadCurrent(cursor, 0, lock);
        // The parent's columns start right after this entity's columns, at index 20 for this
        // table's 20 columns.
        int offset = getAllColumns().length;

        Green_Course parent = loadCurrentOther(daoSession.getGreen_CourseDao(), cursor, offset);
        entity.setParent(parent);

        return entity;    
    }

    public Green_Course loadDeep(Long key) {
        assertSinglePk();
        // A null key returns null without running a query.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality test with a placeholder for the key column on alias T. The key is
        // then bound as its decimal string through keyArray.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row returns null. More than one row throws; for example, two matching rows give
            // "Expected unique result, but count was 2". The finally block closes the cursor on
            // every path.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new Green_Course objects. */
    public List<Green_Course> loadAllDeepFromCursor(Cursor cursor) {
        // The list is presized to the row count. An empty cursor returns an empty list without
        // touching the identity scope.
        int count = cursor.getCount();
        List<Green_Course> list = new ArrayList<Green_Course>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole loop and sized for count entries.
            // Each row is then loaded with lock=false, and the finally block unlocks even if a row
            // fails to load.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Closes the cursor even when reading a row throws.
     */
    protected List<Green_Course> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Green_Course> queryDeep(String where, String... selectionArg) {
        // The where text is appended directly after the join, so it must bring its own keyword and
        // refer to columns through aliases T or T0. An example is "WHERE T.PRODUCT_ID=?" with
        // selectionArg "5", where each ? is filled in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
    public void deleteAllByProductId(long product_id) {
        // Deletes every row with this product id. The long value is written into the SQL text, and
        // the statement runs directly on the database without touching the identity scope, so
        // entities already loaded into memory are left as they were.
        String sql = "delete from " + TABLENAME + "  where PRODUCT_ID=" + product_id;
        db.execSQL(sql);
    }

    @Override
    protected boolean hasKey(Green_Course entity) {
        // An entity counts as stored only when its id is non-null.
        return getKey(entity) != null;
    }
}
