/*
 * Maps StudyRecord_Live objects to rows of the STUDY_RECORD__LIVE SQLite table for greenDAO's
 * AbstractDao, keyed by the nullable Long id in _id. Writes go through bindValues, which fills
 * statement parameters in the column order that createTable declares and Properties lists. Reads
 * go through readKey and the two readEntity methods, which take columns from a cursor offset.
 * After an insert, updateKeyAfterInsert stores the new row id on the entity, so getKey and hasKey
 * then see it. Column order, Properties ordinals, bind indexes and cursor offsets must change
 * together.
 */
package com.ixleria.android.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixleria.android.model.StudyRecord_Live;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "STUDY_RECORD__LIVE".
*/
public class StudyRecord_LiveDao extends org.greenrobot.greendao.AbstractDao<StudyRecord_Live, Long> {

    public static final String TABLENAME = "STUDY_RECORD__LIVE";

    /**
     * Properties of entity StudyRecord_Live.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 must match the cursor position used by readKey. The true flag marks the
         * primary key, which is stored under the column name "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property UserProductId = new Property(2, long.class, "userProductId", false, "USER_PRODUCT_ID");
        public final static Property LiveId = new Property(3, int.class, "liveId", false, "LIVE_ID");
        public final static Property Process = new Property(4, String.class, "process", false, "PROCESS");
    }


    public StudyRecord_LiveDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id means SQLite never reuses the id of a deleted row. USER_ID and
        // PROCESS are the only nullable columns, which matches the null checks in bindValues and
        // readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"STUDY_RECORD__LIVE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"USER_PRODUCT_ID\" INTEGER NOT NULL ," + // 2: userProductId
                "\"LIVE_ID\" INTEGER NOT NULL ," + // 3: liveId
                "\"PROCESS\" TEXT);"); // 4: process
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STUDY_RECORD__LIVE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, StudyRecord_Live entity) {
        // The statement is reused across entities and null fields are skipped below. Without
        // clearing, a null userId would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        // Parameter index is the Properties ordinal plus one, because SQLite parameters start at
        // 1; for example, Process has ordinal 4 and is bound at 5. A null id leaves parameter 1
        // NULL, so SQLite assigns the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        stmt.bindLong(3, entity.getUserProductId());
        stmt.bindLong(4, entity.getLiveId());
 
        String process = entity.getProcess();
        if (process != null) {
            stmt.bindString(5, process);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, StudyRecord_Live entity) {
        // This overload binds a raw Android SQLiteStatement with the same bindings as the
        // DatabaseStatement overload, and the two must stay identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        stmt.bindLong(3, entity.getUserProductId());
        stmt.bindLong(4, entity.getLiveId());
 
        String process = entity.getProcess();
        if (process != null) {
            stmt.bindString(5, process);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column. With offset 3, id comes from
        // column 3 and process from column 7.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public StudyRecord_Live readEntity(Cursor cursor, int offset) {
        // Primitive columns are read without null checks because createTable declares them NOT
        // NULL.
        StudyRecord_Live entity = new StudyRecord_Live(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.getLong(offset + 2), // userProductId
            cursor.getInt(offset + 3), // liveId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // process
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, StudyRecord_Live entity, int offset) {
        // Overwrites an existing instance in place, using the same columns and null rules as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserProductId(cursor.getLong(offset + 2));
        entity.setLiveId(cursor.getInt(offset + 3));
        entity.setProcess(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(StudyRecord_Live entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, so the SQLite row id equals the key, and storing it gives
        // the entity its new primary key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(StudyRecord_Live entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(StudyRecord_Live entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true tells the base class that entities may be changed in place, as the setters in
     * the three-argument readEntity and updateKeyAfterInsert do.
     */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
