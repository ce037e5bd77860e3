/*
 * Maps ChuGuoNode entities to rows of the CHU_GUO_NODE SQLite table for the greenDAO base class,
 * which drives each method. The base class calls bindValues to fill write statements, readEntity
 * and readKey to turn cursor rows back into objects, and updateKeyAfterInsert to copy the
 * generated row id into a new entity. The column order is fixed in four places: the Properties
 * ordinals, the CREATE TABLE statement, the bind indices and the cursor offsets. Any added,
 * removed or reordered column must change in all four places and in both bindValues overloads.
 * Attached entities receive the shared DaoSession through attachEntity.
 */
package com.ixleria.android.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixleria.android.model.entry.ChuGuoNode;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Keyed by a nullable Long id stored in the _id column; a null id means the entity has no row yet.
 */
public class ChuGuoNodeDao extends AbstractDao<ChuGuoNode, Long> {
    public static final String TABLENAME = "CHU_GUO_NODE";
    /**
     * Session handed to each entity in attachEntity; set once in the constructor.
     */
    private DaoSession daoSession;

    /**
     * Column metadata for greenDAO queries. The first argument is the ordinal, which is the
     * zero-based column position in the table and in cursors, and equals the bind index minus one;
     * only Id is flagged as the primary key. Long.TYPE, Integer.TYPE and Boolean.TYPE mark
     * primitive fields whose columns are NOT NULL, while Long.class and String.class fields may be
     * null.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public static final Property UserProductId = new Property(2, Long.TYPE, "userProductId", false, "USER_PRODUCT_ID");
        public static final Property CourseId = new Property(3, Long.TYPE, "courseId", false, "COURSE_ID");
        public static final Property ModuleId = new Property(4, Long.TYPE, "moduleId", false, "MODULE_ID");
        public static final Property LearningSubjectId = new Property(5, Long.TYPE, "learningSubjectId", false, "LEARNING_SUBJECT_ID");
        public static final Property CwCode = new Property(6, String.class, "cwCode", false, "CW_CODE");
        public static final Property HlsType = new Property(7, Integer.TYPE, "hlsType", false, "HLS_TYPE");
        public static final Property IsFree = new Property(8, Integer.TYPE, "isFree", false, "IS_FREE");
        public static final Property ItemId = new Property(9, String.class, "itemId", false, "ITEM_ID");
        public static final Property Name = new Property(10, String.class, "name", false, "NAME");
        public static final Property NodeId = new Property(11, Long.TYPE, "nodeId", false, "NODE_ID");
        public static final Property Type = new Property(12, Integer.TYPE, "type", false, "TYPE");
        public static final Property Level = new Property(13, Integer.TYPE, "level", false, "LEVEL");
        public static final Property VideoSize = new Property(14, Long.TYPE, "videoSize", false, "VIDEO_SIZE");
        public static final Property Recommend = new Property(15, Boolean.TYPE, "recommend", false, "RECOMMEND");
        public static final Property Remark = new Property(16, String.class, "remark", false, "REMARK");
        public static final Property IsOption = new Property(17, Boolean.TYPE, "isOption", false, "IS_OPTION");
        public static final Property OptionName = new Property(18, String.class, "optionName", false, "OPTION_NAME");
        public static final Property ParentId = new Property(19, Long.TYPE, "parentId", false, "PARENT_ID");
    }

    public ChuGuoNodeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Builds the DDL by string concatenation. With ifNotExists true, the IF NOT EXISTS clause
     * turns a repeat call on an existing table into a no-op instead of an SQLite error. _id is an
     * INTEGER PRIMARY KEY, so SQLite fills it with a new row id when an insert leaves it NULL.
     * Every column backed by a primitive field is NOT NULL.
     */
    public static void createTable(Database database, boolean ifNotExists) {
        database.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"CHU_GUO_NODE\" (\"_id\" INTEGER PRIMARY KEY ,\"USER_ID\" TEXT,\"USER_PRODUCT_ID\" INTEGER NOT NULL ,\"COURSE_ID\" INTEGER NOT NULL ,\"MODULE_ID\" INTEGER NOT NULL ,\"LEARNING_SUBJECT_ID\" INTEGER NOT NULL ,\"CW_CODE\" TEXT,\"HLS_TYPE\" INTEGER NOT NULL ,\"IS_FREE\" INTEGER NOT NULL ,\"ITEM_ID\" TEXT,\"NAME\" TEXT,\"NODE_ID\" INTEGER NOT NULL ,\"TYPE\" INTEGER NOT NULL ,\"LEVEL\" INTEGER NOT NULL ,\"VIDEO_SIZE\" INTEGER NOT NULL ,\"RECOMMEND\" INTEGER NOT NULL ,\"REMARK\" TEXT,\"IS_OPTION\" INTEGER NOT NULL ,\"OPTION_NAME\" TEXT,\"PARENT_ID\" INTEGER NOT NULL );");
    }

    /**
     * With ifExists false, SQLite raises an error when the table is missing; true makes the drop a
     * no-op in that case.
     */
    public static void dropTable(Database database, boolean ifExists) {
        StringBuilder builder = new StringBuilder().append("DROP TABLE ");
        database.execSQL(builder.append(ifExists ? "IF EXISTS " : "").append("\"CHU_GUO_NODE\"").toString());
    }

    /**
     * Fills a statement whose parameters follow the column order, so each bind index is the
     * Properties ordinal plus one; for example CwCode, ordinal 6, goes to index 7. clearBindings
     * runs first because nullable fields are skipped rather than bound. Without it a null field
     * would keep the value from the statement's previous use instead of becoming NULL.
     */
    protected final void bindValues(DatabaseStatement statement, ChuGuoNode chuGuoNode) {
        statement.clearBindings();
        Long id = chuGuoNode.getId();
        // A null id leaves parameter 1 NULL, which lets SQLite assign the key on insert.
        if (id != null) {
            statement.bindLong(1, id.longValue());
        }
        String userId = chuGuoNode.getUserId();
        if (userId != null) {
            statement.bindString(2, userId);
        }
        statement.bindLong(3, chuGuoNode.getUserProductId());
        statement.bindLong(4, chuGuoNode.getCourseId());
        statement.bindLong(5, chuGuoNode.getModuleId());
        statement.bindLong(6, chuGuoNode.getLearningSubjectId());
        String cwCode = chuGuoNode.getCwCode();
        if (cwCode != null) {
            statement.bindString(7, cwCode);
        }
        statement.bindLong(8, chuGuoNode.getHlsType());
        statement.bindLong(9, chuGuoNode.getIsFree());
        String itemId = chuGuoNode.getItemId();
        if (itemId != null) {
            statement.bindString(10, itemId);
        }
        String name = chuGuoNode.getName();
        if (name != null) {
            statement.bindString(11, name);
        }
        statement.bindLong(12, chuGuoNode.getNodeId());
        statement.bindLong(13, chuGuoNode.getType());
        statement.bindLong(14, chuGuoNode.getLevel());
        statement.bindLong(15, chuGuoNode.getVideoSize());
        // Booleans are stored as 1 or 0 because SQLite has no boolean type; readEntity turns any
        // nonzero value back into true.
        statement.bindLong(16, chuGuoNode.getRecommend() ? 1L : 0L);
        String remark = chuGuoNode.getRemark();
        if (remark != null) {
            statement.bindString(17, remark);
        }
        statement.bindLong(18, chuGuoNode.getIsOption() ? 1L : 0L);
        String optionName = chuGuoNode.getOptionName();
        if (optionName != null) {
            statement.bindString(19, optionName);
        }
        statement.bindLong(20, chuGuoNode.getParentId());
    }

    /**
     * Same binding as the DatabaseStatement overload but for a raw Android SQLiteStatement; both
     * must list the same columns at the same indices.
     */
    protected final void bindValues(SQLiteStatement statement, ChuGuoNode chuGuoNode) {
        statement.clearBindings();
        Long id = chuGuoNode.getId();
        if (id != null) {
            statement.bindLong(1, id.longValue());
        }
        String userId = chuGuoNode.getUserId();
        if (userId != null) {
            statement.bindString(2, userId);
        }
        statement.bindLong(3, chuGuoNode.getUserProductId());
        statement.bindLong(4, chuGuoNode.getCourseId());
        statement.bindLong(5, chuGuoNode.getModuleId());
        statement.bindLong(6, chuGuoNode.getLearningSubjectId());
        String cwCode = chuGuoNode.getCwCode();
        if (cwCode != null) {
            statement.bindString(7, cwCode);
        }
        statement.bindLong(8, chuGuoNode.getHlsType());
        statement.bindLong(9, chuGuoNode.getIsFree());
        String itemId = chuGuoNode.getItemId();
        if (itemId != null) {
            statement.bindString(10, itemId);
        }
        String name = chuGuoNode.getName();
        if (name != null) {
            statement.bindString(11, name);
        }
        statement.bindLong(12, chuGuoNode.getNodeId());
        statement.bindLong(13, chuGuoNode.getType());
        statement.bindLong(14, chuGuoNode.getLevel());
        statement.bindLong(15, chuGuoNode.getVideoSize());
        statement.bindLong(16, chuGuoNode.getRecommend() ? 1L : 0L);
        String remark = chuGuoNode.getRemark();
        if (remark != null) {
            statement.bindString(17, remark);
        }
        statement.bindLong(18, chuGuoNode.getIsOption() ? 1L : 0L);
        String optionName = chuGuoNode.getOptionName();
        if (optionName != null) {
            statement.bindString(19, optionName);
        }
        statement.bindLong(20, chuGuoNode.getParentId());
    }

    /**
     * Null-safe, unlike hasKey, which dereferences the entity and throws NullPointerException when
     * given null.
     */
    public Long getKey(ChuGuoNode chuGuoNode) {
        if (chuGuoNode != null) {
            return chuGuoNode.getId();
        }
        return null;
    }

    /**
     * True once the entity has an id, either set by the caller or written back by
     * updateKeyAfterInsert.
     */
    @Override
    public boolean hasKey(ChuGuoNode entity) {
        return entity.getId() != null;
    }

    /**
     * Reports that entities can be changed in place, matching the setter-based readEntity overload
     * and updateKeyAfterInsert.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Runs the base class attach first and then gives the entity this DAO's session, so the
     * attached entity carries the session.
     */
    protected final void attachEntity(ChuGuoNode chuGuoNode) {
        super.attachEntity(chuGuoNode);
        chuGuoNode.__setDaoSession(this.daoSession);
    }

    /**
     * Reads the key from cursor column i, which the caller sets to where this entity's columns
     * begin; a SQL NULL there yields null rather than 0.
     */
    public Long readKey(Cursor cursor, int i) {
        if (cursor.isNull(i + 0)) {
            return null;
        }
        return Long.valueOf(cursor.getLong(i + 0));
    }

    /**
     * Builds a new entity from the 20 columns starting at offset i. With i = 0 it reads columns 0
     * to 19; with i = 20 it reads columns 20 to 39 of a row that carries another entity's columns
     * first. Nullable columns are checked with isNull so that NULL stays null instead of turning
     * into a value such as 0. NOT NULL columns are read directly, and the RECOMMEND and IS_OPTION
     * flags become true for any nonzero value.
     */
    public ChuGuoNode readEntity(Cursor cursor, int i) {
        return new ChuGuoNode(cursor.isNull(i + 0) ? null : Long.valueOf(cursor.getLong(i + 0)), cursor.isNull(i + 1) ? null : cursor.getString(i + 1), cursor.getLong(i + 2), cursor.getLong(i + 3), cursor.getLong(i + 4), cursor.getLong(i + 5), cursor.isNull(i + 6) ? null : cursor.getString(i + 6), cursor.getInt(i + 7), cursor.getInt(i + 8), cursor.isNull(i + 9) ? null : cursor.getString(i + 9), cursor.isNull(i + 10) ? null : cursor.getString(i + 10), cursor.getLong(i + 11), cursor.getInt(i + 12), cursor.getInt(i + 13), cursor.getLong(i + 14), cursor.getShort(i + 15) != 0, cursor.isNull(i + 16) ? null : cursor.getString(i + 16), cursor.getShort(i + 17) != 0, cursor.isNull(i + 18) ? null : cursor.getString(i + 18), cursor.getLong(i + 19));
    }

    /**
     * Overwrites every field of an existing entity from the same columns and offsets as the
     * constructor-based readEntity, so the two overloads must change together.
     */
    public void readEntity(Cursor cursor, ChuGuoNode chuGuoNode, int i) {
        boolean optionSet = true;
        chuGuoNode.setId(cursor.isNull(i + 0) ? null : Long.valueOf(cursor.getLong(i + 0)));
        chuGuoNode.setUserId(cursor.isNull(i + 1) ? null : cursor.getString(i + 1));
        chuGuoNode.setUserProductId(cursor.getLong(i + 2));
        chuGuoNode.setCourseId(cursor.getLong(i + 3));
        chuGuoNode.setModuleId(cursor.getLong(i + 4));
        chuGuoNode.setLearningSubjectId(cursor.getLong(i + 5));
        chuGuoNode.setCwCode(cursor.isNull(i + 6) ? null : cursor.getString(i + 6));
        chuGuoNode.setHlsType(cursor.getInt(i + 7));
        chuGuoNode.setIsFree(cursor.getInt(i + 8));
        chuGuoNode.setItemId(cursor.isNull(i + 9) ? null : cursor.getString(i + 9));
        chuGuoNode.setName(cursor.isNull(i + 10) ? null : cursor.getString(i + 10));
        chuGuoNode.setNodeId(cursor.getLong(i + 11));
        chuGuoNode.setType(cursor.getInt(i + 12));
        chuGuoNode.setLevel(cursor.getInt(i + 13));
        chuGuoNode.setVideoSize(cursor.getLong(i + 14));
        chuGuoNode.setRecommend(cursor.getShort(i + 15) != 0);
        chuGuoNode.setRemark(cursor.isNull(i + 16) ? null : cursor.getString(i + 16));
        // optionSet is always true, so this sets isOption to true for any nonzero stored value and
        // false for 0, the same result as the RECOMMEND line.
        chuGuoNode.setIsOption(cursor.getShort(i + 17) == 0 ? false : optionSet);
        chuGuoNode.setOptionName(cursor.isNull(i + 18) ? null : cursor.getString(i + 18));
        chuGuoNode.setParentId(cursor.getLong(i + 19));
    }

    /**
     * Called after an insert with the row id SQLite generated. Because _id is an INTEGER PRIMARY
     * KEY, the row id is the key, so it is written into the entity and returned; for example,
     * rowId 42 gives id 42.
     */
    protected final Long updateKeyAfterInsert(ChuGuoNode chuGuoNode, long rowId) {
        chuGuoNode.setId(Long.valueOf(rowId));
        return Long.valueOf(rowId);
    }








}
