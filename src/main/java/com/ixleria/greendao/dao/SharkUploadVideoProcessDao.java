/*
 * Maps SharkUploadVideoProcess objects to the one-column SHARK_UPLOAD_VIDEO_PROCESS table, keyed
 * by a nullable Long id. An entity with a null id is inserted with _id left unbound, and SQLite
 * fills in a new rowid. updateKeyAfterInsert then copies that rowid back into the entity, so later
 * updates and deletes through this DAO can find the row.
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
 * DAO for table "SHARK_UPLOAD_VIDEO_PROCESS".
 */
public class SharkUploadVideoProcessDao extends AbstractDao<SharkUploadVideoProcess, Long> {

    public static final String TABLENAME = "SHARK_UPLOAD_VIDEO_PROCESS";

    /**
     * Properties of entity SharkUploadVideoProcess.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public SharkUploadVideoProcessDao(DaoConfig config) {
        super(config);
    }

    public SharkUploadVideoProcessDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A column declared INTEGER PRIMARY KEY is SQLite's rowid alias, which is what lets an
        // insert without an id get one assigned.
        db.execSQL("CREATE TABLE " + constraint + "\"SHARK_UPLOAD_VIDEO_PROCESS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY);"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SHARK_UPLOAD_VIDEO_PROCESS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SharkUploadVideoProcess entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays NULL after clearBindings, and SQLite then picks the next rowid on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SharkUploadVideoProcess entity) {
        // Wraps the plain SQLiteStatement so that both statement types go through the one
        // DatabaseStatement binding above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SharkUploadVideoProcess readEntity(Cursor cursor, int offset) {
        SharkUploadVideoProcess entity = new SharkUploadVideoProcess();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SharkUploadVideoProcess entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }

    @Override
    protected final Long updateKeyAfterInsert(SharkUploadVideoProcess entity, long rowId) {
        // For example, an insert that produced rowid 7 sets the entity's id to 7 and returns 7 as
        // its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SharkUploadVideoProcess entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SharkUploadVideoProcess entity) {
        // Expects a non-null entity. Returns true only once an id is set, either by the caller or
        // by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
