/*
 * Maps NearestLive objects to rows of the NEAREST_LIVE SQLite table for greenDAO's AbstractDao.
 * Properties gives each field its column index and name. createTable and dropTable manage the
 * schema. bindValues writes an entity's fields into an insert or update statement by position, and
 * the two readEntity methods rebuild fields from a cursor row. The primary key is the nullable _id
 * column: it stays null until an insert, after which updateKeyAfterInsert copies the row id SQLite
 * assigned back into the entity, and hasKey then reports it as stored. Column order must agree
 * across the table definition, Properties ordinals, bind positions and cursor offsets.
 */
package com.ixleria.android.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import com.ixleria.android.model.entry.NearestLive;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NEAREST_LIVE" (entity NearestLive), in the form greenDAO 3 generates.
 */
public class NearestLiveDao extends AbstractDao<NearestLive, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable, which spell it out rather
     * than use this constant.
     */
    public static final String TABLENAME = "NEAREST_LIVE";

    /**
     * Properties of entity NearestLive: for QueryBuilder and column names.
     */
    public static class Properties {
        /**
         * The first argument is the column index that readEntity reads as offset + ordinal, and
         * ordinal plus one is the bind position in bindValues; the true flag marks _id as the
         * primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property LiveType = new Property(2, int.class, "liveType", false, "LIVE_TYPE");
        public final static Property UserProductId = new Property(3, long.class, "userProductId", false, "USER_PRODUCT_ID");
        public final static Property SeasonId = new Property(4, int.class, "seasonId", false, "SEASON_ID");
        public final static Property ProductLine = new Property(5, int.class, "productLine", false, "PRODUCT_LINE");
        public final static Property LiveGroupId = new Property(6, int.class, "liveGroupId", false, "LIVE_GROUP_ID");
        public final static Property LiveId = new Property(7, int.class, "liveId", false, "LIVE_ID");
        public final static Property LiveName = new Property(8, String.class, "liveName", false, "LIVE_NAME");
        public final static Property TeacherName = new Property(9, String.class, "teacherName", false, "TEACHER_NAME");
        public final static Property ConsumerType = new Property(10, int.class, "consumerType", false, "CONSUMER_TYPE");
        public final static Property StartTime = new Property(11, long.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(12, long.class, "endTime", false, "END_TIME");
        public final static Property Status = new Property(13, int.class, "status", false, "STATUS");
        /**
         * Held in an INTEGER column as 1 or 0; bindValues and readEntity do the conversion.
         */
        public final static Property IsPush = new Property(14, boolean.class, "isPush", false, "IS_PUSH");
        public final static Property LType = new Property(15, int.class, "lType", false, "L_TYPE");
    }

    /**
     * Both constructors pass their arguments straight to AbstractDao.
     */
    public NearestLiveDao(DaoConfig config) {
        super(config);
    }

    public NearestLiveDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id and the three text columns allow NULL; every primitive field maps to a NOT NULL
        // column, which is why readEntity reads those without an isNull check.
        db.execSQL("CREATE TABLE " + constraint + "\"NEAREST_LIVE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"USER_ID\" TEXT ,\"LIVE_TYPE\" INTEGER NOT NULL ,\"USER_PRODUCT_ID\" INTEGER NOT NULL ,\"SEASON_ID\" INTEGER NOT NULL ,\"PRODUCT_LINE\" INTEGER NOT NULL ,\"LIVE_GROUP_ID\" INTEGER NOT NULL ,\"LIVE_ID\" INTEGER NOT NULL ,\"LIVE_NAME\" TEXT ,\"TEACHER_NAME\" TEXT ,\"CONSUMER_TYPE\" INTEGER NOT NULL ,\"START_TIME\" INTEGER NOT NULL ,\"END_TIME\" INTEGER NOT NULL ,\"STATUS\" INTEGER NOT NULL ,\"IS_PUSH\" INTEGER NOT NULL ,\"L_TYPE\" INTEGER NOT NULL);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false the drop fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NEAREST_LIVE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NearestLive entity) {
        // Statements are reused across entities, so clearing first makes a skipped null field bind
        // as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns the next AUTOINCREMENT row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        // Int fields are widened to long; the bind index is the Property ordinal plus one, e.g.
        // liveType has ordinal 2 and binds at 3.
        stmt.bindLong(3, entity.getLiveType());
        stmt.bindLong(4, entity.getUserProductId());
        stmt.bindLong(5, entity.getSeasonId());
        stmt.bindLong(6, entity.getProductLine());
        stmt.bindLong(7, entity.getLiveGroupId());
        stmt.bindLong(8, entity.getLiveId());
        String liveName = entity.getLiveName();
        if (liveName != null) {
            stmt.bindString(9, liveName);
        }
        String teacherName = entity.getTeacherName();
        if (teacherName != null) {
            stmt.bindString(10, teacherName);
        }
        stmt.bindLong(11, entity.getConsumerType());
        stmt.bindLong(12, entity.getStartTime());
        stmt.bindLong(13, entity.getEndTime());
        stmt.bindLong(14, entity.getStatus());
        // true is stored as 1 and false as 0.
        stmt.bindLong(15, entity.getIsPush() ? 1L: 0L);
        stmt.bindLong(16, entity.getLType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NearestLive entity) {
        // Same binding as the DatabaseStatement overload, for the platform SQLiteStatement; a
        // column change must be made in both.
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
        stmt.bindLong(4, entity.getUserProductId());
        stmt.bindLong(5, entity.getSeasonId());
        stmt.bindLong(6, entity.getProductLine());
        stmt.bindLong(7, entity.getLiveGroupId());
        stmt.bindLong(8, entity.getLiveId());
        String liveName = entity.getLiveName();
        if (liveName != null) {
            stmt.bindString(9, liveName);
        }
        String teacherName = entity.getTeacherName();
        if (teacherName != null) {
            stmt.bindString(10, teacherName);
        }
        stmt.bindLong(11, entity.getConsumerType());
        stmt.bindLong(12, entity.getStartTime());
        stmt.bindLong(13, entity.getEndTime());
        stmt.bindLong(14, entity.getStatus());
        stmt.bindLong(15, entity.getIsPush() ? 1L: 0L);
        stmt.bindLong(16, entity.getLType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The isNull check keeps a NULL key as null; getLong alone would return 0 for it.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public NearestLive readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the row with constructor arguments in ordinal order; columns
        // start at offset, so with offset 3 the id is read from column 3 and lType from column 18.
        NearestLive entity = new NearestLive( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.getInt(offset + 2), // liveType
            cursor.getLong(offset + 3), // userProductId
            cursor.getInt(offset + 4), // seasonId
            cursor.getInt(offset + 5), // productLine
            cursor.getInt(offset + 6), // liveGroupId
            cursor.getInt(offset + 7), // liveId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // liveName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // teacherName
            cursor.getInt(offset + 10), // consumerType
            cursor.getLong(offset + 11), // startTime
            cursor.getLong(offset + 12), // endTime
            cursor.getInt(offset + 13), // status
            cursor.getShort(offset + 14) != 0, // isPush
            cursor.getInt(offset + 15) // lType
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NearestLive entity, int offset) {
        // Overwrites every field of an existing instance from the row, using the same offsets and
        // null handling as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLiveType(cursor.getInt(offset + 2));
        entity.setUserProductId(cursor.getLong(offset + 3));
        entity.setSeasonId(cursor.getInt(offset + 4));
        entity.setProductLine(cursor.getInt(offset + 5));
        entity.setLiveGroupId(cursor.getInt(offset + 6));
        entity.setLiveId(cursor.getInt(offset + 7));
        entity.setLiveName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTeacherName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setConsumerType(cursor.getInt(offset + 10));
        entity.setStartTime(cursor.getLong(offset + 11));
        entity.setEndTime(cursor.getLong(offset + 12));
        entity.setStatus(cursor.getInt(offset + 13));
        // Any nonzero stored value reads back as true, e.g. 2 becomes true and 0 becomes false.
        entity.setIsPush(cursor.getShort(offset + 14) != 0);
        entity.setLType(cursor.getInt(offset + 15));
    }

    @Override
    protected final Long updateKeyAfterInsert(NearestLive entity, long rowId) {
        // Called after an insert: for a row id of 42 the entity's id becomes 42, so later saves
        // update that row instead of inserting a new one.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(NearestLive entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NearestLive entity) {
        // Unlike getKey this expects a non-null entity; AbstractDao.save uses the result to choose
        // update when the id is set and insert when it is null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run update statements for this entity.
        return true;
    }

}
