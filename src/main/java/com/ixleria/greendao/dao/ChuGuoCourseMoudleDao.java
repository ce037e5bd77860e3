/*
 * Maps ChuGuoCourseMoudle entities to the CHU_GUO_COURSE_MOUDLE table for greenDAO, a table with
 * nine plain columns and no primary key. bindValues turns an entity into statement bindings. The
 * two readEntity methods turn a cursor row back into an entity: one builds a new object and the
 * other overwrites an existing one. The key type is Void, so readKey, getKey and
 * updateKeyAfterInsert all return null and hasKey is false, leaving the DAO no key to look rows up
 * or match entities by. Column order is shared by the Properties ordinals, the CREATE TABLE text,
 * the bind indexes (ordinal plus 1) and the cursor offsets.
 */
package com.ixleria.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "CHU_GUO_COURSE_MOUDLE".
 */
public class ChuGuoCourseMoudleDao extends AbstractDao<ChuGuoCourseMoudle, Void> {

    public static final String TABLENAME = "CHU_GUO_COURSE_MOUDLE";

    /**
     * Properties of entity ChuGuoCourseMoudle.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the false flag, and no property here is flagged as a primary key, which
         * matches the Void key type.
         */
        public final static Property User_id = new Property(0, String.class, "user_id", false, "USER_ID");
        public final static Property Video_type = new Property(1, Integer.class, "video_type", false, "VIDEO_TYPE");
        public final static Property Product_id = new Property(2, Long.class, "product_id", false, "PRODUCT_ID");
        public final static Property CourseId = new Property(3, Long.class, "courseId", false, "COURSE_ID");
        public final static Property ModuleId = new Property(4, Long.class, "moduleId", false, "MODULE_ID");
        public final static Property LearningSubjectId = new Property(5, Integer.class, "learningSubjectId", false, "LEARNING_SUBJECT_ID");
        public final static Property EstimateNum = new Property(6, Integer.class, "estimateNum", false, "ESTIMATE_NUM");
        public final static Property Name = new Property(7, String.class, "name", false, "NAME");
        /**
         * The Float maps to the REAL column PROCESS and is bound with bindDouble, which widens the
         * float without changing its value.
         */
        public final static Property Process = new Property(8, Float.class, "process", false, "PROCESS");
    }

    public ChuGuoCourseMoudleDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public ChuGuoCourseMoudleDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No column is declared PRIMARY KEY, so SQLite still gives each row its hidden rowid, but
        // this DAO never reads it.
        db.execSQL("CREATE TABLE " + constraint + "'CHU_GUO_COURSE_MOUDLE' (" + //
                "'USER_ID' TEXT," + // 0: user_id
                "'VIDEO_TYPE' INTEGER," + // 1: video_type
                "'PRODUCT_ID' INTEGER," + // 2: product_id
                "'COURSE_ID' INTEGER," + // 3: courseId
                "'MODULE_ID' INTEGER," + // 4: moduleId
                "'LEARNING_SUBJECT_ID' INTEGER," + // 5: learningSubjectId
                "'ESTIMATE_NUM' INTEGER," + // 6: estimateNum
                "'NAME' TEXT," + // 7: name
                "'PROCESS' REAL);"); // 8: process
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CHU_GUO_COURSE_MOUDLE'";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, ChuGuoCourseMoudle entity) {
        // Clearing first stops a reused statement from keeping the previous entity's user_id or
        // name when the current one is null.
        stmt.clearBindings();

        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(1, user_id);
        }

        // The entity's getters return primitives, so these boxed numbers are never null and every
        // numeric column is bound on each call; only user_id and name can stay NULL.
        Integer video_type = entity.getVideo_type();
        if (video_type != null) {
            stmt.bindLong(2, video_type);
        }

        Long product_id = entity.getProduct_id();
        if (product_id != null) {
            stmt.bindLong(3, product_id);
        }

        Long courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindLong(4, courseId);
        }

        Long moduleId = entity.getModuleId();
        if (moduleId != null) {
            stmt.bindLong(5, moduleId);
        }

        Integer learningSubjectId = entity.getLearningSubjectId();
        if (learningSubjectId != null) {
            stmt.bindLong(6, learningSubjectId);
        }

        Integer estimateNum = entity.getEstimateNum();
        if (estimateNum != null) {
            stmt.bindLong(7, estimateNum);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(8, name);
        }

        Float process = entity.getProcess();
        if (process != null) {
            // Bind index 9 is ordinal 8 plus 1, so a process of 0.5 is stored as 0.5 in PROCESS.
            stmt.bindDouble(9, process);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column, so there is no key to read from the row.
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public ChuGuoCourseMoudle readEntity(Cursor cursor, int offset) {
        // Numeric columns are read without an isNull check because the constructor takes
        // primitives, and only the two text columns turn a NULL into a null String.
        ChuGuoCourseMoudle entity = new ChuGuoCourseMoudle( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // user_id
                cursor.getInt(offset + 1), // video_type
                cursor.getLong(offset + 2), // product_id
                cursor.getLong(offset + 3), // courseId
                cursor.getLong(offset + 4), // moduleId
                cursor.getInt(offset + 5), // learningSubjectId
                cursor.getInt(offset + 6), // estimateNum
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // name
                cursor.getFloat(offset + 8) // process
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, ChuGuoCourseMoudle entity, int offset) {
        // Overwrites all nine mapped fields in place but leaves userProductId as it was, since no
        // column carries it.
        entity.setUser_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setVideo_type(cursor.getInt(offset + 1));
        entity.setProduct_id(cursor.getLong(offset + 2));
        entity.setCourseId(cursor.getLong(offset + 3));
        entity.setModuleId(cursor.getLong(offset + 4));
        entity.setLearningSubjectId(cursor.getInt(offset + 5));
        entity.setEstimateNum(cursor.getInt(offset + 6));
        entity.setName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setProcess(cursor.getFloat(offset + 8));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Void updateKeyAfterInsert(ChuGuoCourseMoudle entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Void getKey(ChuGuoCourseMoudle entity) {
        // Returning null for every entity makes hasKey below false for all entities.
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, ChuGuoCourseMoudle entity) {
    }

    @Override
    protected boolean hasKey(ChuGuoCourseMoudle entity) {
        // Always false, because getKey never returns a value.
        return getKey(entity) != null;
    }
}
