/*
 * Maps PlayRecord objects to rows of the PLAY_RECORD table for greenDAO's AbstractDao. The key
 * type is Void because the table has no primary key column. bindValues writes the five fields into
 * a statement by position, and the readEntity methods read them back by cursor offset. The key
 * methods return only null or false, so rows cannot be found or told apart by a key, and each save
 * is treated as a new insert.
 */
package com.ixleria.android.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import com.ixleria.android.model.entry.PlayRecord;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PLAY_RECORD" (entity PlayRecord), in the form greenDAO 3 generates.
 */
public class PlayRecordDao extends AbstractDao<PlayRecord, Void> {

    public static final String TABLENAME = "PLAY_RECORD";

    /**
     * Properties of entity PlayRecord: for QueryBuilder and column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 4 fix both the cursor columns (offset + ordinal) and the bind positions
         * (ordinal + 1); no property is marked as a primary key.
         */
        public final static Property UserId = new Property(0, String.class, "userId", false, "USER_ID");
        public final static Property ProductId = new Property(1, long.class, "productId", false, "PRODUCT_ID");
        public final static Property CourseId = new Property(2, long.class, "courseId", false, "COURSE_ID");
        public final static Property NodeId = new Property(3, long.class, "nodeId", false, "NODE_ID");
        public final static Property CurrentPosition = new Property(4, int.class, "currentPosition", false, "CURRENT_POSITION");
    }

    public PlayRecordDao(DaoConfig config) {
        super(config);
    }

    public PlayRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No _id column is declared, so rows carry only SQLite's implicit rowid, and USER_ID is
        // the one nullable column.
        db.execSQL("CREATE TABLE " + constraint + "\"PLAY_RECORD\" (" + //
                "\"USER_ID\" TEXT ,\"PRODUCT_ID\" INTEGER NOT NULL ,\"COURSE_ID\" INTEGER NOT NULL ,\"NODE_ID\" INTEGER NOT NULL ,\"CURRENT_POSITION\" INTEGER NOT NULL);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAY_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PlayRecord entity) {
        // Clearing first makes a null userId bind as NULL rather than as the value left from the
        // previous entity.
        stmt.clearBindings();
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }
        stmt.bindLong(2, entity.getProductId());
        stmt.bindLong(3, entity.getCourseId());
        stmt.bindLong(4, entity.getNodeId());
        // currentPosition is an int widened to long for binding.
        stmt.bindLong(5, entity.getCurrentPosition());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PlayRecord entity) {
        // Mirrors the DatabaseStatement overload; keep both in step when columns change.
        stmt.clearBindings();
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }
        stmt.bindLong(2, entity.getProductId());
        stmt.bindLong(3, entity.getCourseId());
        stmt.bindLong(4, entity.getNodeId());
        stmt.bindLong(5, entity.getCurrentPosition());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column, so there is nothing to read.
        return null;
    }

    @Override
    public PlayRecord readEntity(Cursor cursor, int offset) {
        // Column order from offset is userId, productId, courseId, nodeId, currentPosition; with
        // offset 0, currentPosition comes from column 4.
        PlayRecord entity = new PlayRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userId
            cursor.getLong(offset + 1), // productId
            cursor.getLong(offset + 2), // courseId
            cursor.getLong(offset + 3), // nodeId
            cursor.getInt(offset + 4) // currentPosition
        );
        return entity;
    }

    /**
     * Refills an existing instance using the same offsets and null handling as the constructor
     * form.
     */
    @Override
    public void readEntity(Cursor cursor, PlayRecord entity, int offset) {
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setProductId(cursor.getLong(offset + 1));
        entity.setCourseId(cursor.getLong(offset + 2));
        entity.setNodeId(cursor.getLong(offset + 3));
        entity.setCurrentPosition(cursor.getInt(offset + 4));
    }

    /**
     * The row id SQLite reports is discarded, since the entity has no field to hold it.
     */
    @Override
    protected final Void updateKeyAfterInsert(PlayRecord entity, long rowId) {
        // no key
        return null;
    }

    @Override
    public Void getKey(PlayRecord entity) {
        // With no key field, every record yields a null key.
        return null;
    }

    @Override
    public boolean hasKey(PlayRecord entity) {
        // Always false, so AbstractDao.save inserts a new row each time instead of updating an
        // existing one.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
