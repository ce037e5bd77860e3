/*
 * Maps the course entity to its SQLite table for greenDAO: it creates and drops the table, binds
 * entity fields to statements by position, rebuilds entities from cursor rows and writes the row
 * id back after insert. Properties, createTable, bindValues and both readEntity methods share one
 * column order, so a column change must touch all of them. It also runs the child-course query
 * behind the entity's getCNode, and "deep" loads that LEFT JOIN each row to the row its P_ID
 * names, so the parent is set from the same cursor.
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
 * DAO for table "GREEN__GENERAL_COURSE".
*/
public class Green_GeneralCourseDao extends AbstractDao<Green_GeneralCourse, Long> {

    public static final String TABLENAME = "GREEN__GENERAL_COURSE";

    /**
     * Properties of entity Green_GeneralCourse.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column index in the table and in a cursor read from offset 0;
         * only Id is marked as the key, and P_ID holds the ID of another row of this same table.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property PId = new Property(2, long.class, "pId", false, "P_ID");
        public final static Property LearningSubjectId = new Property(3, long.class, "learningSubjectId", false, "LEARNING_SUBJECT_ID");
        public final static Property TotalNum = new Property(4, int.class, "totalNum", false, "TOTAL_NUM");
        public final static Property Type = new Property(5, int.class, "type", false, "TYPE");
        public final static Property ProductId = new Property(6, long.class, "productId", false, "PRODUCT_ID");
        public final static Property Is_head = new Property(7, boolean.class, "is_head", false, "IS_HEAD");
        public final static Property Sequence_num = new Property(8, int.class, "sequence_num", false, "SEQUENCE_NUM");
    }

    /**
     * Set only by the two-argument constructor; attachEntity passes it to entities, and the deep
     * loads reach the parent DAO through it.
     */
    private DaoSession daoSession;

    private Query<Green_GeneralCourse> green_GeneralCourse_CNodeQuery;

    public Green_GeneralCourseDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public Green_GeneralCourseDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left alone instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'GREEN__GENERAL_COURSE' (" + //
                "'ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'P_ID' INTEGER NOT NULL ," + // 2: pId
                "'LEARNING_SUBJECT_ID' INTEGER NOT NULL ," + // 3: learningSubjectId
                "'TOTAL_NUM' INTEGER NOT NULL ," + // 4: totalNum
                "'TYPE' INTEGER NOT NULL ," + // 5: type
                "'PRODUCT_ID' INTEGER NOT NULL ," + // 6: productId
                "'IS_HEAD' INTEGER NOT NULL ," + // 7: is_head
                "'SEQUENCE_NUM' INTEGER NOT NULL );"); // 8: sequence_num
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GREEN__GENERAL_COURSE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Green_GeneralCourse entity) {
        // Clearing first matters because NAME is bound only when non-null, so a null name writes
        // NULL instead of a reused statement's old value; positions are the column index plus one.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getPId());
        stmt.bindLong(4, entity.getLearningSubjectId());
        stmt.bindLong(5, entity.getTotalNum());
        stmt.bindLong(6, entity.getType());
        stmt.bindLong(7, entity.getProductId());
        // Stored as INTEGER 1 or 0; both readEntity methods treat any non-zero value as true.
        stmt.bindLong(8, entity.getIs_head() ? 1L: 0L);
        stmt.bindLong(9, entity.getSequence_num());
    }

    @Override
    protected void attachEntity(Green_GeneralCourse entity) {
        super.attachEntity(entity);
        // Gives the entity its session so getParent, getCNode, getNodes, delete, update and
        // refresh can reach the database.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override 
    public Green_GeneralCourse readEntity(Cursor cursor, int offset) {
        // Reads columns in createTable order; NAME is the only nullable column, hence the only
        // isNull check.
        Green_GeneralCourse entity = new Green_GeneralCourse( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.getLong(offset + 2), // pId
            cursor.getLong(offset + 3), // learningSubjectId
            cursor.getInt(offset + 4), // totalNum
            cursor.getInt(offset + 5), // type
            cursor.getLong(offset + 6), // productId
            cursor.getShort(offset + 7) != 0, // is_head
            cursor.getInt(offset + 8) // sequence_num
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Green_GeneralCourse entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPId(cursor.getLong(offset + 2));
        entity.setLearningSubjectId(cursor.getLong(offset + 3));
        entity.setTotalNum(cursor.getInt(offset + 4));
        entity.setType(cursor.getInt(offset + 5));
        entity.setProductId(cursor.getLong(offset + 6));
        entity.setIs_head(cursor.getShort(offset + 7) != 0);
        entity.setSequence_num(cursor.getInt(offset + 8));
     }

    /** Binding through the library's own statement type binds nothing for this entity. */
    @Override
    protected void bindValues(DatabaseStatement stmt, Green_GeneralCourse entity) {
    }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Green_GeneralCourse entity, long rowId) {
        // ID is INTEGER PRIMARY KEY, which SQLite makes an alias of the rowid, so the inserted row
        // id is the entity's id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Green_GeneralCourse entity) {
        // The primitive id is boxed, so null comes back only for a null entity; an id of 0 is
        // still a key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "cNode" to-many relationship of Green_GeneralCourse. */
    public List<Green_GeneralCourse> _queryGreen_GeneralCourse_CNode(long pId) {
        // The lock keeps concurrent first calls from building the shared query twice.
        synchronized (this) {
            if (green_GeneralCourse_CNodeQuery == null) {
                QueryBuilder<Green_GeneralCourse> queryBuilder = queryBuilder();
                // The null is a placeholder for parameter 0, replaced below by the requested
                // parent id; children come back in ascending SEQUENCE_NUM order.
                queryBuilder.where(Properties.PId.eq((Object)null));
                queryBuilder.orderRaw("SEQUENCE_NUM ASC");
                green_GeneralCourse_CNodeQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own instance, so setting the parameter does not
        // disturb other threads sharing the query.
        Query<Green_GeneralCourse> query = green_GeneralCourse_CNodeQuery.forCurrentThread();
        query.setParameter(0, pId);
        return query.list();
    }

    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            // Selects this row's nine columns under alias T, then the parent's nine under T0; the
            // LEFT JOIN keeps rows whose P_ID matches no ID, with T0 columns NULL, and the
            // trailing space lets a WHERE clause follow directly.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getGreen_GeneralCourseDao().getAllColumns());
            builder.append(" FROM GREEN__GENERAL_COURSE T");
            builder.append(" LEFT JOIN GREEN__GENERAL_COURSE T0 ON T.'P_ID'=T0.'ID'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Green_GeneralCourse loadCurrentDeep(Cursor cursor, boolean lock) {
        Green_GeneralCourse entity = loadCurrent(cursor, 0, lock);
        // The parent's columns start right after this table's: the row fills cursor columns 0 to
        // 8, the parent 9 to 17.
        int offset = getAllColumns().length;

        Green_GeneralCourse parent = loadCurrentOther(daoSession.getGreen_GeneralCourseDao(), cursor, offset);
        // Skipped when no parent row was joined, since setParent throws on null; otherwise
        // setParent caches the parent so getParent will not query again.
        if(parent != null) {
            entity.setParent(parent);
        }

        return entity;    
    }

    public Green_GeneralCourse loadDeep(Long key) {
        assertSinglePk();
        // A null key returns null without querying; otherwise the key is passed as a string
        // argument to a WHERE on T's primary key.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null and more than one row throws; the finally block closes the cursor
            // in every case.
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
    
    /** Reads all available rows from the given cursor and returns a list of new Green_GeneralCourse objects. */
    public List<Green_GeneralCourse> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<Green_GeneralCourse> list = new ArrayList<Green_GeneralCourse>(count);
        
        // The identity scope is locked once for the batch with room reserved for count entities,
        // so each row is loaded with lock false; the catch unlocks before rethrowing. An empty
        // cursor returns an empty list without locking.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            
            boolean hasNext;
            do {
                try {
                    list.add(loadCurrentDeep(cursor, false));
                    hasNext = cursor.moveToNext();
                } catch (Throwable e) {
                    if (identityScope != null) {
                        identityScope.unlock();
                    }
                    throw e;
                }
            } while (hasNext);
            if (identityScope != null) {
                identityScope.unlock();
            }
        }
        return list;
    }    
    
    protected List<Green_GeneralCourse> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Green_GeneralCourse> queryDeep(String where, String... selectionArg) {
        // The where text is appended verbatim after the join, so it must begin with a clause such
        // as WHERE and qualify columns with T or T0, since both aliases share every column name.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
    public void deleteAllByProductId(long product_id) {
        // Deletes every course row of the product in one statement; the long id is written into
        // the SQL as a plain number.
        String sql = "delete from " + TABLENAME + "  where PRODUCT_ID="
                + product_id;
        db.execSQL(sql);
    }

    @Override
    protected boolean hasKey(Green_GeneralCourse entity) {
        // True for any non-null entity, because getKey returns null only for a null entity.
        return getKey(entity) != null;
    }
}
