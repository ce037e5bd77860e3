/*
 * Maps GeneralCourse objects to and from rows of the GENERAL_COURSE SQLite table for greenDAO's
 * AbstractDao, which calls these hooks while inserting, updating and loading. Each ordinal in
 * Properties sets a field's column position in createTable and its zero-based cursor offset in
 * readEntity, and that ordinal plus one is its bind index in bindValues, so all four places must
 * change together. Writes go through bindValues, and reads go through readKey and the two
 * readEntity methods. After an insert, updateKeyAfterInsert copies the new row id into keyId, and
 * attachEntity gives entities the DAO's session.
 */
package com.ixleria.android.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixleria.android.model.entry.GeneralCourse;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class GeneralCourseDao extends AbstractDao<GeneralCourse, Long> {

    public static final String TABLENAME = "GENERAL_COURSE";

    /**
     * Properties of entity GeneralCourse.
     */
    public static class Properties {
        /**
         * keyId is the one property flagged as primary key and maps to _id; the separate id
         * property at ordinal 12 is an ordinary NOT NULL column and takes no part in key handling.
         */
        public final static Property keyId = new Property(0, Long.class, "keyId", true, "_id");
        public final static Property userId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property userProductId = new Property(2, long.class, "userProductId", false, "USER_PRODUCT_ID");
        public final static Property productId = new Property(3, long.class, "productId", false, "PRODUCT_ID");
        public final static Property courseId = new Property(4, long.class, "courseId", false, "COURSE_ID");
        public final static Property subjectId = new Property(5, long.class, "subjectId", false, "SUBJECT_ID");
        public final static Property isChoosed = new Property(6, boolean.class, "isChoosed", false, "IS_CHOOSED");
        public final static Property learningSubjectId = new Property(7, long.class, "learningSubjectId", false, "LEARNING_SUBJECT_ID");
        public final static Property type = new Property(8, int.class, "type", false, "TYPE");
        public final static Property pId = new Property(9, long.class, "pId", false, "P_ID");
        public final static Property totalNum = new Property(10, int.class, "totalNum", false, "TOTAL_NUM");
        public final static Property name = new Property(11, String.class, "name", false, "NAME");
        public final static Property id = new Property(12, long.class, "id", false, "ID");
    }

    /**
     * Kept so that attachEntity can give each attached entity the same session that was passed to
     * the base constructor.
     */
    private DaoSession daoSession;

    public GeneralCourseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY, so SQLite treats it as the rowid and fills it in when a row
        // is inserted with NULL there; the nullable TEXT columns match the object-typed fields
        // that bindValues may leave unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"GENERAL_COURSE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: keyId
                "\"USER_ID\" TEXT," + // 1: userId
                "\"USER_PRODUCT_ID\" INTEGER NOT NULL ," + // 2: userProductId
                "\"PRODUCT_ID\" INTEGER NOT NULL ," + // 3: productId
                "\"COURSE_ID\" INTEGER NOT NULL ," + // 4: courseId
                "\"SUBJECT_ID\" INTEGER NOT NULL ," + // 5: subjectId
                "\"IS_CHOOSED\" INTEGER NOT NULL ," + // 6: isChoosed
                "\"LEARNING_SUBJECT_ID\" INTEGER NOT NULL ," + // 7: learningSubjectId
                "\"TYPE\" INTEGER NOT NULL ," + // 8: type
                "\"P_ID\" INTEGER NOT NULL ," + // 9: pId
                "\"TOTAL_NUM\" INTEGER NOT NULL ," + // 10: totalNum
                "\"NAME\" TEXT," + // 11: name
                "\"ID\" INTEGER NOT NULL );"); // 12: id
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, IF EXISTS is added so that dropping a table that is not there does
        // not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GENERAL_COURSE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GeneralCourse entity) {
        // The statement may be reused across entities, so clearing comes first: a null keyId,
        // userId or name is simply not bound, and only a cleared parameter reads as NULL instead
        // of the previous entity's value.
        stmt.clearBindings();

        Long keyId = entity.getKeyId();
        if (keyId != null) {
            stmt.bindLong(1, keyId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        stmt.bindLong(3, entity.getUserProductId());
        stmt.bindLong(4, entity.getProductId());
        stmt.bindLong(5, entity.getCourseId());
        stmt.bindLong(6, entity.getSubjectId());
        // The boolean is stored as 1 or 0, and readEntity turns any non-zero value back into true.
        stmt.bindLong(7, entity.getIsChoosed() ? 1L : 0L);
        stmt.bindLong(8, entity.getLearningSubjectId());
        stmt.bindLong(9, entity.getType());
        stmt.bindLong(10, entity.getPId());
        stmt.bindLong(11, entity.getTotalNum());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(12, name);
        }
        // Index 13 is the id property (ordinal 12 plus one), not the primary key at index 1.
        stmt.bindLong(13, entity.getId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GeneralCourse entity) {
        stmt.clearBindings();

        Long keyId = entity.getKeyId();
        if (keyId != null) {
            stmt.bindLong(1, keyId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        stmt.bindLong(3, entity.getUserProductId());
        stmt.bindLong(4, entity.getProductId());
        stmt.bindLong(5, entity.getCourseId());
        stmt.bindLong(6, entity.getSubjectId());
        stmt.bindLong(7, entity.getIsChoosed() ? 1L : 0L);
        stmt.bindLong(8, entity.getLearningSubjectId());
        stmt.bindLong(9, entity.getType());
        stmt.bindLong(10, entity.getPId());
        stmt.bindLong(11, entity.getTotalNum());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(12, name);
        }
        stmt.bindLong(13, entity.getId());
    }

    // Attaches the entity and hands it the session.
    @Override
    protected final void attachEntity(GeneralCourse entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    // Reads the primary key at the given cursor offset.
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The isNull check keeps a NULL _id as null rather than turning it into a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    // Builds a new entity from the row at the given cursor offset.
    @Override
    public GeneralCourse readEntity(Cursor cursor, int offset) {
        // offset is added to every index so the same mapping works when this table's columns begin
        // later in a wider row; nullable columns map to null, while NOT NULL columns are read
        // directly.
        GeneralCourse entity = new GeneralCourse(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // keyId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
                cursor.getLong(offset + 2), // userProductId
                cursor.getLong(offset + 3), // productId
                cursor.getLong(offset + 4), // courseId
                cursor.getLong(offset + 5), // subjectId
                cursor.getShort(offset + 6) != 0, // isChoosed
                cursor.getLong(offset + 7), // learningSubjectId
                cursor.getInt(offset + 8), // type
                cursor.getLong(offset + 9), // pId
                cursor.getInt(offset + 10), // totalNum
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // name
                cursor.getLong(offset + 12) // id
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing entity from the row, in the same order and with the
     * same null rules as the constructing overload.
     */
    @Override
    public void readEntity(Cursor cursor, GeneralCourse entity, int offset) {
        entity.setKeyId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserProductId(cursor.getLong(offset + 2));
        entity.setProductId(cursor.getLong(offset + 3));
        entity.setCourseId(cursor.getLong(offset + 4));
        entity.setSubjectId(cursor.getLong(offset + 5));
        entity.setIsChoosed(cursor.getShort(offset + 6) != 0);
        entity.setLearningSubjectId(cursor.getLong(offset + 7));
        entity.setType(cursor.getInt(offset + 8));
        entity.setPId(cursor.getLong(offset + 9));
        entity.setTotalNum(cursor.getInt(offset + 10));
        entity.setName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setId(cursor.getLong(offset + 12));
    }

    @Override
    protected final Long updateKeyAfterInsert(GeneralCourse entity, long rowId) {
        // Example: an entity inserted with keyId null gets, say, rowid 7 from SQLite; this sets
        // keyId to 7 and returns 7 as the key.
        entity.setKeyId(rowId);
        return rowId;
    }

    // Returns the entity's primary key, or null for no entity.
    @Override
    public Long getKey(GeneralCourse entity) {
        return entity != null ? entity.getKeyId() : null;
    }

    @Override
    public boolean hasKey(GeneralCourse entity) {
        // Unlike getKey this has no null guard, so entity must be non-null; the result is true
        // just when keyId is set.
        return entity.getKeyId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Declares the entity type updateable to the base class; updateKeyAfterInsert and the
        // in-place readEntity depend on entities being mutable through their setters.
        return true;
    }
}
