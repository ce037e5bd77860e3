/*
 * Data access object for CourseUnit_Status built on greenDAO's AbstractDao, which calls the
 * overridden hooks here to turn entities into statement bindings and cursor rows back into
 * entities. Writes go through bindValues, reads go through readKey and readEntity, and after an
 * insert updateKeyAfterInsert copies the new row id into the entity. Booleans are stored as
 * INTEGER 1 or 0, and null fields as NULL columns. createTable and dropTable are static, so they
 * can run against a Database before any DAO instance exists. deleteAllByCourseId adds a raw bulk
 * delete by course.
 */
package com.ixleria.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps CourseUnit_Status to COURSE_UNIT__STATUS with a Long key in _id. Column positions 0 to 10
 * must agree across createTable, bindValues (1-based, so position plus one), readEntity and
 * Properties.
 */
public class CourseUnit_StatusDao extends AbstractDao<CourseUnit_Status, Long> {

    /**
     * The SQL strings below repeat this name literally, so a rename has to change them too.
     */
    public static final String TABLENAME = "COURSE_UNIT__STATUS";

    /**
     * Column metadata for each field. The first argument is the cursor position, the fourth marks
     * the primary key and the last is the SQL column name; for example, Id maps field id at
     * position 0 to _id.
     */
    public static class Properties {

        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Account_id = new Property(1, Long.class, "account_id", false, "ACCOUNT_ID");
        public final static Property Product_id = new Property(2, Long.class, "product_id", false, "PRODUCT_ID");
        public final static Property CourseUnit_id = new Property(3, Long.class, "courseUnit_id", false, "COURSE_UNIT_ID");
        public final static Property Course_id = new Property(4, Long.class, "course_id", false, "COURSE_ID");
        public final static Property Is_learn = new Property(5, Boolean.class, "is_learn", false, "IS_LEARN");
        public final static Property Is_last_learning = new Property(6, Boolean.class, "is_last_learning", false, "IS_LAST_LEARNING");
        public final static Property User_id = new Property(7, String.class, "user_id", false, "USER_ID");
        public final static Property Is_video = new Property(8, Boolean.class, "is_video", false, "IS_VIDEO");
        public final static Property Course_name = new Property(9, String.class, "course_name", false, "COURSE_NAME");
        public final static Property Service_id = new Property(10, Long.class, "service_id", false, "SERVICE_ID");
    }

    public CourseUnit_StatusDao(DaoConfig config) {
        super(config);
    }

    /**
     * Variant that passes a session through to AbstractDao unchanged.
     */
    public CourseUnit_StatusDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is declared INTEGER PRIMARY KEY, so SQLite treats it as the row id and assigns one
        // when the inserted value is NULL. The boolean fields use INTEGER columns that hold 1 or
        // 0.
        db.execSQL("CREATE TABLE " + constraint + "'COURSE_UNIT__STATUS' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ACCOUNT_ID' INTEGER," + // 1: account_id
                "'PRODUCT_ID' INTEGER," + // 2: product_id
                "'COURSE_UNIT_ID' INTEGER," + // 3: courseUnit_id
                "'COURSE_ID' INTEGER," + // 4: course_id
                "'IS_LEARN' INTEGER," + // 5: is_learn
                "'IS_LAST_LEARNING' INTEGER," + // 6: is_last_learning
                "'USER_ID' TEXT," + // 7: user_id
                "'IS_VIDEO' INTEGER," + // 8: is_video
                "'COURSE_NAME' TEXT," + // 9: course_name
                "'SERVICE_ID' INTEGER);"); // 10: service_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'COURSE_UNIT__STATUS'";
        db.execSQL(sql);
    }

    /** Binding is done only through the SQLiteStatement variant. */
    @Override
    protected void bindValues(DatabaseStatement stmt, CourseUnit_Status entity) {
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CourseUnit_Status entity) {
        // Clearing comes first because the statement is reused. A null field below binds nothing,
        // so without this step it would keep the previous entity's value instead of NULL.
        stmt.clearBindings();

        // Parameter indexes are 1-based, so column position 0 becomes index 1. An unbound null id
        // lets SQLite choose the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long account_id = entity.getAccount_id();
        if (account_id != null) {
            stmt.bindLong(2, account_id);
        }

        Long product_id = entity.getProduct_id();
        if (product_id != null) {
            stmt.bindLong(3, product_id);
        }

        Long courseUnit_id = entity.getCourseUnit_id();
        if (courseUnit_id != null) {
            stmt.bindLong(4, courseUnit_id);
        }

        Long course_id = entity.getCourse_id();
        if (course_id != null) {
            stmt.bindLong(5, course_id);
        }

        Boolean is_learn = entity.getIs_learn();
        if (is_learn != null) {
            // True is stored as 1 and false as 0; readEntity maps any nonzero value back to true.
            stmt.bindLong(6, is_learn ? 1L: 0L);
        }

        Boolean is_last_learning = entity.getIs_last_learning();
        if (is_last_learning != null) {
            stmt.bindLong(7, is_last_learning ? 1L: 0L);
        }

        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(8, user_id);
        }

        Boolean is_video = entity.getIs_video();
        if (is_video != null) {
            stmt.bindLong(9, is_video ? 1L: 0L);
        }

        String course_name = entity.getCourse_name();
        if (course_name != null) {
            stmt.bindString(10, course_name);
        }

        Long service_id = entity.getService_id();
        if (service_id != null) {
            stmt.bindLong(11, service_id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor. It is 0 for a plain query and
        // larger when these columns follow others.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CourseUnit_Status readEntity(Cursor cursor, int offset) {
        // Values are passed positionally in constructor order, and each NULL column becomes null
        // rather than 0, false or an empty string.
        CourseUnit_Status entity = new CourseUnit_Status(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // account_id
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // product_id
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // courseUnit_id
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // course_id
                cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // is_learn
                cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // is_last_learning
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // user_id
                cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // is_video
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // course_name
                cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10) // service_id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CourseUnit_Status entity, int offset) {
        // Overwrites every field of an existing instance, setting a field back to null when its
        // column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccount_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setProduct_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCourseUnit_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setCourse_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setIs_learn(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setIs_last_learning(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setUser_id(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIs_video(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setCourse_name(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setService_id(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
    }

    @Override
    protected Long updateKeyAfterInsert(CourseUnit_Status entity, long rowId) {
        // Copies the row id produced by the insert into the entity, so later updates and deletes
        // can find the row by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CourseUnit_Status entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that entities of this type may be updated by key.
        return true;
    }

    /**
     * 根据course_id进行删除操作
     */
    public void deleteAllByCourseId(long courseId) {
        // Removes every row with the given course id, whatever its other columns hold. courseId is
        // a primitive long, so the concatenated SQL always contains a plain number; for example,
        // 42 gives a WHERE clause of COURSE_ID=42.
        this.db.execSQL("delete from " + "COURSE_UNIT__STATUS" + "  where COURSE_ID=" + courseId);
    }

    @Override
    protected boolean hasKey(CourseUnit_Status entity) {
        // An entity whose id is still null counts as not yet stored.
        return getKey(entity) != null;
    }
}
