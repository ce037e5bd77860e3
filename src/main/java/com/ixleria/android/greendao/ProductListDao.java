/*
 * Maps ProductList objects to the PRODUCT_LIST table for greenDAO's AbstractDao, with no primary
 * key (key type Void). Two fields hold model objects that are stored as TEXT. The DAO keeps one
 * SharkModelConvert and one IxleriaModelConvert, calling convertToDatabaseValue when binding and
 * convertToEntityProperty when reading a cursor. The other fields are plain strings and an int
 * type. Because hasKey returns false, save inserts each time, and the key methods give callers
 * nothing to look a row up by.
 */
package com.ixleria.android.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import com.ixleria.android.model.IxleriaModel;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.model.convert.IxleriaModelConvert;
import com.ixleria.android.model.convert.SharkModelConvert;
import com.ixleria.android.model.entry.ProductList;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PRODUCT_LIST" (entity ProductList), in the form greenDAO 3 generates.
 */
public class ProductListDao extends AbstractDao<ProductList, Void> {

    public static final String TABLENAME = "PRODUCT_LIST";

    /**
     * Properties of entity ProductList: for QueryBuilder and column names.
     */
    public static class Properties {
        /**
         * Ordinals fix the cursor columns (offset + ordinal) and the bind positions (ordinal + 1);
         * SharkModel and IxleriaModel are declared as String because their columns hold the
         * converted text.
         */
        public final static Property UserId = new Property(0, String.class, "userId", false, "USER_ID");
        public final static Property UserProductId = new Property(1, String.class, "userProductId", false, "USER_PRODUCT_ID");
        public final static Property SharkModel = new Property(2, String.class, "sharkModel", false, "SHARK_MODEL");
        public final static Property IxleriaModel = new Property(3, String.class, "ixleriaModel", false, "IXLERIA_MODEL");
        public final static Property Type = new Property(4, int.class, "type", false, "TYPE");
    }

    /**
     * The converters are created once per DAO and shared by both bindValues overloads and both
     * readEntity methods.
     */
    private final IxleriaModelConvert ixleriaModelConvert = new IxleriaModelConvert();
    private final SharkModelConvert sharkModelConvert = new SharkModelConvert();

    public ProductListDao(DaoConfig config) {
        super(config);
    }

    public ProductListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only TYPE is NOT NULL; the other four columns may be NULL, which readEntity maps back to
        // null.
        db.execSQL("CREATE TABLE " + constraint + "\"PRODUCT_LIST\" (" + //
                "\"USER_ID\" TEXT ,\"USER_PRODUCT_ID\" TEXT ,\"SHARK_MODEL\" TEXT ,\"IXLERIA_MODEL\" TEXT ,\"TYPE\" INTEGER NOT NULL);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRODUCT_LIST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ProductList entity) {
        // Clearing first means any null field that is skipped binds as NULL, not as the prior
        // entity's value.
        stmt.clearBindings();
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }
        String userProductId = entity.getUserProductId();
        if (userProductId != null) {
            stmt.bindString(2, userProductId);
        }
        SharkModel sharkModel = entity.getSharkModel();
        // A null model is never passed to the converter; the column simply stays NULL.
        if (sharkModel != null) {
            stmt.bindString(3, sharkModelConvert.convertToDatabaseValue(sharkModel));
        }
        IxleriaModel ixleriaModel = entity.getIxleriaModel();
        if (ixleriaModel != null) {
            stmt.bindString(4, ixleriaModelConvert.convertToDatabaseValue(ixleriaModel));
        }
        // type is an int widened to long.
        stmt.bindLong(5, entity.getType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ProductList entity) {
        // Same steps as the DatabaseStatement overload; both must change together.
        stmt.clearBindings();
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }
        String userProductId = entity.getUserProductId();
        if (userProductId != null) {
            stmt.bindString(2, userProductId);
        }
        SharkModel sharkModel = entity.getSharkModel();
        if (sharkModel != null) {
            stmt.bindString(3, sharkModelConvert.convertToDatabaseValue(sharkModel));
        }
        IxleriaModel ixleriaModel = entity.getIxleriaModel();
        if (ixleriaModel != null) {
            stmt.bindString(4, ixleriaModelConvert.convertToDatabaseValue(ixleriaModel));
        }
        stmt.bindLong(5, entity.getType());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // With no key column there is nothing to read.
        return null;
    }

    @Override
    public ProductList readEntity(Cursor cursor, int offset) {
        // A NULL model column yields null without calling the converter, and non-null text is
        // turned back into a model object; with offset 2, sharkModel comes from column 4 and type
        // from column 6.
        ProductList entity = new ProductList( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userProductId
            cursor.isNull(offset + 2) ? null : sharkModelConvert.convertToEntityProperty(cursor.getString(offset + 2)), // sharkModel
            cursor.isNull(offset + 3) ? null : ixleriaModelConvert.convertToEntityProperty(cursor.getString(offset + 3)), // ixleriaModel
            cursor.getInt(offset + 4) // type
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ProductList entity, int offset) {
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserProductId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Applies the same conversions as the constructor form, writing into an existing instance.
        entity.setSharkModel(cursor.isNull(offset + 2) ? null : sharkModelConvert.convertToEntityProperty(cursor.getString(offset + 2)));
        entity.setIxleriaModel(cursor.isNull(offset + 3) ? null : ixleriaModelConvert.convertToEntityProperty(cursor.getString(offset + 3)));
        entity.setType(cursor.getInt(offset + 4));
    }

    /**
     * The row id returned by the insert is dropped, as the entity has no key field to take it.
     */
    @Override
    protected final Void updateKeyAfterInsert(ProductList entity, long rowId) {
        // no key
        return null;
    }

    @Override
    public Void getKey(ProductList entity) {
        return null;
    }

    @Override
    public boolean hasKey(ProductList entity) {
        // Always false, so save never chooses update for this entity.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
