/*
 * Maps LiveCourse objects to and from rows of the LIVE_COURSE table for greenDAO's AbstractDao.
 * bindValues writes the eight fields to statement parameters 1 to 8 (ordinal + 1), and the two
 * readEntity forms read them back from cursor columns offset + ordinal. Property order, the
 * createTable column order, bind indexes and cursor offsets must all stay aligned. The
 * liveCourseJson payload is stored and returned as a single text value. SQLite chooses the Long
 * _id on insert, and the DAO copies it back into the entity.
 */
package com.ixleria.android.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import com.ixleria.android.model.entry.LiveCourse;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LIVE_COURSE" (entity LiveCourse), in the form greenDAO 3 generates.
 */
public class LiveCourseDao extends AbstractDao<LiveCourse, Long> {

    public static final String TABLENAME = "LIVE_COURSE";

    /**
     * Properties of entity LiveCourse: for QueryBuilder and column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        /**
         * liveType, seasonId and productLine are ints: they are widened to long when bound and
         * read back with getInt.
         */
        public final static Property LiveType = new Property(2, int.class, "liveType", false, "LIVE_TYPE");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property UserProductId = new Property(4, long.class, "userProductId", false, "USER_PRODUCT_ID");
        public final static Property SeasonId = new Property(5, int.class, "seasonId", false, "SEASON_ID");
        public final static Property ProductLine = new Property(6, int.class, "productLine", false, "PRODUCT_LINE");
        /**
         * Held and stored as one TEXT value, which this DAO does not parse.
         */
        public final static Property LiveCourseJson = new Property(7, String.class, "liveCourseJson", false, "LIVE_COURSE_JSON");
    }

    public LiveCourseDao(DaoConfig config) {
        super(config);
    }

    public LiveCourseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // USER_ID, NAME and LIVE_COURSE_JSON may hold NULL. The primitive fields' columns are NOT
        // NULL because readEntity reads them without isNull checks.
        db.execSQL("CREATE TABLE " + constraint + "\"LIVE_COURSE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"USER_ID\" TEXT ,\"LIVE_TYPE\" INTEGER NOT NULL ,\"NAME\" TEXT ,\"USER_PRODUCT_ID\" INTEGER NOT NULL ,\"SEASON_ID\" INTEGER NOT NULL ,\"PRODUCT_LINE\" INTEGER NOT NULL ,\"LIVE_COURSE_JSON\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LIVE_COURSE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LiveCourse entity) {
        // Clearing makes each parameter skipped below for a null field bind as SQL NULL instead of
        // a leftover value. A NULL _id lets AUTOINCREMENT assign the row id.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        // Nullable and primitive columns alternate here, so the indexes go liveType 3, name 4
        // (skipped when null), userProductId 5.
        stmt.bindLong(3, entity.getLiveType());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        stmt.bindLong(5, entity.getUserProductId());
        stmt.bindLong(6, entity.getSeasonId());
        stmt.bindLong(7, entity.getProductLine());
        String liveCourseJson = entity.getLiveCourseJson();
        if (liveCourseJson != null) {
            stmt.bindString(8, liveCourseJson);
        }
    }

    /**
     * Binds the same values as the DatabaseStatement overload above. The two must not drift apart.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LiveCourse entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        stmt.bindLong(3, entity.getLiveType());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        stmt.bindLong(5, entity.getUserProductId());
        stmt.bindLong(6, entity.getSeasonId());
        stmt.bindLong(7, entity.getProductLine());
        String liveCourseJson = entity.getLiveCourseJson();
        if (liveCourseJson != null) {
            stmt.bindString(8, liveCourseJson);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LiveCourse readEntity(Cursor cursor, int offset) {
        // Example: with offset 0, seasonId is read from column 5 and liveCourseJson from column 7.
        LiveCourse entity = new LiveCourse( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.getInt(offset + 2), // liveType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.getLong(offset + 4), // userProductId
            cursor.getInt(offset + 5), // seasonId
            cursor.getInt(offset + 6), // productLine
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // liveCourseJson
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LiveCourse entity, int offset) {
        // Refreshes an existing instance field by field from the same columns the constructor form
        // reads.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLiveType(cursor.getInt(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserProductId(cursor.getLong(offset + 4));
        entity.setSeasonId(cursor.getInt(offset + 5));
        entity.setProductLine(cursor.getInt(offset + 6));
        entity.setLiveCourseJson(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(LiveCourse entity, long rowId) {
        // Stores the row id SQLite assigned so later updates and deletes address the inserted row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LiveCourse entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LiveCourse entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true permits the in-place refresh done by the setter-based readEntity.
        return true;
    }

}
