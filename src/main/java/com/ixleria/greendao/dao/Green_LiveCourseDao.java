/*
 * Maps Green_LiveCourse objects to the GREEN__LIVE_COURSE table, keyed by productID. The greenDAO
 * base class calls bindValues to fill insert parameters, readKey and readEntity to turn cursor
 * rows back into entities, and updateKeyAfterInsert to copy the new row id into the entity. The
 * key sits in the second column, not the first, so every key read uses offset + 1. createTable
 * must run before any other call touches the table.
 */
package com.ixleria.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

public class Green_LiveCourseDao extends AbstractDao<Green_LiveCourse, Long> {

    public static final String TABLENAME = "GREEN__LIVE_COURSE";

    /**
     * Properties of entity Green_LiveCourse.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {

        public final static Property Uid = new Property(0, Long.class, "uid", false, "UID");
        /**
         * Only ProductID has the primary-key flag set. Its ordinal 1 must stay in step with
         * readKey's offset + 1 and with bind index 2.
         */
        public final static Property ProductID = new Property(1, Long.class, "productID", true, "PRODUCT_ID");
        public final static Property Product_type = new Property(2, Integer.class, "product_type", false, "PRODUCT_TYPE");
        public final static Property LiveCourse_content = new Property(3, String.class, "liveCourse_content", false, "LIVE_COURSE_CONTENT");
    }

    public Green_LiveCourseDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public Green_LiveCourseDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // PRODUCT_ID INTEGER PRIMARY KEY makes it SQLite's rowid alias, so inserting with a null
        // productID lets SQLite pick the id. UID stays an ordinary nullable column.
        db.execSQL("CREATE TABLE " + constraint + "'GREEN__LIVE_COURSE' (" +
                "'UID' INTEGER," + // 0: uid
                "'PRODUCT_ID' INTEGER PRIMARY KEY ," + // 1: productID
                "'PRODUCT_TYPE' INTEGER," + // 2: product_type
                "'LIVE_COURSE_CONTENT' TEXT);"); // 3: liveCourse_content
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GREEN__LIVE_COURSE'";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, Green_LiveCourse entity) {
        // Without clearing, a null productID would leave the previous entity's id bound. The
        // insert would then reuse that key instead of letting SQLite assign one.
        stmt.clearBindings();

        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(1, uid);
        }

        Long productID = entity.getProductID();
        if (productID != null) {
            stmt.bindLong(2, productID);
        }

        Integer product_type = entity.getProduct_type();
        if (product_type != null) {
            stmt.bindLong(3, product_type);
        }

        String liveCourse_content = entity.getLiveCourse_content();
        if (liveCourse_content != null) {
            stmt.bindString(4, liveCourse_content);
        }
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, Green_LiveCourse entity) {
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from column offset + 1 because uid occupies the first column. With offset
        // 0, the key comes from column 1.
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Green_LiveCourse readEntity(Cursor cursor, int offset) {
        Green_LiveCourse entity = new Green_LiveCourse( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // uid
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // productID
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // product_type
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // liveCourse_content
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Green_LiveCourse entity, int offset) {
        entity.setUid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProductID(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setProduct_type(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setLiveCourse_content(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(Green_LiveCourse entity, long rowId) {
        // rowId is the value SQLite gave the INTEGER PRIMARY KEY. For example, an entity with a
        // null productID that lands as row 7 gets productID 7, and 7 is returned as its key.
        entity.setProductID(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(Green_LiveCourse entity) {
        // A null entity yields a null key instead of an exception, and hasKey then reports false.
        // An entity whose productID is still null also has no key.
        if (entity != null) {
            return entity.getProductID();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected boolean hasKey(Green_LiveCourse entity) {
        return getKey(entity) != null;
    }
}
