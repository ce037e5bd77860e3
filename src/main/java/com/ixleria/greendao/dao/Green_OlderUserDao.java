/*
 * Maps Green_OlderUser records to the GREEN__OLDER_USER table, keyed by the string user_id, with
 * the content kept in a second text column. greenDAO's base class binds both values for inserts,
 * reads the key and the entity back from cursor rows, and after an insert asks
 * updateKeyAfterInsert for the key. Unlike an integer key, this text key is never assigned by
 * SQLite, so the entity must carry its user_id before insertion.
 */
package com.ixleria.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

public class Green_OlderUserDao extends AbstractDao<Green_OlderUser, String> {

    public static final String TABLENAME = "GREEN__OLDER_USER";

    /**
     * Properties of entity Green_OlderUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {

        /**
         * User_id is the only primary-key property, and its type String matches the DAO's String
         * key parameter.
         */
        public final static Property User_id = new Property(0, String.class, "user_id", true, "USER_ID");
        public final static Property User_content = new Property(1, String.class, "user_content", false, "USER_CONTENT");
    }

    public Green_OlderUserDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public Green_OlderUserDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // USER_ID is TEXT PRIMARY KEY NOT NULL, so it is not a rowid alias. An insert with a null
        // user_id fails, and a second insert with the same id violates the key.
        db.execSQL("CREATE TABLE " + constraint + "'GREEN__OLDER_USER' (" +
                "'USER_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: user_id
                "'USER_CONTENT' TEXT);"); // 1: user_content
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GREEN__OLDER_USER'";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, Green_OlderUser entity) {
        // Clearing first stops a null user_content from keeping the previous record's content in
        // parameter 2.
        stmt.clearBindings();

        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(1, user_id);
        }

        String user_content = entity.getUser_content();
        if (user_content != null) {
            stmt.bindString(2, user_content);
        }
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, Green_OlderUser entity) {
    }

    /**
     * @inheritdoc
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read as a string from column offset + 0, and a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Green_OlderUser readEntity(Cursor cursor, int offset) {
        Green_OlderUser entity = new Green_OlderUser( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // user_id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // user_content
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Green_OlderUser entity, int offset) {
        entity.setUser_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUser_content(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected String updateKeyAfterInsert(Green_OlderUser entity, long rowId) {
        // For a text primary key, the rowId SQLite returns is not the key, so the entity's own
        // user_id is returned unchanged. Inserting id "u1" as row 3 still yields key "u1".
        return entity.getUser_id();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(Green_OlderUser entity) {
        if (entity != null) {
            return entity.getUser_id();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected boolean hasKey(Green_OlderUser entity) {
        return getKey(entity) != null;
    }
}
