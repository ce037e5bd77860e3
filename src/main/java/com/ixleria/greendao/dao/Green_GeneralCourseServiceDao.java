/*
 * Maps a record of user id, product id, course id, type and wapUrl to its own table for greenDAO,
 * creating and dropping the table and converting entities to statement bindings and back from
 * cursor rows. The table has no primary key and the key type is Void, so readKey, getKey and
 * updateKeyAfterInsert all return null and hasKey is false for every entity. Both bindValues
 * variants bind the same five positions, so a column change must be made in both, in createTable
 * and in the two readEntity methods.
 */
package com.ixleria.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "GREEN__GENERAL_COURSE_SERVICE".
*/
public class Green_GeneralCourseServiceDao extends AbstractDao<Green_GeneralCourseService, Void> {

    public static final String TABLENAME = "GREEN__GENERAL_COURSE_SERVICE";

    /**
     * Properties of entity Green_GeneralCourseService.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Indexes 0 to 4 are each column's position in createTable and in a cursor read from
         * offset 0; none is marked as a primary key.
         */
        public final static Property UserId = new Property(0, String.class, "userId", false, "USER_ID");
        public final static Property ProductId = new Property(1, long.class, "productId", false, "PRODUCT_ID");
        public final static Property CourseId = new Property(2, long.class, "courseId", false, "COURSE_ID");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property WapUrl = new Property(4, String.class, "wapUrl", false, "WAP_URL");
    }

    public Green_GeneralCourseServiceDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public Green_GeneralCourseServiceDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left alone instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GREEN__GENERAL_COURSE_SERVICE\" (" + //
                "\"USER_ID\" TEXT," + // 0: userId
                "\"PRODUCT_ID\" INTEGER NOT NULL ," + // 1: productId
                "\"COURSE_ID\" INTEGER NOT NULL ," + // 2: courseId
                "\"TYPE\" TEXT," + // 3: type
                "\"WAP_URL\" TEXT);"); // 4: wapUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GREEN__GENERAL_COURSE_SERVICE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Green_GeneralCourseService entity) {
        // Clearing first makes a null USER_ID, TYPE or WAP_URL write NULL rather than a reused
        // statement's old value; the two ids are primitives and always bound.
        stmt.clearBindings();
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }
        stmt.bindLong(2, entity.getProductId());
        stmt.bindLong(3, entity.getCourseId());
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        String wapUrl = entity.getWapUrl();
        if (wapUrl != null) {
            stmt.bindString(5, wapUrl);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Green_GeneralCourseService entity) {
        // Same five bindings as the DatabaseStatement version above, for the Android statement
        // type.
        stmt.clearBindings();
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }
        stmt.bindLong(2, entity.getProductId());
        stmt.bindLong(3, entity.getCourseId());
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        String wapUrl = entity.getWapUrl();
        if (wapUrl != null) {
            stmt.bindString(5, wapUrl);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column, so nothing is read from the cursor.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public Green_GeneralCourseService readEntity(Cursor cursor, int offset) {
        // The three TEXT columns are nullable and checked with isNull; the two INTEGER NOT NULL
        // ids are read directly.
        Green_GeneralCourseService entity = new Green_GeneralCourseService( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userId
            cursor.getLong(offset + 1), // productId
            cursor.getLong(offset + 2), // courseId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // wapUrl
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Green_GeneralCourseService entity, int offset) {
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setProductId(cursor.getLong(offset + 1));
        entity.setCourseId(cursor.getLong(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setWapUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(Green_GeneralCourseService entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(Green_GeneralCourseService entity) {
        // Always null, so no entity of this table has a key and hasKey below is always false.
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    public void deleteAllByCourseId(long course_id) {
        // Removes every row of the given course in one statement; the long id is written into the
        // SQL as a plain number.
        String sql = "delete from " + TABLENAME + "  where COURSE_ID="
                + course_id;
        db.execSQL(sql);
    }

    @Override
    protected boolean hasKey(Green_GeneralCourseService entity) {
        return getKey(entity) != null;
    }
}
