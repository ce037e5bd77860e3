/*
 * Maps Cartlist entities to the single-column CARTLIST table through greenDAO's AbstractDao. Every
 * operation deals only with the nullable Long _id. It is bound on insert, read back from column
 * offset+0 and filled in from the rowid after an insert.
 */
package com.ixleria.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CARTLIST".
 */
public class CartlistDao extends AbstractDao<Cartlist, Long> {

    /**
     * Referenced by callers, while the SQL in createTable and dropTable spells out the same name
     * literally.
     */
    public static final String TABLENAME = "CARTLIST";

    /**
     * Properties of entity Cartlist.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Declares _id as ordinal 0 and as the primary key, which is the entity's only column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public CartlistDao(DaoConfig config) {
        super(config);
    }

    public CartlistDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Selects the IF NOT EXISTS form, so creating a table that already exists becomes a no-op
        // instead of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CARTLIST\" (" + //
                "\"_id\" INTEGER PRIMARY KEY);"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, the drop fails when CARTLIST is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CARTLIST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Cartlist entity) {
        // Clears parameters left by the previous entity bound to this statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // With no id set, NULL is inserted and SQLite assigns the next rowid to the INTEGER
        // PRIMARY KEY.
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Cartlist entity) {
        // Adapts the SQLiteStatement overload to the DatabaseStatement one, so the binding logic
        // exists once.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL column yields a null Long, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Cartlist readEntity(Cursor cursor, int offset) {
        Cartlist entity = new Cartlist();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Cartlist entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }

    @Override
    protected final Long updateKeyAfterInsert(Cartlist entity, long rowId) {
        // Copies the generated rowid onto the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Cartlist entity) {
        // Tolerates a null entity, unlike hasKey below, which dereferences it.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Cartlist entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO to issue updates for Cartlist rows.
        return true;
    }

}
