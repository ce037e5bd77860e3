/*
 * Maps AppTime entities to the single-column APP_TIME table through greenDAO's AbstractDao. The
 * table holds only an INTEGER PRIMARY KEY _id, so binding, reading and key handling all revolve
 * around that one nullable Long. After an insert, updateKeyAfterInsert writes the generated rowid
 * back onto the entity.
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
 * DAO for table "APP_TIME".
 */
public class AppTimeDao extends AbstractDao<AppTime, Long> {

    /**
     * The same name is written out literally inside the SQL of createTable and dropTable.
     */
    public static final String TABLENAME = "APP_TIME";

    /**
     * Properties of entity AppTime.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag tell greenDAO that _id is both the first column and
         * the entity key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public AppTimeDao(DaoConfig config) {
        super(config);
    }

    public AppTimeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS "APP_TIME" and
        // does nothing when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"APP_TIME\" (" + //
                "\"_id\" INTEGER PRIMARY KEY);"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_TIME\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AppTime entity) {
        // The statement may be reused across entities, so this clears a previous entity's id
        // before new values are bound.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so SQLite receives NULL and gives the INTEGER
        // PRIMARY KEY a new rowid.
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AppTime entity) {
        // Wraps the raw Android statement so that both overloads share the single binding routine
        // above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads column offset+0 and maps SQL NULL to a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AppTime readEntity(Cursor cursor, int offset) {
        AppTime entity = new AppTime();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AppTime entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }

    @Override
    protected final Long updateKeyAfterInsert(AppTime entity, long rowId) {
        // Stores the rowid SQLite assigned, so that later updates and deletes of this same object
        // can find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AppTime entity) {
        // Accepts null and returns null, whereas hasKey calls getId directly and needs a non-null
        // entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AppTime entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO run update statements for this entity.
        return true;
    }

}
