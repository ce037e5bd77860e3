/*
 * Maps Green_LastPlayRecordShark objects to and from the GREEN__LAST_PLAY_RECORD_SHARK table
 * through greenDAO's AbstractDao, which calls these methods itself. createTable has to run before
 * anything touches the table. bindValues writes nodeId, courseId and lastPos into an insert
 * statement, and the two readEntity methods read the same three columns back from a cursor row. No
 * column is a primary key, so keys are Void and hasKey is false for every record.
 */
package com.ixleria.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

public class Green_LastPlayRecordSharkDao extends AbstractDao<Green_LastPlayRecordShark, Void> {

    public static final String TABLENAME = "GREEN__LAST_PLAY_RECORD_SHARK";

    /**
     * Properties of entity Green_LastPlayRecordShark.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {

        /**
         * NodeId carries the table's only uniqueness rule, but its primary-key flag is false. The
         * three ordinals match the column order in createTable.
         */
        public final static Property NodeId = new Property(0, Long.class, "nodeId", false, "NODE_ID");
        public final static Property CourseId = new Property(1, Long.class, "courseId", false, "COURSE_ID");
        public final static Property LastPos = new Property(2, Integer.class, "lastPos", false, "LAST_POS");
    }

    public Green_LastPlayRecordSharkDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public Green_LastPlayRecordSharkDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // NODE_ID UNIQUE allows one row per node id: inserting a second record for node 12 fails
        // with a constraint error. Rows with a NULL NODE_ID may repeat.
        db.execSQL("CREATE TABLE " + constraint + "'GREEN__LAST_PLAY_RECORD_SHARK' (" +
                "'NODE_ID' INTEGER UNIQUE ," + // 0: nodeId
                "'COURSE_ID' INTEGER," + // 1: courseId
                "'LAST_POS' INTEGER);"); // 2: lastPos
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GREEN__LAST_PLAY_RECORD_SHARK'";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, Green_LastPlayRecordShark entity) {
        // A reused statement keeps its old bindings. Clearing them makes a null courseId or
        // lastPos go in as NULL rather than as the previous record's value.
        stmt.clearBindings();

        Long nodeId = entity.getNodeId();
        if (nodeId != null) {
            stmt.bindLong(1, nodeId);
        }

        Long courseId = entity.getCourseId();
        if (courseId != null) {
            // courseId is a Long like nodeId, so both use bindLong. The Integer lastPos is widened
            // to long by the same call.
            stmt.bindLong(2, courseId);
        }

        Integer lastPos = entity.getLastPos();
        if (lastPos != null) {
            stmt.bindLong(3, lastPos);
        }
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, Green_LastPlayRecordShark entity) {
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
    public Green_LastPlayRecordShark readEntity(Cursor cursor, int offset) {
        // Column indexes are shifted by offset. With offset 2, nodeId is read from column 2,
        // courseId from 3 and lastPos from 4, and a NULL column stays null instead of becoming 0.
        Green_LastPlayRecordShark entity = new Green_LastPlayRecordShark( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // nodeId
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // courseId
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2) // lastPos
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Green_LastPlayRecordShark entity, int offset) {
        // Refills an existing entity in place, with the same column order and null handling as the
        // constructor path above. If a column is added, both readers must change together.
        entity.setNodeId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCourseId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setLastPos(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Void updateKeyAfterInsert(Green_LastPlayRecordShark entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Void getKey(Green_LastPlayRecordShark entity) {
        return null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected boolean hasKey(Green_LastPlayRecordShark entity) {
        return getKey(entity) != null;
    }
}
