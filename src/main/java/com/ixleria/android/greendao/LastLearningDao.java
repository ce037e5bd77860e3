/*
 * Maps LastLearning objects to and from the 11-column LAST_LEARNING table for greenDAO's
 * AbstractDao. bindValues turns each field into statement parameter ordinal + 1, and the two
 * readEntity forms read column offset + ordinal back into the entity. The ordinals, createTable's
 * column order, the bind indexes and the cursor offsets must therefore change together. The
 * boolean isChuGuo travels as an INTEGER 1 or 0. SQLite assigns the Long _id on insert, and
 * updateKeyAfterInsert copies it back.
 */
package com.ixleria.android.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import com.ixleria.android.model.LastLearning;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LAST_LEARNING" (entity LastLearning), in the form greenDAO 3 generates.
 */
public class LastLearningDao extends AbstractDao<LastLearning, Long> {

    public static final String TABLENAME = "LAST_LEARNING";

    /**
     * Properties of entity LastLearning: for QueryBuilder and column names.
     */
    public static class Properties {
        /**
         * A boxed Long, so null marks an entity that has no row yet.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property ProductId = new Property(2, long.class, "productId", false, "PRODUCT_ID");
        public final static Property CourseId = new Property(3, long.class, "courseId", false, "COURSE_ID");
        public final static Property LearningSubjectId = new Property(4, long.class, "learningSubjectId", false, "LEARNING_SUBJECT_ID");
        public final static Property SubjectId = new Property(5, long.class, "subjectId", false, "SUBJECT_ID");
        public final static Property BeginDate = new Property(6, String.class, "beginDate", false, "BEGIN_DATE");
        public final static Property EndDate = new Property(7, String.class, "endDate", false, "END_DATE");
        public final static Property VideoName = new Property(8, String.class, "videoName", false, "VIDEO_NAME");
        public final static Property NodeId = new Property(9, long.class, "nodeId", false, "NODE_ID");
        /**
         * SQLite has no boolean column type, so this value is stored in an INTEGER column as 1 or
         * 0.
         */
        public final static Property IsChuGuo = new Property(10, boolean.class, "isChuGuo", false, "IS_CHU_GUO");
    }

    public LastLearningDao(DaoConfig config) {
        super(config);
    }

    public LastLearningDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // BEGIN_DATE and END_DATE are TEXT, so dates are kept as whatever strings the entity
        // holds, with no parsing here. The primitive fields' columns are NOT NULL because they are
        // read without isNull checks.
        db.execSQL("CREATE TABLE " + constraint + "\"LAST_LEARNING\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"USER_ID\" TEXT ,\"PRODUCT_ID\" INTEGER NOT NULL ,\"COURSE_ID\" INTEGER NOT NULL ,\"LEARNING_SUBJECT_ID\" INTEGER NOT NULL ,\"SUBJECT_ID\" INTEGER NOT NULL ,\"BEGIN_DATE\" TEXT ,\"END_DATE\" TEXT ,\"VIDEO_NAME\" TEXT ,\"NODE_ID\" INTEGER NOT NULL ,\"IS_CHU_GUO\" INTEGER NOT NULL);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LAST_LEARNING\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LastLearning entity) {
        // Clearing first makes each skipped parameter below bind as SQL NULL instead of a value
        // left from the previous entity. A NULL _id lets AUTOINCREMENT assign the row id.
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
        stmt.bindLong(5, entity.getLearningSubjectId());
        stmt.bindLong(6, entity.getSubjectId());
        String beginDate = entity.getBeginDate();
        if (beginDate != null) {
            stmt.bindString(7, beginDate);
        }
        String endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindString(8, endDate);
        }
        String videoName = entity.getVideoName();
        if (videoName != null) {
            stmt.bindString(9, videoName);
        }
        // nodeId binds at 10 even when one of the three optional strings before it was skipped,
        // because every index is fixed at ordinal + 1.
        stmt.bindLong(10, entity.getNodeId());
        // true binds 1 and false binds 0.
        stmt.bindLong(11, entity.getIsChuGuo() ? 1L: 0L);
    }

    /**
     * Same bindings as the DatabaseStatement overload, for the raw SQLiteStatement path. Keep both
     * identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LastLearning entity) {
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
        stmt.bindLong(5, entity.getLearningSubjectId());
        stmt.bindLong(6, entity.getSubjectId());
        String beginDate = entity.getBeginDate();
        if (beginDate != null) {
            stmt.bindString(7, beginDate);
        }
        String endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindString(8, endDate);
        }
        String videoName = entity.getVideoName();
        if (videoName != null) {
            stmt.bindString(9, videoName);
        }
        stmt.bindLong(10, entity.getNodeId());
        stmt.bindLong(11, entity.getIsChuGuo() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LastLearning readEntity(Cursor cursor, int offset) {
        // Example: with offset 0, column 8 fills videoName and column 10 gives isChuGuo, where a
        // stored 1 becomes true and 0 becomes false.
        LastLearning entity = new LastLearning( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.getLong(offset + 2), // productId
            cursor.getLong(offset + 3), // courseId
            cursor.getLong(offset + 4), // learningSubjectId
            cursor.getLong(offset + 5), // subjectId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // beginDate
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // endDate
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // videoName
            cursor.getLong(offset + 9), // nodeId
            cursor.getShort(offset + 10) != 0 // isChuGuo
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LastLearning entity, int offset) {
        // Overwrites every field of an existing instance in place from the same columns.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProductId(cursor.getLong(offset + 2));
        entity.setCourseId(cursor.getLong(offset + 3));
        entity.setLearningSubjectId(cursor.getLong(offset + 4));
        entity.setSubjectId(cursor.getLong(offset + 5));
        entity.setBeginDate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEndDate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setVideoName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setNodeId(cursor.getLong(offset + 9));
        // Any non-zero stored value reads as true, matching the 1 that bindValues writes for true.
        entity.setIsChuGuo(cursor.getShort(offset + 10) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(LastLearning entity, long rowId) {
        // Puts the SQLite row id into the entity so later updates and deletes target the inserted
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LastLearning entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LastLearning entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO to refresh and update entities in place through the setter-based
        // readEntity.
        return true;
    }

}
