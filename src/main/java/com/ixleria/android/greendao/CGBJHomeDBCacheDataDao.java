/*
 * Maps CGBJHomeDBCacheData objects to rows of the CGBJHOME_DBCACHE_DATA table for greenDAO's
 * AbstractDao, which drives inserts, updates and loads through these overrides. Properties gives
 * each field an ordinal that is also its column position in createTable and its cursor offset in
 * readEntity. The bindValues methods bind the same field at ordinal plus one, because statement
 * parameters count from 1. The _id column is the key: a null id means the row is not stored yet,
 * and updateKeyAfterInsert writes the new row id back into the entity.
 */
package com.ixleria.android.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixleria.android.model.entry.CGBJHomeDBCacheData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CGBJHOME_DBCACHE_DATA".
*/
public class CGBJHomeDBCacheDataDao extends AbstractDao<CGBJHomeDBCacheData, Long> {

    public static final String TABLENAME = "CGBJHOME_DBCACHE_DATA";

    /**
     * Properties of entity CGBJHomeDBCacheData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks this property as the primary key, stored in the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property DataType = new Property(2, int.class, "dataType", false, "DATA_TYPE");
        public final static Property ProductId = new Property(3, Long.class, "productId", false, "PRODUCT_ID");
        public final static Property OrderNo = new Property(4, String.class, "orderNo", false, "ORDER_NO");
        public final static Property Week = new Property(5, int.class, "week", false, "WEEK");
        public final static Property ContentJson = new Property(6, String.class, "contentJson", false, "CONTENT_JSON");
    }


    public CGBJHomeDBCacheDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left alone; false makes the statement fail
        // if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CGBJHOME_DBCACHE_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"DATA_TYPE\" INTEGER NOT NULL ," + // 2: dataType
                "\"PRODUCT_ID\" INTEGER," + // 3: productId
                "\"ORDER_NO\" TEXT," + // 4: orderNo
                "\"WEEK\" INTEGER NOT NULL ," + // 5: week
                "\"CONTENT_JSON\" TEXT);"); // 6: contentJson
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CGBJHOME_DBCACHE_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CGBJHomeDBCacheData entity) {
        // Clearing first means a field skipped below reads as NULL rather than as a value bound
        // for an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        // dataType and week are primitive ints backing NOT NULL columns, so they are bound every
        // time.
        stmt.bindLong(3, entity.getDataType());
 
        Long productId = entity.getProductId();
        if (productId != null) {
            stmt.bindLong(4, productId);
        }
 
        String orderNo = entity.getOrderNo();
        if (orderNo != null) {
            stmt.bindString(5, orderNo);
        }
        stmt.bindLong(6, entity.getWeek());
 
        String contentJson = entity.getContentJson();
        if (contentJson != null) {
            stmt.bindString(7, contentJson);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CGBJHomeDBCacheData entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        stmt.bindLong(3, entity.getDataType());
 
        Long productId = entity.getProductId();
        if (productId != null) {
            stmt.bindLong(4, productId);
        }
 
        String orderNo = entity.getOrderNo();
        if (orderNo != null) {
            stmt.bindString(5, orderNo);
        }
        stmt.bindLong(6, entity.getWeek());
 
        String contentJson = entity.getContentJson();
        if (contentJson != null) {
            stmt.bindString(7, contentJson);
        }
    }

    @Override
    public boolean hasKey(CGBJHomeDBCacheData entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor, so the key sits at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CGBJHomeDBCacheData readEntity(Cursor cursor, int offset) {
        // Nullable columns go through isNull so that SQL NULL becomes a Java null; dataType and
        // week are read directly as ints, matching their NOT NULL columns.
        CGBJHomeDBCacheData entity = new CGBJHomeDBCacheData(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.getInt(offset + 2), // dataType
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // productId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // orderNo
            cursor.getInt(offset + 5), // week
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // contentJson
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CGBJHomeDBCacheData entity, int offset) {
        // Refills an existing entity in place, using the same column order as the constructor path
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDataType(cursor.getInt(offset + 2));
        entity.setProductId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setOrderNo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setWeek(cursor.getInt(offset + 5));
        entity.setContentJson(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CGBJHomeDBCacheData entity, long rowId) {
        // Makes the stored row id the entity's key, so later updates and deletes address the same
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CGBJHomeDBCacheData entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

}
