/*
 * Stores ShoppingCart objects as rows of the SHOPPING_CART table, where all six fields are TEXT
 * columns and the product id is the primary key. createTable and dropTable manage the schema.
 * AbstractDao calls bindValues to copy an entity into an insert or update statement, and calls
 * readKey and readEntity to turn cursor rows back into keys and objects. Property ordinal i is
 * column i in the row and bind position i+1 in the statement, so those three places must change
 * together. The key is always the product id, never the SQLite row id.
 */
package com.ixleria.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.io.Serializable;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "SHOPPING_CART".
*/
public class ShoppingCartDao extends AbstractDao<ShoppingCart, String> implements Serializable{

    /**
     * Table name that matches the literal used in the CREATE and DROP statements below.
     */
    public static final String TABLENAME = "SHOPPING_CART";

    /**
     * Properties of entity ShoppingCart.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinals 0 to 5 give the column order that readEntity expects and the bind positions
         * minus one. Only Product_id is flagged as the primary key.
         */
        public final static Property Product_id = new Property(0, String.class, "product_id", true, "PRODUCT_ID");
        public final static Property User_id = new Property(1, String.class, "user_id", false, "USER_ID");
        public final static Property Product_name = new Property(2, String.class, "product_name", false, "PRODUCT_NAME");
        public final static Property Product_icon = new Property(3, String.class, "product_icon", false, "PRODUCT_ICON");
        public final static Property Product_price = new Property(4, String.class, "product_price", false, "PRODUCT_PRICE");
        public final static Property Product_version_id = new Property(5, String.class, "product_version_id", false, "PRODUCT_VERSION_ID");
    }


    public ShoppingCartDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the session on to AbstractDao as well, unlike the one-argument constructor.
     */
    public ShoppingCartDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left untouched and no error is raised.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // PRODUCT_ID is the only key, so a second row with the same product id conflicts whatever
        // its USER_ID is.
        db.execSQL("CREATE TABLE " + constraint + "'SHOPPING_CART' (" +
                "'PRODUCT_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: product_id
                "'USER_ID' TEXT," + // 1: user_id
                "'PRODUCT_NAME' TEXT," + // 2: product_name
                "'PRODUCT_ICON' TEXT," + // 3: product_icon
                "'PRODUCT_PRICE' TEXT," + // 4: product_price
                "'PRODUCT_VERSION_ID' TEXT);"); // 5: product_version_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SHOPPING_CART'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ShoppingCart entity) {
        // Clearing first means a null field leaves its parameter as SQL NULL instead of a value
        // kept from the previous entity bound to this reused statement.
        stmt.clearBindings();
 
        String product_id = entity.getProduct_id();
        if (product_id != null) {
            // Bind positions are 1-based, so product_id at ordinal 0 binds at position 1.
            stmt.bindString(1, product_id);
        }
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(2, user_id);
        }
 
        String product_name = entity.getProduct_name();
        if (product_name != null) {
            stmt.bindString(3, product_name);
        }
 
        String product_icon = entity.getProduct_icon();
        if (product_icon != null) {
            stmt.bindString(4, product_icon);
        }
 
        String product_price = entity.getProduct_price();
        if (product_price != null) {
            stmt.bindString(5, product_price);
        }
 
        String product_version_id = entity.getProduct_version_id();
        if (product_version_id != null) {
            stmt.bindString(6, product_version_id);
        }
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, ShoppingCart entity) {
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, read at the offset. A NULL column yields
        // a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ShoppingCart readEntity(Cursor cursor, int offset) {
        // The offset lets this entity's columns start partway through a row. With offset 3,
        // product_id is read from column 3 and product_version_id from column 8.
        ShoppingCart entity = new ShoppingCart(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // product_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // user_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // product_name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // product_icon
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // product_price
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // product_version_id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ShoppingCart entity, int offset) {
        // Overwrites every field of an existing instance, including setting fields to null for
        // NULL columns.
        entity.setProduct_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUser_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProduct_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProduct_icon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setProduct_price(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setProduct_version_id(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(ShoppingCart entity, long rowId) {
        // The primary key is the text product id the entity already carries, so the SQLite rowId
        // is ignored.
        return entity.getProduct_id();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ShoppingCart entity) {
        // A null entity has no key, and this returns null instead of throwing.
        if(entity != null) {
            return entity.getProduct_id();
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
    protected boolean hasKey(ShoppingCart entity) {
        // An entity whose product id is null counts as having no key.
        return getKey(entity) != null;
    }
}
