/*
 * Maps Green_CourseService objects to rows of GREEN__COURSE_SERVICE for greenDAO. The Properties
 * ordinals, the CREATE TABLE column list, the 1-based bind indexes and the cursor offsets share
 * one eight-column order in which URL comes first and the primary key _id second, so key reads use
 * offset plus one. Every column accepts NULL: bindValues leaves a parameter unbound for each null
 * field, and the read methods check isNull before each value. The session is only passed to the
 * superclass, and no relationship queries are defined.
 */
package com.ixleria.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

public class Green_CourseServiceDao extends AbstractDao<Green_CourseService, Long> {

    public static final String TABLENAME = "GREEN__COURSE_SERVICE";

    /**
     * Properties of entity Green_CourseService.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
            public final static org.greenrobot.greendao.Property Url = new org.greenrobot.greendao.Property(0, String.class, "url", false, "URL");
            /**
             * The key column is named _id and sits at ordinal 1, not 0. readKey, bindValues and
             * readEntity all depend on that position.
             */
            public final static org.greenrobot.greendao.Property Id = new org.greenrobot.greendao.Property(1, Long.class, "id", true, "_id");
            public final static org.greenrobot.greendao.Property LastUnitId = new org.greenrobot.greendao.Property(2, Long.class, "lastUnitId", false, "LAST_UNIT_ID");
            /**
             * Stored in an INTEGER column as 1, 0 or NULL, so all three Boolean states survive a
             * round trip.
             */
            public final static org.greenrobot.greendao.Property NeedSelect = new org.greenrobot.greendao.Property(3, Boolean.class, "needSelect", false, "NEED_SELECT");
            public final static org.greenrobot.greendao.Property ProductId = new org.greenrobot.greendao.Property(4, Long.class, "productId", false, "PRODUCT_ID");
            public final static org.greenrobot.greendao.Property Account_id = new org.greenrobot.greendao.Property(5, Long.class, "account_id", false, "ACCOUNT_ID");
            public final static org.greenrobot.greendao.Property LastCourseId = new org.greenrobot.greendao.Property(6, Long.class, "lastCourseId", false, "LAST_COURSE_ID");
            public final static org.greenrobot.greendao.Property OnlineProgress = new org.greenrobot.greendao.Property(7, Long.class, "onlineProgress", false, "ONLINE_PROGRESS");
        }

    public Green_CourseServiceDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public Green_CourseServiceDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order must match the Properties ordinals. _id INTEGER PRIMARY KEY makes it the
        // rowid, and no column is NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "'GREEN__COURSE_SERVICE' (" + //
                "'URL' TEXT," + // 0: url
                "'_id' INTEGER PRIMARY KEY ," + // 1: id
                "'LAST_UNIT_ID' INTEGER," + // 2: lastUnitId
                "'NEED_SELECT' INTEGER," + // 3: needSelect
                "'PRODUCT_ID' INTEGER," + // 4: productId
                "'ACCOUNT_ID' INTEGER," + // 5: account_id
                "'LAST_COURSE_ID' INTEGER," + // 6: lastCourseId
                "'ONLINE_PROGRESS' INTEGER);"); // 7: onlineProgress
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GREEN__COURSE_SERVICE'";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, Green_CourseService entity) {
        // Every field below is optional, so clearing first ensures that a skipped parameter is
        // NULL rather than a value left from an earlier use of the statement.
        stmt.clearBindings();
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(1, url);
        }
 
        Long id = entity.getId();
        if (id != null) {
            // The id is parameter 2 because _id is the second column. A null id stays unbound, so
            // SQLite assigns a new rowid.
            stmt.bindLong(2, id);
        }
 
        Long lastUnitId = entity.getLastUnitId();
        if (lastUnitId != null) {
            stmt.bindLong(3, lastUnitId);
        }
 
        Boolean needSelect = entity.getNeedSelect();
        if (needSelect != null) {
            // null is left as NULL, true is stored as 1 and false as 0.
            stmt.bindLong(4, needSelect ? 1L: 0L);
        }
 
        Long productId = entity.getProductId();
        if (productId != null) {
            stmt.bindLong(5, productId);
        }
 
        Long account_id = entity.getAccount_id();
        if (account_id != null) {
            stmt.bindLong(6, account_id);
        }
 
        Long lastCourseId = entity.getLastCourseId();
        if (lastCourseId != null) {
            stmt.bindLong(7, lastCourseId);
        }
 
        Long onlineProgress = entity.getOnlineProgress();
        if (onlineProgress != null) {
            stmt.bindLong(8, onlineProgress);
        }
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, Green_CourseService entity) {
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from offset + 1 because _id is the second column. With offset 0, that is
        // cursor column 1.
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public Green_CourseService readEntity(Cursor cursor, int offset) {
        Green_CourseService entity = new Green_CourseService( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // url
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // lastUnitId
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // needSelect
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // productId
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // account_id
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // lastCourseId
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // onlineProgress
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Green_CourseService entity, int offset) {
        // Refreshes an existing object in place, using the same offsets as the constructor-based
        // readEntity above.
        entity.setUrl(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setLastUnitId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setNeedSelect(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setProductId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setAccount_id(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setLastCourseId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setOnlineProgress(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Green_CourseService entity, long rowId) {
        // The SQLite rowid is copied into id after an insert. For example, inserting with a null
        // id that SQLite assigns as 12 leaves getId() returning 12.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Green_CourseService entity) {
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
    

    @Override
    protected boolean hasKey(Green_CourseService entity) {
        // An entity counts as stored only when its id is non-null.
        return getKey(entity) != null;
    }
}
