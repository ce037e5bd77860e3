/*
 * Maps Green_LiveCourseNew objects to the two-column GREEN__LIVE_COURSE_NEW table, keyed by uid in
 * the first column. greenDAO's base class fills insert parameters through bindValues and rebuilds
 * entities and keys from cursor rows through readEntity and readKey. After an insert, it writes
 * the row id SQLite assigns back into uid. createTable has to run before any of these touch the
 * table.
 */
package com.ixleria.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

public class Green_LiveCourseNewDao extends AbstractDao<Green_LiveCourseNew, Long> {

    public static final String TABLENAME = "GREEN__LIVE_COURSE_NEW";

    /**
     * Properties of entity Green_LiveCourseNew.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {

        /**
         * Uid is ordinal 0 and the only property flagged as primary key, so readKey reads column
         * offset + 0.
         */
        public final static Property Uid = new Property(0, Long.class, "uid", true, "UID");
        public final static Property LiveCourse_content = new Property(1, String.class, "liveCourse_content", false, "LIVE_COURSE_CONTENT");
    }

    public Green_LiveCourseNewDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public Green_LiveCourseNewDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // UID INTEGER PRIMARY KEY aliases SQLite's rowid, so an insert with a null uid gets the
        // next id instead of failing.
        db.execSQL("CREATE TABLE " + constraint + "'GREEN__LIVE_COURSE_NEW' (" +
                "'UID' INTEGER PRIMARY KEY ," + // 0: uid
                "'LIVE_COURSE_CONTENT' TEXT);"); // 1: liveCourse_content
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GREEN__LIVE_COURSE_NEW'";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, Green_LiveCourseNew entity) {
        // A null uid skips its bind. Clearing first keeps that parameter NULL so SQLite assigns a
        // new id, rather than reusing the uid left by the last insert.
        stmt.clearBindings();

        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(1, uid);
        }

        String liveCourse_content = entity.getLiveCourse_content();
        if (liveCourse_content != null) {
            stmt.bindString(2, liveCourse_content);
        }
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, Green_LiveCourseNew entity) {
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Green_LiveCourseNew readEntity(Cursor cursor, int offset) {
        // With offset 2, uid comes from column 2 and content from column 3. NULL columns map to
        // null.
        Green_LiveCourseNew entity = new Green_LiveCourseNew( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // uid
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // liveCourse_content
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Green_LiveCourseNew entity, int offset) {
        entity.setUid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLiveCourse_content(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(Green_LiveCourseNew entity, long rowId) {
        // Copies the rowid into uid: row 15 gives the entity uid 15, so later updates and deletes
        // by key find that same row.
        entity.setUid(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(Green_LiveCourseNew entity) {
        // A null entity and an entity with a null uid both give a null key, which makes hasKey
        // false.
        if (entity != null) {
            return entity.getUid();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected boolean hasKey(Green_LiveCourseNew entity) {
        return getKey(entity) != null;
    }
}
