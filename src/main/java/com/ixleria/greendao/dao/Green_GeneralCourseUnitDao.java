/*
 * Maps Green_GeneralCourseUnit to the GREEN__GENERAL_COURSE_UNIT table and extends greenDAO's
 * AbstractDao with relation queries. Properties fixes each field's column index, and bindValues,
 * readEntity and createTable all follow that same order. When the DAO attaches an entity it gives
 * it the session, so the entity can lazily call _queryGreen_GeneralCourseUnit_Children or load its
 * parent and course. The deep-load methods read a row together with its parent node and course in
 * one joined SELECT and attach both through the entity's setters. The raw delete methods remove
 * rows by course, product or subject id.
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
 * DAO for table "GREEN__GENERAL_COURSE_UNIT".
*/
public class Green_GeneralCourseUnitDao extends AbstractDao<Green_GeneralCourseUnit, Long> {

    /**
     * Table name used by the DAO config; the SQL strings below spell it out again, so a rename
     * must touch both.
     */
    public static final String TABLENAME = "GREEN__GENERAL_COURSE_UNIT";

    /**
     * Properties of entity Green_GeneralCourseUnit.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column index used by readEntity's offsets, and one less than
         * the bind position in bindValues; only NodeId is marked as the primary key.
         */
        public final static Property NodeId = new Property(0, long.class, "nodeId", true, "NODE_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property IsNew = new Property(2, int.class, "isNew", false, "IS_NEW");
        public final static Property Support = new Property(3, boolean.class, "support", false, "SUPPORT");
        public final static Property Type = new Property(4, int.class, "type", false, "TYPE");
        public final static Property CwCode = new Property(5, String.class, "cwCode", false, "CW_CODE");
        public final static Property IsFree = new Property(6, int.class, "isFree", false, "IS_FREE");
        public final static Property IsRecommend = new Property(7, int.class, "isRecommend", false, "IS_RECOMMEND");
        public final static Property Item = new Property(8, String.class, "item", false, "ITEM");
        public final static Property ProductId = new Property(9, long.class, "productId", false, "PRODUCT_ID");
        public final static Property CourseId = new Property(10, long.class, "courseId", false, "COURSE_ID");
        public final static Property SequenceNum = new Property(11, int.class, "sequenceNum", false, "SEQUENCE_NUM");
        public final static Property PId = new Property(12, long.class, "pId", false, "P_ID");
        public final static Property LearningSubjectId = new Property(13, long.class, "learningSubjectId", false, "LEARNING_SUBJECT_ID");
        public final static Property HlsType = new Property(14, int.class, "hlsType", false, "HLSTYPE");
    }

    /**
     * Set only by the session constructor; the relation queries, getSelectDeep and loadCurrentDeep
     * read it, so they need a DAO built that way.
     */
    private DaoSession daoSession;

    /**
     * Built once on first use and then reused with a new parameter per call.
     */
    private Query<Green_GeneralCourseUnit> green_GeneralCourseUnit_ChildrenQuery;
    private Query<Green_GeneralCourseUnit> green_GeneralCourse_NodesQuery;
    /**
     * Cached joined SELECT text, built on the first call to getSelectDeep.
     */
    private String selectDeep;

    public Green_GeneralCourseUnitDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public Green_GeneralCourseUnitDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here matches the Properties indexes; NODE_ID as INTEGER PRIMARY KEY makes
        // it SQLite's row id, which is why updateKeyAfterInsert can copy rowId into it.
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
                "'LEARNING_SUBJECT_ID' INTEGER NOT NULL ," + // 13: learningSubjectId
                "'HLSTYPE' INTEGER NOT NULL );"); // 14: hlsType
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GREEN__GENERAL_COURSE_UNIT'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Green_GeneralCourseUnit entity) {
        // Clearing first matters because null strings are skipped below, so their positions stay
        // NULL instead of keeping values from the previous entity.
        stmt.clearBindings();
 
        // Bind positions are 1-based, one above each Properties index: nodeId is index 0, bound at
        // 1.
        stmt.bindLong(1, entity.getNodeId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getIsNew());
        // The boolean is stored as 1 or 0, and readEntity turns any non-zero value back into true.
        stmt.bindLong(4, entity.getSupport() ? 1L: 0L);
        stmt.bindLong(5, entity.getType());
 
        String cwCode = entity.getCwCode();
        if (cwCode != null) {
            stmt.bindString(6, cwCode);
        }
        stmt.bindLong(7, entity.getIsFree());
        stmt.bindLong(8, entity.getIsRecommend());
 
        String item = entity.getItem();
        if (item != null) {
            stmt.bindString(9, item);
        }
        stmt.bindLong(10, entity.getProductId());
        stmt.bindLong(11, entity.getCourseId());
        stmt.bindLong(12, entity.getSequenceNum());
        stmt.bindLong(13, entity.getPId());
        stmt.bindLong(14, entity.getLearningSubjectId());
        stmt.bindLong(15, entity.getHlsType());
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, Green_GeneralCourseUnit entity) {
    }

    @Override
    protected void attachEntity(Green_GeneralCourseUnit entity) {
        super.attachEntity(entity);
        // Gives the entity the session so its lazy relation getters and delete, update and refresh
        // work after a load or insert.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row, at the cursor's offset.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Green_GeneralCourseUnit readEntity(Cursor cursor, int offset) {
        // Nullable text columns are checked with isNull so they come back as null; the numeric
        // columns are NOT NULL and are read directly.
        Green_GeneralCourseUnit entity = new Green_GeneralCourseUnit( //
            cursor.getLong(offset + 0), // nodeId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.getInt(offset + 2), // isNew
            cursor.getShort(offset + 3) != 0, // support
            cursor.getInt(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // cwCode
            cursor.getInt(offset + 6), // isFree
            cursor.getInt(offset + 7), // isRecommend
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // item
            cursor.getLong(offset + 9), // productId
            cursor.getLong(offset + 10), // courseId
            cursor.getInt(offset + 11), // sequenceNum
            cursor.getLong(offset + 12), // pId
            cursor.getLong(offset + 13), // learningSubjectId
            cursor.getInt(offset + 14) // hlsType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Green_GeneralCourseUnit entity, int offset) {
        // Overwrites an existing instance in place, which refresh relies on; the cached relations
        // and download fields are left as they were.
        entity.setNodeId(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsNew(cursor.getInt(offset + 2));
        entity.setSupport(cursor.getShort(offset + 3) != 0);
        entity.setType(cursor.getInt(offset + 4));
        entity.setCwCode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsFree(cursor.getInt(offset + 6));
        entity.setIsRecommend(cursor.getInt(offset + 7));
        entity.setItem(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setProductId(cursor.getLong(offset + 9));
        entity.setCourseId(cursor.getLong(offset + 10));
        entity.setSequenceNum(cursor.getInt(offset + 11));
        entity.setPId(cursor.getLong(offset + 12));
        entity.setLearningSubjectId(cursor.getLong(offset + 13));
        entity.setHlsType(cursor.getInt(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Green_GeneralCourseUnit entity, long rowId) {
        // The inserted row id becomes nodeId, so an entity saved with nodeId 0 holds the id SQLite
        // assigned afterwards.
        entity.setNodeId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Green_GeneralCourseUnit entity) {
        // A non-null entity always yields a boxed nodeId, even 0, because the field is a primitive
        // long.
        if(entity != null) {
            return entity.getNodeId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Allows update and refresh on these entities, which the entity's update and refresh
        // methods call.
        return true;
    }
    
    /** Internal query to resolve the "children" to-many relationship of Green_GeneralCourseUnit. */
    public List<Green_GeneralCourseUnit> _queryGreen_GeneralCourseUnit_Children(long pId) {
        // Locks only while the shared query is built, so two threads cannot both build it.
        synchronized (this) {
            if (green_GeneralCourseUnit_ChildrenQuery == null) {
                QueryBuilder<Green_GeneralCourseUnit> queryBuilder = queryBuilder();
                // The null is a placeholder for the parameter that setParameter fills on each
                // call.
                queryBuilder.where(Properties.PId.eq((Object) null));
                queryBuilder.orderRaw("SEQUENCE_NUM ASC");
                green_GeneralCourseUnit_ChildrenQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so setting the parameter does not
        // disturb a call on another thread.
        Query<Green_GeneralCourseUnit> query = green_GeneralCourseUnit_ChildrenQuery.forCurrentThread();
        query.setParameter(0, pId);
        // Returns the rows whose P_ID equals the given id, ordered by SEQUENCE_NUM.
        return query.list();
    }

    /** Internal query to resolve the "nodes" to-many relationship of Green_GeneralCourse. */
    public List<Green_GeneralCourseUnit> _queryGreen_GeneralCourse_Nodes(long learningSubjectId) {
        synchronized (this) {
            if (green_GeneralCourse_NodesQuery == null) {
                QueryBuilder<Green_GeneralCourseUnit> queryBuilder = queryBuilder();
                // Same placeholder pattern keyed on LEARNING_SUBJECT_ID; no order is set, so rows
                // come back in the order the database chooses.
                queryBuilder.where(Properties.LearningSubjectId.eq((Object) null));
                green_GeneralCourse_NodesQuery = queryBuilder.build();
            }
        }
        Query<Green_GeneralCourseUnit> query = green_GeneralCourse_NodesQuery.forCurrentThread();
        query.setParameter(0, learningSubjectId);
        return query.list();
    }

    protected String getSelectDeep() {
        if (selectDeep == null) {
            // Column layout is this table as T, then the parent node as T0, then the course as T1;
            // loadCurrentDeep reads the cursor in this same order.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getGreen_GeneralCourseUnitDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getGreen_GeneralCourseDao().getAllColumns());
            builder.append(" FROM GREEN__GENERAL_COURSE_UNIT T");
            // Left joins keep a unit even when no parent or course row matches; the joined columns
            // are then null.
            builder.append(" LEFT JOIN GREEN__GENERAL_COURSE_UNIT T0 ON T.'P_ID'=T0.'NODE_ID'");
            builder.append(" LEFT JOIN GREEN__GENERAL_COURSE T1 ON T.'LEARNING_SUBJECT_ID'=T1.'ID'");
            // The trailing space lets loadDeep and queryDeep append their clauses directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Green_GeneralCourseUnit loadCurrentDeep(Cursor cursor, boolean lock) {
        // Reads this unit from column 0, then moves the offset past its columns, so the parent
        // node starts at the 15th column index and the course after the parent's columns.
        Green_GeneralCourseUnit entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        Green_GeneralCourseUnit parent = loadCurrentOther(daoSession.getGreen_GeneralCourseUnitDao(), cursor, offset);
        // The setter throws on null, so it is called only when the join found a row; otherwise the
        // relation stays unresolved and the getter can load it later.
        if (parent != null) {
            entity.setParent(parent);
        }
        offset += daoSession.getGreen_GeneralCourseUnitDao().getAllColumns().length;

        Green_GeneralCourse green_GeneralCourse = loadCurrentOther(daoSession.getGreen_GeneralCourseDao(), cursor, offset);
         if(green_GeneralCourse != null) {
            entity.setGreen_GeneralCourse(green_GeneralCourse);
        }

        return entity;    
    }
    
    public Green_GeneralCourseUnit loadDeep(Long key) {
        // The WHERE clause binds a single key, so this throws unless the table has exactly one
        // primary key column.
        assertSinglePk();
        if (key == null) {
            return null;
        }
    
        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends the primary key comparison with a ? placeholder, filled from keyArray.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            // No matching row gives null; more than one row throws, with the count in the message.
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the exception above.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new Green_GeneralCourseUnit objects. */
    public List<Green_GeneralCourseUnit> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<Green_GeneralCourseUnit> list = new ArrayList<Green_GeneralCourseUnit>(count);
        
        // An empty cursor returns an empty list without locking the identity scope.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The scope is locked once for the whole batch, which is why each row is loaded
                // with lock false.
                identityScope.lock();
                // Reserves space for the expected number of rows before filling the scope.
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
    
    protected List<Green_GeneralCourseUnit> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Green_GeneralCourseUnit> queryDeep(String where, String... selectionArg) {
        // The where text is appended straight after the joined SELECT, so it must start with WHERE
        // or another valid clause and refer to the main table as T.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
    public void deleteByLearningSubjectId(long learningSubjectId) {
        // Runs straight SQL, so entities already cached in the identity scope are not removed by
        // this call; the other two delete methods work the same way.
        String sql="delete from GREEN__GENERAL_COURSE_UNIT "+" where LEARNING_SUBJECT_ID="+learningSubjectId;
        db.execSQL(sql);
    }

    public void deleteAllByCourseId(long courseId) {
        String sql="delete from GREEN__GENERAL_COURSE_UNIT "+" where COURSE_ID="+courseId;
        db.execSQL(sql);
    }


    public void deleteAllByProductId(long productId) {
        String sql="delete from GREEN__GENERAL_COURSE_UNIT "+" where PRODUCT_ID="+productId;
        db.execSQL(sql);
    }

    @Override
    protected boolean hasKey(Green_GeneralCourseUnit entity) {
        // True for any non-null entity, because getKey only returns null for a null entity.
        return getKey(entity) != null;
    }
}
