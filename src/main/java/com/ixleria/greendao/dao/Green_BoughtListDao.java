/*
 * Maps Green_BoughtList objects to the GREEN__BOUGHT_LIST table for greenDAO's AbstractDao. The
 * key is the user_id string rather than a number: it is declared TEXT PRIMARY KEY NOT NULL, read
 * back by readKey from column 0, and returned unchanged by updateKeyAfterInsert. Properties, the
 * CREATE TABLE statement, bindValues and both readEntity methods share the order 0 user_id, 1
 * boughtList_content.
 */
package com.ixleria.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

public class Green_BoughtListDao extends AbstractDao<Green_BoughtList, String> {

    public static final String TABLENAME = "GREEN__BOUGHT_LIST";

    public static class Properties {

        /**
         * true marks user_id as the primary key; with a String key the database assigns nothing,
         * so each entity must bring its own value.
         */
        public final static Property User_id = new Property(0, String.class, "user_id", true, "USER_ID");

        public final static Property BoughtList_content = new Property(1, String.class, "boughtList_content", false, "BOUGHT_LIST_CONTENT");
    }

    public Green_BoughtListDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public Green_BoughtListDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'GREEN__BOUGHT_LIST' (" +
                "'USER_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: user_id
                "'BOUGHT_LIST_CONTENT' TEXT);"); // 1: boughtList_content
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GREEN__BOUGHT_LIST'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Green_BoughtList entity) {
        // Clearing first means a null boughtList_content is stored as NULL rather than repeating
        // the text bound for an earlier row.
        stmt.clearBindings();

        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(1, user_id);
        }

        String boughtList_content = entity.getBoughtList_content();
        if (boughtList_content != null) {
            stmt.bindString(2, boughtList_content);
        }
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, Green_BoughtList entity) {
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Green_BoughtList readEntity(Cursor cursor, int offset) {
        Green_BoughtList entity = new Green_BoughtList(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // user_id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // boughtList_content
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Green_BoughtList entity, int offset) {
        entity.setUser_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setBoughtList_content(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected String updateKeyAfterInsert(Green_BoughtList entity, long rowId) {
        // The SQLite row id is ignored because the key is the user_id the entity already carries;
        // the entity is left unchanged.
        return entity.getUser_id();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(Green_BoughtList entity) {
        if (entity != null) {
            return entity.getUser_id();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected boolean hasKey(Green_BoughtList entity) {
        // An entity is keyed exactly when its user_id is non-null.
        return getKey(entity) != null;
    }
}
