/*
 * Maps ZTCHomeDBCacheData objects to rows of the ZTCHOME_DBCACHE_DATA SQLite table. Each row holds
 * a user id, a data type, a product id, an order number, a year and month, begin and end strings,
 * and a JSON content string. AbstractDao drives the calls: bindValues writes an entity into an
 * insert or update statement, readKey and the readEntity overloads read a row back, and
 * updateKeyAfterInsert stores the generated row id. These methods and the CREATE TABLE statement
 * share one column order, so a column change must touch each of them.
 */
package com.ixleria.android.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import com.ixleria.android.model.entry.ZTCHomeDBCacheData;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ZTCHOME_DBCACHE_DATA" (entity ZTCHomeDBCacheData), in the form greenDAO 3 generates.
 */
public class ZTCHomeDBCacheDataDao extends AbstractDao<ZTCHomeDBCacheData, Long> {

    /**
     * The SQL strings below repeat this name in quotes instead of using the constant.
     */
    public static final String TABLENAME = "ZTCHOME_DBCACHE_DATA";

    /**
     * Properties of entity ZTCHomeDBCacheData: for QueryBuilder and column names.
     */
    public static class Properties {
        /**
         * These constants carry a "Property" suffix and are what query conditions refer to. Their
         * first argument is the column index shared by bindValues (index plus one) and readEntity
         * (offset plus index).
         */
        public final static Property idProperty = new Property(0, Long.class, "id", true, "_id");
        public final static Property userIdProperty = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property dataTypeProperty = new Property(2, int.class, "dataType", false, "DATA_TYPE");
        public final static Property productIdProperty = new Property(3, long.class, "productId", false, "PRODUCT_ID");
        public final static Property orderNoProperty = new Property(4, String.class, "orderNo", false, "ORDER_NO");
        /**
         * year and month are stored as separate INTEGER NOT NULL columns, not as one date value.
         */
        public final static Property yearProperty = new Property(5, int.class, "year", false, "YEAR");
        public final static Property monthProperty = new Property(6, int.class, "month", false, "MONTH");
        public final static Property beginDataProperty = new Property(7, String.class, "beginData", false, "BEGIN_DATA");
        public final static Property endDataProperty = new Property(8, String.class, "endData", false, "END_DATA");
        /**
         * The JSON text is stored as plain TEXT, and this class neither parses nor checks it.
         */
        public final static Property contentJsonProperty = new Property(9, String.class, "contentJson", false, "CONTENT_JSON");
    }

    public ZTCHomeDBCacheDataDao(DaoConfig config) {
        super(config);
    }

    public ZTCHomeDBCacheDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, an existing table is left as it is and no error is raised.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The NOT NULL columns match the primitive fields (dataType, productId, year, month), and
        // all String fields are nullable TEXT. SQLite assigns _id through AUTOINCREMENT when it is
        // not bound.
        db.execSQL("CREATE TABLE " + constraint + "\"ZTCHOME_DBCACHE_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"USER_ID\" TEXT ,\"DATA_TYPE\" INTEGER NOT NULL ,\"PRODUCT_ID\" INTEGER NOT NULL ,\"ORDER_NO\" TEXT ,\"YEAR\" INTEGER NOT NULL ,\"MONTH\" INTEGER NOT NULL ,\"BEGIN_DATA\" TEXT ,\"END_DATA\" TEXT ,\"CONTENT_JSON\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false, the statement fails if the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ZTCHOME_DBCACHE_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ZTCHomeDBCacheData entity) {
        // Clearing first means any nullable value skipped below is stored as NULL, not as a value
        // left over from the previous entity bound to this statement.
        stmt.clearBindings();
        Long id = entity.getId();
        // An unbound id becomes NULL, so an insert gets a fresh AUTOINCREMENT key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        // These are int and long fields, so they are always bound; a value of zero is stored as 0,
        // never as NULL.
        stmt.bindLong(3, entity.getDataType());
        stmt.bindLong(4, entity.getProductId());
        String orderNo = entity.getOrderNo();
        if (orderNo != null) {
            stmt.bindString(5, orderNo);
        }
        stmt.bindLong(6, entity.getYear());
        stmt.bindLong(7, entity.getMonth());
        // beginData, endData and contentJson are each optional, and each one that is null is
        // skipped and so stored as NULL.
        String beginData = entity.getBeginData();
        if (beginData != null) {
            stmt.bindString(8, beginData);
        }
        String endData = entity.getEndData();
        if (endData != null) {
            stmt.bindString(9, endData);
        }
        String contentJson = entity.getContentJson();
        if (contentJson != null) {
            stmt.bindString(10, contentJson);
        }
    }

    /**
     * This duplicates the DatabaseStatement overload for a plain Android SQLiteStatement; both
     * must keep the same indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ZTCHomeDBCacheData entity) {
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
        stmt.bindLong(4, entity.getProductId());
        String orderNo = entity.getOrderNo();
        if (orderNo != null) {
            stmt.bindString(5, orderNo);
        }
        stmt.bindLong(6, entity.getYear());
        stmt.bindLong(7, entity.getMonth());
        String beginData = entity.getBeginData();
        if (beginData != null) {
            stmt.bindString(8, beginData);
        }
        String endData = entity.getEndData();
        if (endData != null) {
            stmt.bindString(9, endData);
        }
        String contentJson = entity.getContentJson();
        if (contentJson != null) {
            stmt.bindString(10, contentJson);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, and a NULL there gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ZTCHomeDBCacheData readEntity(Cursor cursor, int offset) {
        // Arguments are read at offset plus the Property index. With offset 0, for example,
        // dataType comes from column 2 and contentJson from column 9. The String columns are
        // checked for NULL, while the NOT NULL integer columns are read directly.
        ZTCHomeDBCacheData entity = new ZTCHomeDBCacheData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.getInt(offset + 2), // dataType
            cursor.getLong(offset + 3), // productId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // orderNo
            cursor.getInt(offset + 5), // year
            cursor.getInt(offset + 6), // month
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // beginData
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // endData
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // contentJson
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ZTCHomeDBCacheData entity, int offset) {
        // This refreshes an existing instance field by field, in the same order as the
        // constructor, and it overwrites the id as well.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDataType(cursor.getInt(offset + 2));
        entity.setProductId(cursor.getLong(offset + 3));
        entity.setOrderNo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setYear(cursor.getInt(offset + 5));
        entity.setMonth(cursor.getInt(offset + 6));
        entity.setBeginData(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEndData(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setContentJson(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    @Override
    protected final Long updateKeyAfterInsert(ZTCHomeDBCacheData entity, long rowId) {
        // The entity takes the row id SQLite produced, so hasKey becomes true and later updates
        // target this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ZTCHomeDBCacheData entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ZTCHomeDBCacheData entity) {
        // The entity must be non-null here; a null id means the entity has not been stored yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows readEntity(cursor, entity, offset) to be used for refreshing an
        // instance in place.
        return true;
    }

}
