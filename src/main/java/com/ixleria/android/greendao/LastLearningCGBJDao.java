/*
 * Maps LastLearningCGBJ objects to and from rows of the LAST_LEARNING_CGBJ table for greenDAO's
 * AbstractDao. bindValues writes the six fields to statement parameters 1 to 6. The two readEntity
 * forms read them back from cursor columns offset through offset + 5. These positions, the
 * Properties ordinals and the createTable column order must stay in step. SQLite chooses the Long
 * _id on insert, and the DAO copies it back into the entity afterwards.
 */
package com.ixleria.android.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import com.ixleria.android.model.LastLearningCGBJ;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LAST_LEARNING_CGBJ" (entity LastLearningCGBJ), in the form greenDAO 3 generates.
 */
public class LastLearningCGBJDao extends AbstractDao<LastLearningCGBJ, Long> {

    public static final String TABLENAME = "LAST_LEARNING_CGBJ";

    /**
     * Properties of entity LastLearningCGBJ: for QueryBuilder and column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property ProductId = new Property(2, long.class, "productId", false, "PRODUCT_ID");
        public final static Property CourseId = new Property(3, long.class, "courseId", false, "COURSE_ID");
        /**
         * week is an int: bindValues widens it to a long, and readEntity reads it back with
         * getInt.
         */
        public final static Property Week = new Property(4, int.class, "week", false, "WEEK");
        public final static Property NodeId = new Property(5, long.class, "nodeId", false, "NODE_ID");
    }

    public LastLearningCGBJDao(DaoConfig config) {
        super(config);
    }

    public LastLearningCGBJDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only USER_ID may hold NULL. The other non-key columns are NOT NULL because they are read
        // into primitives without an isNull check.
        db.execSQL("CREATE TABLE " + constraint + "\"LAST_LEARNING_CGBJ\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"USER_ID\" TEXT ,\"PRODUCT_ID\" INTEGER NOT NULL ,\"COURSE_ID\" INTEGER NOT NULL ,\"WEEK\" INTEGER NOT NULL ,\"NODE_ID\" INTEGER NOT NULL);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LAST_LEARNING_CGBJ\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LastLearningCGBJ entity) {
        // Clearing drops values left from the last use of this reused statement, so a null id or
        // userId binds as SQL NULL. A NULL _id lets AUTOINCREMENT choose the next row id.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        stmt.bindLong(3, entity.getProductId());
        stmt.bindLong(4, entity.getCourseId());
        // Example: week 3 is stored as the integer 3 at parameter 5, which is its ordinal 4 plus
        // one.
        stmt.bindLong(5, entity.getWeek());
        stmt.bindLong(6, entity.getNodeId());
    }

    /**
     * Must bind exactly as the DatabaseStatement overload above does.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LastLearningCGBJ entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        stmt.bindLong(3, entity.getProductId());
        stmt.bindLong(4, entity.getCourseId());
        stmt.bindLong(5, entity.getWeek());
        stmt.bindLong(6, entity.getNodeId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LastLearningCGBJ readEntity(Cursor cursor, int offset) {
        // Columns are read relative to offset, so with offset 0 nodeId comes from column 5.
        LastLearningCGBJ entity = new LastLearningCGBJ( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.getLong(offset + 2), // productId
            cursor.getLong(offset + 3), // courseId
            cursor.getInt(offset + 4), // week
            cursor.getLong(offset + 5) // nodeId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LastLearningCGBJ entity, int offset) {
        // Refreshes an existing instance field by field from the same columns the constructor form
        // reads.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProductId(cursor.getLong(offset + 2));
        entity.setCourseId(cursor.getLong(offset + 3));
        entity.setWeek(cursor.getInt(offset + 4));
        entity.setNodeId(cursor.getLong(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(LastLearningCGBJ entity, long rowId) {
        // Keeps the entity's id equal to the row id SQLite assigned, so later update or delete
        // calls address this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LastLearningCGBJ entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LastLearningCGBJ entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true enables the in-place refresh done by the setter-based readEntity.
        return true;
    }

}
