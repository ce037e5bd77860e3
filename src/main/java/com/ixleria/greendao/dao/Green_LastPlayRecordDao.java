/*
 * Maps Green_LastPlayRecord objects to and from the GREEN__LAST_PLAY_RECORD SQLite table for
 * greenDAO's AbstractDao, which makes every call into this class. createTable must run before any
 * insert or query. bindValues fills the three insert parameters from the entity, and the two
 * readEntity methods turn a cursor row back into an entity. The table has no primary key, so the
 * key type is Void, getKey and readKey yield null, and hasKey is false for every entity.
 */
package com.ixleria.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

public class Green_LastPlayRecordDao extends AbstractDao<Green_LastPlayRecord, Void> {

    public static final String TABLENAME = "GREEN__LAST_PLAY_RECORD";

    /**
     * Properties of entity Green_LastPlayRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {

        /**
         * Ordinals 0 to 2 follow the column order in createTable and the cursor offsets in
         * readEntity. None is flagged as primary key, which matches the Void key type.
         */
        public final static Property Cu_id = new Property(0, Long.class, "cu_id", false, "CU_ID");
        public final static Property KnowledgeId = new Property(1, String.class, "knowledgeId", false, "KNOWLEDGE_ID");
        public final static Property LastPos = new Property(2, Integer.class, "lastPos", false, "LAST_POS");
    }

    public Green_LastPlayRecordDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public Green_LastPlayRecordDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // CU_ID is UNIQUE but not a primary key. A second insert with the same non-null cu_id
        // fails with a constraint error, while SQLite allows many rows whose CU_ID is NULL.
        db.execSQL("CREATE TABLE " + constraint + "'GREEN__LAST_PLAY_RECORD' (" +
                "'CU_ID' INTEGER UNIQUE ," + // 0: cu_id
                "'KNOWLEDGE_ID' TEXT," + // 1: knowledgeId
                "'LAST_POS' INTEGER);"); // 2: lastPos
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GREEN__LAST_PLAY_RECORD'";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, Green_LastPlayRecord entity) {
        // Clearing first matters because greenDAO reuses compiled statements. A null field skips
        // its bind, so without this step that slot would keep the previous entity's value instead
        // of being NULL.
        stmt.clearBindings();

        Long cu_id = entity.getCu_id();
        if (cu_id != null) {
            // Bind indexes are 1-based, so the property with ordinal 0 goes to parameter 1.
            stmt.bindLong(1, cu_id);
        }

        String knowledgeId = entity.getKnowledgeId();
        if (knowledgeId != null) {
            stmt.bindString(2, knowledgeId);
        }

        Integer lastPos = entity.getLastPos();
        if (lastPos != null) {
            stmt.bindLong(3, lastPos);
        }
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, Green_LastPlayRecord entity) {
    }

    /**
     * @inheritdoc
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Green_LastPlayRecord readEntity(Cursor cursor, int offset) {
        // Each column index is shifted by offset. With offset 3, cu_id comes from column 3,
        // knowledgeId from 4 and lastPos from 5. NULL columns become null rather than 0.
        Green_LastPlayRecord entity = new Green_LastPlayRecord( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // cu_id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // knowledgeId
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2) // lastPos
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Green_LastPlayRecord entity, int offset) {
        entity.setCu_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKnowledgeId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLastPos(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Void updateKeyAfterInsert(Green_LastPlayRecord entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Void getKey(Green_LastPlayRecord entity) {
        return null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected boolean hasKey(Green_LastPlayRecord entity) {
        return getKey(entity) != null;
    }
}
