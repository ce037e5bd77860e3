/*
 * Maps Green_Teacher entities to and from the GREEN__TEACHER table through greenDAO's AbstractDao.
 * Column order is fixed by the Properties ordinals 0 to 5, and TEACHER_ID (ordinal 4) is the
 * primary key. Writes go through bindValues, reads through readEntity and readKey at the same
 * offsets, and updateKeyAfterInsert stores the new row id as the key. The session given to the
 * second constructor is kept so attached entities and the deep join can reach the product DAO. The
 * deep methods therefore need that constructor. A lazily built shared query serves
 * product-to-teachers lookups, and a cached join string serves the deep loads.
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
 * DAO for table "GREEN__TEACHER".
*/
public class Green_TeacherDao extends AbstractDao<Green_Teacher, Long> {

    public static final String TABLENAME = "GREEN__TEACHER";

    /**
     * Properties of entity Green_Teacher.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument of each Property is its ordinal, which must match the column's
         * zero-based position in createTable and the cursor offsets in readEntity; the fourth
         * argument marks the primary key.
         */
        public final static Property FullpathPhoto = new Property(0, String.class, "fullpathPhoto", false, "FULLPATH_PHOTO");
        public final static Property FullpathMinPhoto = new Property(1, String.class, "fullpathMinPhoto", false, "FULLPATH_MIN_PHOTO");
        public final static Property Description = new Property(2, String.class, "description", false, "DESCRIPTION");
        public final static Property TeacherName = new Property(3, String.class, "teacherName", false, "TEACHER_NAME");
        public final static Property TeacherId = new Property(4, Long.class, "teacherId", true, "TEACHER_ID");
        /**
         * Declared as primitive long, so PRODUCT_ID is NOT NULL in the table and is read without a
         * null check.
         */
        public final static Property ProductId = new Property(5, long.class, "productId", false, "PRODUCT_ID");
    }

    /**
     * Null when the one-argument constructor was used, in which case attachEntity, getSelectDeep
     * and loadCurrentDeep have no session to reach.
     */
    private DaoSession daoSession;

    /**
     * Built on first use by _queryGreen_Product_Teachers and reused by every later call.
     */
    private Query<Green_Teacher> green_Product_TeachersQuery;

    /**
     * Cached text of the join SELECT, filled on the first call to getSelectDeep.
     */
    private String selectDeep;

    public Green_TeacherDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public Green_TeacherDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TEACHER_ID is an INTEGER PRIMARY KEY, so SQLite treats it as the row id and fills it in
        // when it is inserted as NULL.
        db.execSQL("CREATE TABLE " + constraint + "'GREEN__TEACHER' (" +
                "'FULLPATH_PHOTO' TEXT," + // 0: fullpathPhoto
                "'FULLPATH_MIN_PHOTO' TEXT," + // 1: fullpathMinPhoto
                "'DESCRIPTION' TEXT," + // 2: description
                "'TEACHER_NAME' TEXT," + // 3: teacherName
                "'TEACHER_ID' INTEGER PRIMARY KEY ," + // 4: teacherId
                "'PRODUCT_ID' INTEGER NOT NULL );"); // 5: productId
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GREEN__TEACHER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Green_Teacher entity) {
        // The statement is reused, so clearing first makes any column skipped below for a null
        // value go in as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        String fullpathPhoto = entity.getFullpathPhoto();
        if (fullpathPhoto != null) {
            // Bind positions are one-based, so position n holds the column with ordinal n-1; for
            // example teacherId (ordinal 4) goes to position 5.
            stmt.bindString(1, fullpathPhoto);
        }
 
        String fullpathMinPhoto = entity.getFullpathMinPhoto();
        if (fullpathMinPhoto != null) {
            stmt.bindString(2, fullpathMinPhoto);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
 
        String teacherName = entity.getTeacherName();
        if (teacherName != null) {
            stmt.bindString(4, teacherName);
        }
 
        Long teacherId = entity.getTeacherId();
        // A null id leaves position 5 unbound, so SQLite assigns a new row id, which
        // updateKeyAfterInsert then copies back.
        if (teacherId != null) {
            stmt.bindLong(5, teacherId);
        }
        stmt.bindLong(6, entity.getProductId());
    }

    @Override
    protected void attachEntity(Green_Teacher entity) {
        super.attachEntity(entity);
        // Gives the entity the session so that it can resolve its own relations.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 4 of this entity's block, and offset shifts it when the block does not
        // start at 0, as in a join.
        return cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4);
    }    

    /** @inheritdoc */
    @Override
    public Green_Teacher readEntity(Cursor cursor, int offset) {
        // Arguments follow the ordinal order 0 to 5; productId has no null check, so a NULL there
        // would read as 0.
        Green_Teacher entity = new Green_Teacher(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // fullpathPhoto
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fullpathMinPhoto
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // teacherName
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // teacherId
            cursor.getLong(offset + 5) // productId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Green_Teacher entity, int offset) {
        entity.setFullpathPhoto(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setFullpathMinPhoto(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTeacherName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTeacherId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setProductId(cursor.getLong(offset + 5));
     }

    /** Binding through the wrapped statement type is a no-op for this entity. */
    @Override
    protected void bindValues(DatabaseStatement stmt, Green_Teacher entity) {
    }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Green_Teacher entity, long rowId) {
        entity.setTeacherId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Green_Teacher entity) {
        if(entity != null) {
            return entity.getTeacherId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "teachers" to-many relationship of Green_Product. */
    public List<Green_Teacher> _queryGreen_Product_Teachers(long productId) {
        synchronized (this) {
            // The check and the build are synchronized so that concurrent first calls build the
            // query only once.
            if (green_Product_TeachersQuery == null) {
                QueryBuilder<Green_Teacher> queryBuilder = queryBuilder();
                // The null placeholder makes parameter 0 a bind slot, which each call fills with
                // its own product id.
                queryBuilder.where(Properties.ProductId.eq((Object) null));
                green_Product_TeachersQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy for this thread, so setting the parameter does not
        // disturb other threads using the shared query.
        Query<Green_Teacher> query = green_Product_TeachersQuery.forCurrentThread();
        query.setParameter(0, productId);
        return query.list();
    }

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Teacher columns come first under alias T and product columns follow under T0, the
            // order that loadCurrentDeep expects.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getGreen_ProductDao().getAllColumns());
            builder.append(" FROM GREEN__TEACHER T");
            builder.append(" LEFT JOIN GREEN__PRODUCT T0 ON T.'PRODUCT_ID'=T0.'PRODUCT_ID'");
            // The trailing space lets callers append a WHERE clause directly, as loadDeep and
            // queryDeep do.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Green_Teacher loadCurrentDeep(Cursor cursor, boolean lock) {
        Green_Teacher entity = loadCurrent(cursor, 0, lock);
        // Product columns start right after this entity's columns, so with six teacher columns the
        // product block begins at index 6.
        int offset = getAllColumns().length;

        // The product may be absent when the LEFT JOIN found no match; the relation is set only
        // for a non-null result.
        Green_Product green_Product = loadCurrentOther(daoSession.getGreen_ProductDao(), cursor, offset);
         if(green_Product != null) {
            entity.setGreen_Product(green_Product);
        }

        return entity;    
    }

    public Green_Teacher loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends a T-qualified equality with a placeholder for the primary key column, which
        // keyArray below fills.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passing true lets the load take the identity-scope lock itself, because none is held
            // here.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new Green_Teacher objects. */ 
    public List<Green_Teacher> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<Green_Teacher> list = new ArrayList<Green_Teacher>(count);
        
        if (cursor.moveToFirst()) {
            // Locking the identity scope once for the whole batch and reserving room for count
            // entries replaces per-row locking, which is why loadCurrentDeep gets lock false.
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
    
    protected List<Green_Teacher> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Green_Teacher> queryDeep(String where, String... selectionArg) {
        // where is appended right after the join text, so it must start with the WHERE keyword and
        // refer to columns by alias T or T0; selectionArg fills its placeholders.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 

    @Override
    protected boolean hasKey(Green_Teacher entity) {
        // Relies on getKey, so an entity with a null teacherId counts as having no key.
        return getKey(entity) != null;
    }
}
