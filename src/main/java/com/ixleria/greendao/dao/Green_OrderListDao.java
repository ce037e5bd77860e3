/*
 * Maps Green_OrderList objects to rows of GREEN__ORDER_LIST for greenDAO's AbstractDao, keyed by
 * the text user_id. createTable and dropTable manage the schema. bindValues writes the two fields
 * into a compiled statement at parameters 1 and 2, and readKey and the two readEntity methods read
 * them back from cursor columns offset and offset+1. The caller supplies the key and insertion
 * never assigns it, so updateKeyAfterInsert, getKey and hasKey all just consult the entity's
 * user_id.
 */
package com.ixleria.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "GREEN__ORDER_LIST".
*/
public class Green_OrderListDao extends AbstractDao<Green_OrderList, String> {

    public static final String TABLENAME = "GREEN__ORDER_LIST";

    /**
     * Properties of entity Green_OrderList.
     */
    public static class Properties {
        /**
         * Property takes the ordinal, Java type, field name, primary-key flag and column name. The
         * ordinal is the column position readEntity reads relative to offset, and it is one less
         * than the bind index used in bindValues.
         */
        public static final Property User_id = new Property(0, String.class, "user_id", true, "USER_ID");
        public static final Property OrderList_content = new Property(1, String.class, "orderList_content", false, "ORDER_LIST_CONTENT");
    }

    public Green_OrderListDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public Green_OrderListDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes "CREATE TABLE IF NOT EXISTS 'GREEN__ORDER_LIST'
        // (...)", so calling it on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // USER_ID is NOT NULL. An entity whose user_id is null leaves parameter 1 unbound, which
        // is NULL, so SQLite rejects that insert.
        db.execSQL("CREATE TABLE " + constraint + "'GREEN__ORDER_LIST' (" + //
                "'USER_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: user_id
                "'ORDER_LIST_CONTENT' TEXT);"); // 1: orderList_content
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GREEN__ORDER_LIST'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Green_OrderList entity) {
        // Null fields are skipped below rather than bound. Without this clear, a reused compiled
        // statement would keep the previous entity's value in that slot.
        stmt.clearBindings();
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(1, user_id);
        }
 
        String orderList_content = entity.getOrderList_content();
        if (orderList_content != null) {
            stmt.bindString(2, orderList_content);
        }
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(DatabaseStatement stmt, Green_OrderList entity) {
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column. Adding offset lets this entity's columns start at any
        // position in the cursor row; SQL NULL becomes Java null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Green_OrderList readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order, first user_id and then orderList_content. SQL
        // NULL maps to null, not to an empty string.
        Green_OrderList entity = new Green_OrderList( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // user_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // orderList_content
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Green_OrderList entity, int offset) {
        // Overwrites both fields of an existing instance in place, including the key, so
        // afterwards it mirrors the row.
        entity.setUser_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setOrderList_content(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Green_OrderList entity, long rowId) {
        // rowId is ignored because the key is the text user_id, not the SQLite row number, so the
        // entity's own value is returned unchanged.
        return entity.getUser_id();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Green_OrderList entity) {
        // A null entity yields a null key instead of a NullPointerException, and hasKey depends on
        // that.
        if(entity != null) {
            return entity.getUser_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    

    @Override
    protected boolean hasKey(Green_OrderList entity) {
        // True exactly when user_id is non-null.
        return getKey(entity) != null;
    }
}
