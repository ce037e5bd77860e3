/*
 * Maps Green_ReceiveAddress objects to GREEN__RECEIVE_ADDRESS for greenDAO's AbstractDao, with a
 * Long key. createTable and dropTable manage the schema. bindValues writes the ten fields to
 * statement parameters 1 through 10, and readKey and both readEntity methods read columns offset
 * through offset+9. RECEIVE_ID is INTEGER PRIMARY KEY, which in SQLite names the rowid, so an
 * insert with a null key gets a row number assigned, and updateKeyAfterInsert copies it into the
 * entity. The Boolean _default travels as 1 or 0 in an INTEGER column.
 */
package com.ixleria.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "GREEN__RECEIVE_ADDRESS".
*/
public class Green_ReceiveAddressDao extends AbstractDao<Green_ReceiveAddress, Long> {

    public static final String TABLENAME = "GREEN__RECEIVE_ADDRESS";

    /**
     * Properties of entity Green_ReceiveAddress.
     */
    public static class Properties {
        /**
         * Each ordinal is the column position relative to offset and one less than the bind index
         * in bindValues. Only Receive_id carries the primary-key flag.
         */
        public static final Property Receive_id = new Property(0, Long.class, "receive_id", true, "RECEIVE_ID");
        public static final Property User_id = new Property(1, Long.class, "user_id", false, "USER_ID");
        public static final Property Receive_name = new Property(2, String.class, "receive_name", false, "RECEIVE_NAME");
        public static final Property Receive_phone = new Property(3, String.class, "receive_phone", false, "RECEIVE_PHONE");
        public static final Property Receive_province = new Property(4, String.class, "receive_province", false, "RECEIVE_PROVINCE");
        public static final Property Receive_city = new Property(5, String.class, "receive_city", false, "RECEIVE_CITY");
        public static final Property Receive_region = new Property(6, String.class, "receive_region", false, "RECEIVE_REGION");
        public static final Property Receive_address = new Property(7, String.class, "receive_address", false, "RECEIVE_ADDRESS");
        public static final Property Zip_code = new Property(8, String.class, "zip_code", false, "ZIP_CODE");
        /**
         * A Boolean property backed by an INTEGER column; bindValues and readEntity do the
         * conversion.
         */
        public static final Property _default = new Property(9, Boolean.class, "_default", false, "_DEFAULT");
    }

    public Green_ReceiveAddressDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public Green_ReceiveAddressDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL starts "CREATE TABLE IF NOT EXISTS
        // 'GREEN__RECEIVE_ADDRESS'", so repeating the call on an existing table does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column is declared NOT NULL, so every field may be stored as NULL. RECEIVE_ID INTEGER
        // PRIMARY KEY aliases the SQLite rowid, so a NULL key on insert receives a new row number.
        db.execSQL("CREATE TABLE " + constraint + "'GREEN__RECEIVE_ADDRESS' (" + //
                "'RECEIVE_ID' INTEGER PRIMARY KEY ," + // 0: receive_id
                "'USER_ID' INTEGER," + // 1: user_id
                "'RECEIVE_NAME' TEXT," + // 2: receive_name
                "'RECEIVE_PHONE' TEXT," + // 3: receive_phone
                "'RECEIVE_PROVINCE' TEXT," + // 4: receive_province
                "'RECEIVE_CITY' TEXT," + // 5: receive_city
                "'RECEIVE_REGION' TEXT," + // 6: receive_region
                "'RECEIVE_ADDRESS' TEXT," + // 7: receive_address
                "'ZIP_CODE' TEXT," + // 8: zip_code
                "'_DEFAULT' INTEGER);"); // 9: _default
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error instead of doing
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GREEN__RECEIVE_ADDRESS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Green_ReceiveAddress entity) {
        // Every field below is skipped when null. Clearing first stops a reused compiled statement
        // from keeping the previous entity's value in those slots.
        stmt.clearBindings();
 
        Long receive_id = entity.getReceive_id();
        if (receive_id != null) {
            // A null receive_id is left unbound, which is NULL, and that lets SQLite choose the
            // key on insert.
            stmt.bindLong(1, receive_id);
        }
 
        Long user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindLong(2, user_id);
        }
 
        String receive_name = entity.getReceive_name();
        if (receive_name != null) {
            stmt.bindString(3, receive_name);
        }
 
        String receive_phone = entity.getReceive_phone();
        if (receive_phone != null) {
            stmt.bindString(4, receive_phone);
        }
 
        String receive_province = entity.getReceive_province();
        if (receive_province != null) {
            stmt.bindString(5, receive_province);
        }
 
        String receive_city = entity.getReceive_city();
        if (receive_city != null) {
            stmt.bindString(6, receive_city);
        }
 
        String receive_region = entity.getReceive_region();
        if (receive_region != null) {
            stmt.bindString(7, receive_region);
        }
 
        String receive_address = entity.getReceive_address();
        if (receive_address != null) {
            stmt.bindString(8, receive_address);
        }
 
        String zip_code = entity.getZip_code();
        if (zip_code != null) {
            stmt.bindString(9, zip_code);
        }
 
        Boolean _default = entity.get_default();
        if (_default != null) {
            // Boolean.TRUE binds 1 and Boolean.FALSE binds 0; a null _default stays unbound and is
            // stored as NULL.
            stmt.bindLong(10, _default ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(DatabaseStatement stmt, Green_ReceiveAddress entity) {
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns; a NULL there gives null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Green_ReceiveAddress readEntity(Cursor cursor, int offset) {
        // Arguments follow the Properties ordinals 0 through 9. For example, a row whose _DEFAULT
        // holds 1 yields _default true, and NULL yields null.
        Green_ReceiveAddress entity = new Green_ReceiveAddress( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // receive_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // user_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // receive_name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // receive_phone
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // receive_province
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // receive_city
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // receive_region
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // receive_address
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // zip_code
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0 // _default
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Green_ReceiveAddress entity, int offset) {
        // Refreshes an existing instance in place, key included, using the same conversions as the
        // constructing readEntity.
        entity.setReceive_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setReceive_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setReceive_phone(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setReceive_province(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setReceive_city(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setReceive_region(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setReceive_address(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setZip_code(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // getShort != 0 means any nonzero stored value reads as true, not only 1; NULL stays null.
        entity.set_default(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Green_ReceiveAddress entity, long rowId) {
        // Copies the SQLite row number into the entity. For example, an insert that returns rowId
        // 7 leaves getReceive_id() returning 7, because RECEIVE_ID is the rowid.
        entity.setReceive_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Green_ReceiveAddress entity) {
        // A null entity yields a null key instead of a NullPointerException; hasKey depends on
        // this.
        if(entity != null) {
            return entity.getReceive_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Reports that stored rows of this type may be changed through the DAO's update path.
        return true;
    }
    

    @Override
    protected boolean hasKey(Green_ReceiveAddress entity) {
        // False for a new address whose receive_id is still null, so its key comes from SQLite
        // when it is inserted.
        return getKey(entity) != null;
    }
}
