/*
 * Maps SharkKaoYanCourse objects to rows of SHARK_KAO_YAN_COURSE as a CourseTreeDao. Each column
 * has a zero-based ordinal in Properties, and createTable declares the columns in that same order.
 * bindValues writes each column at its ordinal plus one, and readEntity reads it at offset plus
 * its ordinal. Adding or moving a column therefore means changing all four together. NODE_ID is
 * the primary key, the other numeric columns are NOT NULL, and the four text columns may be NULL.
 */
package com.ixleria.greendao.dao;

import android.database.Cursor;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SHARK_KAO_YAN_COURSE".
 */
public class SharkKaoYanCourseDao extends CourseTreeDao<SharkKaoYanCourse> {

    public static final String TABLENAME = "SHARK_KAO_YAN_COURSE";

    /**
     * Properties of entity SharkKaoYanCourse.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property User_id = new Property(0, String.class, "user_id", false, "USER_ID");
        public final static Property Product_id = new Property(1, long.class, "product_id", false, "PRODUCT_ID");
        public final static Property Course_id = new Property(2, long.class, "course_id", false, "COURSE_ID");
        public final static Property VideoId = new Property(3, long.class, "videoId", false, "VIDEO_ID");
        /**
         * This is the only property whose primary-key flag (the fourth argument) is true, which
         * matches NODE_ID INTEGER PRIMARY KEY in createTable.
         */
        public final static Property NodeId = new Property(4, long.class, "nodeId", true, "NODE_ID");
        public final static Property IsNew = new Property(5, int.class, "isNew", false, "IS_NEW");
        public final static Property IsFree = new Property(6, int.class, "isFree", false, "IS_FREE");
        public final static Property Type = new Property(7, int.class, "type", false, "TYPE");
        public final static Property Name = new Property(8, String.class, "name", false, "NAME");
        public final static Property Teacher = new Property(9, String.class, "teacher", false, "TEACHER");
        public final static Property CwCode = new Property(10, String.class, "cwCode", false, "CW_CODE");
        public final static Property ParentId = new Property(11, long.class, "parentId", false, "PARENT_ID");
    }

    public SharkKaoYanCourseDao(DaoConfig config) {
        super(config);
    }

    public SharkKaoYanCourseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // on a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SHARK_KAO_YAN_COURSE\" (" + //
                "\"USER_ID\" TEXT ," + // 0: user_id
                "\"PRODUCT_ID\" INTEGER NOT NULL ," + // 1: product_id
                "\"COURSE_ID\" INTEGER NOT NULL ," + // 2: course_id
                "\"VIDEO_ID\" INTEGER NOT NULL ," + // 3: videoId
                "\"NODE_ID\" INTEGER PRIMARY KEY ," + // 4: nodeId
                "\"IS_NEW\" INTEGER NOT NULL ," + // 5: isNew
                "\"IS_FREE\" INTEGER NOT NULL ," + // 6: isFree
                "\"TYPE\" INTEGER NOT NULL ," + // 7: type
                "\"NAME\" TEXT ," + // 8: name
                "\"TEACHER\" TEXT ," + // 9: teacher
                "\"CW_CODE\" TEXT ," + // 10: cwCode
                "\"PARENT_ID\" INTEGER NOT NULL);"); // 11: parentId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Passes this table's name to the three-argument dropTable inherited through
        // CourseTreeDao.
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SharkKaoYanCourse entity) {
        // Resets every parameter to NULL first. The string columns below are bound only when
        // non-null, so without this a reused statement would write the previous entity's value for
        // a null user_id, name, teacher or cwCode.
        stmt.clearBindings();

        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(1, user_id);
        }
        stmt.bindLong(2, entity.getProduct_id());
        stmt.bindLong(3, entity.getCourse_id());
        stmt.bindLong(4, entity.getVideoId());
        // NODE_ID has ordinal 4 but binds at parameter 5, because parameters are one-based. Every
        // column binds at its ordinal plus one, so PARENT_ID (ordinal 11) ends at 12.
        stmt.bindLong(5, entity.getNodeId());
        stmt.bindLong(6, entity.getIsNew());
        stmt.bindLong(7, entity.getIsFree());
        stmt.bindLong(8, entity.getType());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(9, name);
        }

        String teacher = entity.getTeacher();
        if (teacher != null) {
            stmt.bindString(10, teacher);
        }

        String cwCode = entity.getCwCode();
        if (cwCode != null) {
            stmt.bindString(11, cwCode);
        }
        stmt.bindLong(12, entity.getParentId());
    }

    @Override
    public SharkKaoYanCourse readEntity(Cursor cursor, int offset) {
        SharkKaoYanCourse entity = new SharkKaoYanCourse();
        // Fills a fresh entity through the three-argument overload, so both read paths map columns
        // identically.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SharkKaoYanCourse entity, int offset) {
        // offset is the cursor index of this table's first column, so table column n is read at
        // offset + n; with offset 0, NAME comes from index 8. Text columns check isNull so that a
        // NULL column gives a null field. The numeric columns are declared NOT NULL and are read
        // directly.
        entity.setUser_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setProduct_id(cursor.getLong(offset + 1));
        entity.setCourse_id(cursor.getLong(offset + 2));
        entity.setVideoId(cursor.getLong(offset + 3));
        entity.setNodeId(cursor.getLong(offset + 4));
        entity.setIsNew(cursor.getInt(offset + 5));
        entity.setIsFree(cursor.getInt(offset + 6));
        entity.setType(cursor.getInt(offset + 7));
        entity.setName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTeacher(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCwCode(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setParentId(cursor.getLong(offset + 11));
     }

    /**
     * Returns PARENT_ID as this table's parent-link property. The column is NOT NULL, so every row
     * carries some parent id value.
     */
    @Override
    protected Property parentIdProperty() {
        return Properties.ParentId;
    }
}
