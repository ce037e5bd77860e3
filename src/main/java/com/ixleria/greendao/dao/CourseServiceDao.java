/*
 * Maps CourseService objects to rows of the COURSE_SERVICE table and back. It leaves the first
 * three columns (id, user_id, product_id) to UserProductRowDao, whose bindValues and readEntity it
 * calls first. createTable and dropTable manage the table, bindValues writes an entity into a
 * statement, and the two readEntity methods fill one from a cursor row. The column order in
 * createTable, the Properties ordinals and the bind and cursor indices must stay in step: ordinal
 * n is bind index n + 1 and cursor column offset + n.
 */
package com.ixleria.greendao.dao;

import android.database.Cursor;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "COURSE_SERVICE".
 */
public class CourseServiceDao extends UserProductRowDao<CourseService> {

    public static final String TABLENAME = "COURSE_SERVICE";

    /**
     * Properties of entity CourseService.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 are the columns this class neither binds nor reads itself; _id is an
         * INTEGER PRIMARY KEY, so SQLite fills it with the row id when no value is given.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property User_id = new Property(1, String.class, "user_id", false, "USER_ID");
        public final static Property Product_id = new Property(2, long.class, "product_id", false, "PRODUCT_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Type = new Property(4, int.class, "type", false, "TYPE");
        public final static Property WapUrl = new Property(5, String.class, "wapUrl", false, "WAP_URL");
        public final static Property ActionType = new Property(6, int.class, "actionType", false, "ACTION_TYPE");
        public final static Property Support = new Property(7, boolean.class, "support", false, "SUPPORT");
    }

    public CourseServiceDao(DaoConfig config) {
        super(config);
    }

    public CourseServiceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps IF NOT EXISTS apart from the quoted table name; with
        // ifNotExists false the CREATE fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TYPE, ACTION_TYPE and SUPPORT are NOT NULL, and bindValues binds all three on every
        // call; the TEXT columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"COURSE_SERVICE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" TEXT ," + // 1: user_id
                "\"PRODUCT_ID\" INTEGER NOT NULL ," + // 2: product_id
                "\"NAME\" TEXT ," + // 3: name
                "\"TYPE\" INTEGER NOT NULL ," + // 4: type
                "\"WAP_URL\" TEXT ," + // 5: wapUrl
                "\"ACTION_TYPE\" INTEGER NOT NULL ," + // 6: actionType
                "\"SUPPORT\" INTEGER NOT NULL );"); // 7: support
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, CourseService entity) {
        // The superclass binds the first three parameters, and this method continues at index 4
        // for NAME (ordinal 3), because statement parameters count from 1 and ordinals from 0.
        super.bindValues(stmt, entity);

        String name = entity.getName();
        // A null name is skipped rather than bound; NAME allows NULL, and readEntity turns a NULL
        // there back into null.
        if (name != null) {
            stmt.bindString(4, name);
        }
        stmt.bindLong(5, entity.getType());

        String wapUrl = entity.getWapUrl();
        if (wapUrl != null) {
            stmt.bindString(6, wapUrl);
        }
        stmt.bindLong(7, entity.getActionType());
        // true is stored as 1 and false as 0 in the INTEGER column SUPPORT.
        stmt.bindLong(8, entity.isSupport() ? 1L: 0L);
    }

    @Override
    public void readEntity(Cursor cursor, CourseService entity, int offset) {
        // The superclass reads columns offset to offset + 2 first; offset is where this entity's
        // columns start in the row, so with offset 0, TYPE is read from column 4.
        super.readEntity(cursor, entity, offset);
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.getInt(offset + 4));
        entity.setWapUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setActionType(cursor.getInt(offset + 6));
        // Any nonzero value counts as true, so a stored 2 also reads as support = true.
        entity.setSupport(cursor.getShort(offset + 7) != 0);
    }

    @Override
    public CourseService readEntity(Cursor cursor, int offset) {
        // Creates an empty entity and fills it through the three-argument readEntity, so both
        // reading paths share one column mapping.
        CourseService entity = new CourseService();
        readEntity(cursor, entity, offset);
        return entity;
    }
}
