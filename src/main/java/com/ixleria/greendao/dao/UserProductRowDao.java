/*
 * Base DAO for tables that start with _id, USER_ID and PRODUCT_ID and are keyed by a nullable Long
 * id. createTable and dropTable take the table name from the subclass. bindValues handles the
 * three shared columns at parameters 1 to 3, and readEntity handles them at offsets 0 to 2. A
 * subclass with more columns overrides both and continues after those positions.
 * updateKeyAfterInsert stores SQLite's new rowid in the entity's id.
 */
package com.ixleria.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The DAO of a table of UserProductRow rows (_id, USER_ID, PRODUCT_ID, then any columns that a
 * table's DAO binds and reads after them): each table's DAO names its table and keeps its
 * Properties.
 */
public abstract class UserProductRowDao<T extends UserProductRow> extends AbstractDao<T, Long> {

    public UserProductRowDao(DaoConfig config) {
        super(config);
    }

    public UserProductRowDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    protected static void createTable(Database db, boolean ifNotExists, String tablename) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The table name is wrapped in double quotes, so SQLite treats it as an identifier even if
        // it is a reserved word.
        db.execSQL("CREATE TABLE " + constraint + "\"" + tablename + "\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" TEXT ," + // 1: user_id
                "\"PRODUCT_ID\" INTEGER NOT NULL);"); // 2: product_id
    }

    /** Drops the underlying database table. */
    protected static void dropTable(Database db, boolean ifExists, String tablename) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + tablename + "\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, T entity) {
        // Clears old values so that a null id or user_id binds as NULL instead of the previous
        // entity's value. A NULL id lets SQLite choose the rowid.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(2, user_id);
        }
        stmt.bindLong(3, entity.getProduct_id());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, T entity) {
        // Final, so both statement types go through the overridable DatabaseStatement bindValues,
        // where subclasses add their columns.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public void readEntity(Cursor cursor, T entity, int offset) {
        // Columns are read at offset plus their position, so with offset 0, _id is index 0 and
        // PRODUCT_ID is index 2. PRODUCT_ID is NOT NULL and needs no isNull check.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProduct_id(cursor.getLong(offset + 2));
     }

    @Override
    protected final Long updateKeyAfterInsert(T entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(T entity) {
        // A null entity gives a null key, whereas hasKey below expects a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(T entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
