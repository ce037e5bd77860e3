/*
 * Maps IxleriaVideoPlayRecord objects to a five-column SQLite table through the greenDAO
 * AbstractDao hooks. bindValues writes each field to the statement slot one past its Properties
 * ordinal, and readEntity reads it back from the cursor at that ordinal plus an offset.
 * updateKeyAfterInsert copies the generated row id into the entity, and createTable and dropTable
 * manage the schema. Unlike IxleriaNodeDao, it keeps no session reference and does not override
 * attachEntity.
 */
package com.ixleria.android.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixleria.android.model.entry.IxleriaVideoPlayRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "IXLERIA_VIDEO_PLAY_RECORD".
*/
public class IxleriaVideoPlayRecordDao extends AbstractDao<IxleriaVideoPlayRecord, Long> {

    /**
     * Same literal used in createTable and dropTable.
     */
    public static final String TABLENAME = "IXLERIA_VIDEO_PLAY_RECORD";

    /**
     * The session goes only to the base class; no field stores it here.
     */
    public IxleriaVideoPlayRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Properties of entity IxleriaVideoPlayRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is read from cursor offset + n and bound at slot n + 1. Cu_id is the only
         * primitive field; account_id and recordId are strings, unlike their long counterparts in
         * IxleriaNodeDao.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Sid = new Property(1, String.class, "sid", false, "SID");
        public final static Property Cu_id = new Property(2, long.class, "cu_id", false, "CU_ID");
        public final static Property Account_id = new Property(3, String.class, "account_id", false, "ACCOUNT_ID");
        public final static Property RecordId = new Property(4, String.class, "recordId", false, "RECORD_ID");
    }

    @Override
    public boolean hasKey(IxleriaVideoPlayRecord entity) {
        // A null id marks the record as not yet inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, IxleriaVideoPlayRecord entity) {
        // Clearing first leaves skipped null strings bound as SQL NULL rather than values from a
        // previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String sid = entity.getSid();
        if (sid != null) {
            stmt.bindString(2, sid);
        }
        // cu_id is primitive and always bound, matching its NOT NULL column.
        stmt.bindLong(3, entity.getCu_id());
 
        String account_id = entity.getAccount_id();
        if (account_id != null) {
            stmt.bindString(4, account_id);
        }
 
        String recordId = entity.getRecordId();
        if (recordId != null) {
            stmt.bindString(5, recordId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, IxleriaVideoPlayRecord entity) {
        // Native-statement twin of the overload above; keep both binding the same five slots.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String sid = entity.getSid();
        if (sid != null) {
            stmt.bindString(2, sid);
        }
        stmt.bindLong(3, entity.getCu_id());
 
        String account_id = entity.getAccount_id();
        if (account_id != null) {
            stmt.bindString(4, account_id);
        }
 
        String recordId = entity.getRecordId();
        if (recordId != null) {
            stmt.bindString(5, recordId);
        }
    }

    /** @inheritdoc */
    @Override
    public IxleriaVideoPlayRecord readEntity(Cursor cursor, int offset) {
        // With offset 0, id comes from column 0 and recordId from column 4; NULL text columns
        // become null strings.
        IxleriaVideoPlayRecord entity = new IxleriaVideoPlayRecord(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sid
            cursor.getLong(offset + 2), // cu_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // account_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // recordId
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, IxleriaVideoPlayRecord entity, int offset) {
        // Refreshes an existing instance in place using the same column order as the constructor
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCu_id(cursor.getLong(offset + 2));
        entity.setAccount_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRecordId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(IxleriaVideoPlayRecord entity, long rowId) {
        // Stores the AUTOINCREMENT rowid in the entity so later calls treat it as persisted.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(IxleriaVideoPlayRecord entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just the id column at the given offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite never reuse the id of a deleted row, unlike the plain INTEGER
        // PRIMARY KEY used for IXLERIA_NODE.
        db.execSQL("CREATE TABLE " + constraint + "\"IXLERIA_VIDEO_PLAY_RECORD\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SID\" TEXT," + // 1: sid
                "\"CU_ID\" INTEGER NOT NULL ," + // 2: cu_id
                "\"ACCOUNT_ID\" TEXT," + // 3: account_id
                "\"RECORD_ID\" TEXT);"); // 4: recordId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, a missing table causes no error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IXLERIA_VIDEO_PLAY_RECORD\"";
        db.execSQL(sql);
    }

}
