/*
 * Maps CatgoryList entities to the CATGORY_LIST table for greenDAO. createTable and dropTable
 * manage the schema, bindValues writes an entity into an insert or update statement, and readKey
 * and the readEntity methods rebuild values from cursor rows. The two columns keep one order
 * across the Properties ordinals, the CREATE TABLE text, the 1-based bind indexes and the cursor
 * offsets, so a column change has to be made in all four places. The Long key is category_id: when
 * it is null on insert, the database chooses it, and updateKeyAfterInsert copies it back.
 */
package com.ixleria.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "CATGORY_LIST".
 */
public class CatgoryListDao extends AbstractDao<CatgoryList, Long> {

    public static final String TABLENAME = "CATGORY_LIST";

    /**
     * Properties of entity CatgoryList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark category_id as the primary key, and the ordinal is also
         * the column's position counted from a cursor offset.
         */
        public final static Property Category_id = new Property(0, Long.class, "category_id", true, "CATEGORY_ID");
        public final static Property Category_content = new Property(1, String.class, "category_content", false, "CATEGORY_CONTENT");
    }

    public CatgoryListDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public CatgoryListDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists false, SQLite raises an error if the table already exists instead of
        // skipping the statement.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // CATEGORY_ID is INTEGER PRIMARY KEY, so SQLite treats it as the row id: an insert that
        // leaves it NULL gets a fresh id, for example 1 in an empty table.
        db.execSQL("CREATE TABLE " + constraint + "'CATGORY_LIST' (" + //
                "'CATEGORY_ID' INTEGER PRIMARY KEY ," + // 0: category_id
                "'CATEGORY_CONTENT' TEXT);"); // 1: category_content
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CATGORY_LIST'";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, CatgoryList entity) {
        // Clearing first stops a reused statement from carrying a previous entity's values into
        // columns that are skipped below because they are null.
        stmt.clearBindings();

        Long category_id = entity.getCategory_id();
        if (category_id != null) {
            stmt.bindLong(1, category_id);
        }

        String category_content = entity.getCategory_content();
        if (category_content != null) {
            stmt.bindString(2, category_content);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so the key is read at offset +
        // 0, for example column 3 when offset is 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public CatgoryList readEntity(Cursor cursor, int offset) {
        CatgoryList entity = new CatgoryList( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // category_id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // category_content
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, CatgoryList entity, int offset) {
        entity.setCategory_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCategory_content(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(CatgoryList entity, long rowId) {
        // rowId is the id SQLite gave the new row, and writing it back lets later updates and
        // deletes find that same row.
        entity.setCategory_id(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(CatgoryList entity) {
        return entity != null ? entity.getCategory_id() : null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, CatgoryList entity) {
    }

    @Override
    protected boolean hasKey(CatgoryList entity) {
        return getKey(entity) != null;
    }
}
