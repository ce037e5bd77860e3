/*
 * Maps IxleriaVideoPlayRecord objects to the IXLERIA_VIDEO_PLAY_RECORD table, with _id as an
 * autoincrement primary key followed by SID, CU_ID, ACCOUNT_ID and RECORD_ID. Two bindValues
 * overloads write the five columns in the same one-based order, one against SQLiteStatement and
 * one against the base class's statement type. readKey and both readEntity forms read the columns
 * back at offset plus 0 to 4. After an insert the new row id is copied into the entity, while
 * getKey always returns null, so no key is taken from entity instances.
 */
package com.ixleria.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixleria.android.model.IxleriaVideoPlayRecord;

import org.greenrobot.greendao.a.d;
import org.greenrobot.greendao.a_2;

/** 
 * DAO for table "IXLERIA_VIDEO_PLAY_RECORD".
*/
public class IxleriaVideoPlayRecordDao extends a_2<IxleriaVideoPlayRecord, Long> {

    public static final String TABLENAME = "IXLERIA_VIDEO_PLAY_RECORD";


    public IxleriaVideoPlayRecordDao(org.greenrobot.greendao.b.a_2 config) {
        super(config);
    }
    
    public IxleriaVideoPlayRecordDao(org.greenrobot.greendao.b.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.a.a_2 db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id means SQLite picks a new id when a row is inserted with a NULL id
        // and does not reuse ids of deleted rows; CU_ID is the only NOT NULL column.
        db.a("CREATE TABLE " + constraint + "\"IXLERIA_VIDEO_PLAY_RECORD\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SID\" TEXT," + // 1: sid
                "\"CU_ID\" INTEGER NOT NULL ," + // 2: cu_id
                "\"ACCOUNT_ID\" TEXT," + // 3: account_id
                "\"RECORD_ID\" TEXT);"); // 4: recordId
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.a.a_2 db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IXLERIA_VIDEO_PLAY_RECORD\"";
        db.a(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(d stmt, IxleriaVideoPlayRecord entity) {
        // Writes the same five positions as the SQLiteStatement overload below, in the same order
        // and with the same null checks, so the two must change together when columns change.
        stmt.d();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.a(1, id);
        }
 
        String sid = entity.getSid();
        if (sid != null) {
            stmt.a(2, sid);
        }
        stmt.a(3, entity.getCu_id());
 
        String account_id = entity.getAccount_id();
        if (account_id != null) {
            stmt.a(4, account_id);
        }
 
        String recordId = entity.getRecordId();
        if (recordId != null) {
            stmt.a(5, recordId);
        }
    }

    /** Binds all columns, including the id when the entity has one. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, IxleriaVideoPlayRecord entity) {
        // Cleared first so that fields skipped as null go in as NULL rather than as a value left
        // from the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves position 1 unbound, which lets AUTOINCREMENT assign the id on
            // insert.
            stmt.bindLong(1, id);
        }
 
        String sid = entity.getSid();
        if (sid != null) {
            stmt.bindString(2, sid);
        }
        // cu_id is a primitive and CU_ID is NOT NULL, so it is always bound without a null check.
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
    public Long readKey(Cursor cursor, int offset) {
        // _id is the first column of the entity's block, hence offset plus 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public IxleriaVideoPlayRecord readEntity(Cursor cursor, int offset) {
        // Column 0 (_id) is not passed in, so the id is set from the row afterwards.
        IxleriaVideoPlayRecord entity = new IxleriaVideoPlayRecord(
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sid
            cursor.getLong(offset + 2), // cu_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // account_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // recordId
        );
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, IxleriaVideoPlayRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // cu_id is read without an isNull check, so a NULL would come back as 0, though the schema
        // forbids NULL there.
        entity.setCu_id(cursor.getLong(offset + 2));
        entity.setAccount_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRecordId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(IxleriaVideoPlayRecord entity, long rowId) {
        // The new rowid is written back into the entity and returned.
        entity.setId(rowId);
        return rowId;
    }
    
    /** The entity key is not tracked, so no key is reported. */
    @Override
    public Long getKey(IxleriaVideoPlayRecord entity) {
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true allows rows of this table to be updated in place.
        return true;
    }
    

}
