/*
 * Maps KaoYanNode2018 objects to rows of the KAO_YAN_NODE2018 SQLite table via greenDAO's
 * AbstractDao, keyed by a nullable Long in the _id column. Its 21 columns appear in one fixed
 * order shared by the Properties ordinals, the CREATE TABLE text, the 1-based parameter indexes of
 * both bindValues overloads and the cursor offsets of both readEntity methods, so every column
 * edit has to touch all of them alike. Inserts bind the entity's fields into a statement and copy
 * the new rowid back as the id, while reads rebuild or refill an entity from a cursor before
 * attachEntity hands it the session.
 */
package com.ixleria.android.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixleria.android.model.entry.KaoYanNode2018;

import org.greenrobot.greendao.Property;

/**
 * DAO for table "KAO_YAN_NODE2018".
*/
public class KaoYanNode2018Dao extends org.greenrobot.greendao.AbstractDao<KaoYanNode2018, Long> {

    /**
     * Matches the table name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "KAO_YAN_NODE2018";

    /**
     * Properties of entity KaoYanNode2018.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Sole key property, stored in _id declared INTEGER PRIMARY KEY so it aliases the rowid;
         * null until the entity is inserted or given an id by the caller.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property UserProductId = new Property(2, long.class, "userProductId", false, "USER_PRODUCT_ID");
        public final static Property CourseId = new Property(3, long.class, "courseId", false, "COURSE_ID");
        public final static Property LearningSubjectId = new Property(4, long.class, "learningSubjectId", false, "LEARNING_SUBJECT_ID");
        /**
         * The ordinal, here 5, is the cursor offset in readEntity; the bind index in bindValues is
         * one higher, so SeasonId is read at offset + 5 and bound at index 6.
         */
        public final static Property SeasonId = new Property(5, int.class, "seasonId", false, "SEASON_ID");
        public final static Property ProductLine = new Property(6, int.class, "productLine", false, "PRODUCT_LINE");
        public final static Property CwCode = new Property(7, String.class, "cwCode", false, "CW_CODE");
        public final static Property HlsType = new Property(8, int.class, "hlsType", false, "HLS_TYPE");
        /**
         * Kept as a plain int column, not a boolean, so it is bound and read as an integer with no
         * 1/0 conversion.
         */
        public final static Property IsFree = new Property(9, int.class, "isFree", false, "IS_FREE");
        public final static Property ItemId = new Property(10, String.class, "itemId", false, "ITEM_ID");
        public final static Property Name = new Property(11, String.class, "name", false, "NAME");
        public final static Property NodeId = new Property(12, long.class, "nodeId", false, "NODE_ID");
        public final static Property Type = new Property(13, int.class, "type", false, "TYPE");
        public final static Property Level = new Property(14, int.class, "level", false, "LEVEL");
        public final static Property VideoSize = new Property(15, long.class, "videoSize", false, "VIDEO_SIZE");
        /**
         * Booleans such as this one are stored in INTEGER NOT NULL columns as 1 or 0.
         */
        public final static Property IsRecommend = new Property(16, boolean.class, "isRecommend", false, "IS_RECOMMEND");
        public final static Property Remark = new Property(17, String.class, "remark", false, "REMARK");
        public final static Property IsOption = new Property(18, boolean.class, "isOption", false, "IS_OPTION");
        public final static Property OptionName = new Property(19, String.class, "optionName", false, "OPTION_NAME");
        /**
         * Final ordinal, 20, read at offset + 20 and bound at index 21.
         */
        public final static Property ParentId = new Property(20, long.class, "parentId", false, "PARENT_ID");
    }

    /**
     * Session supplied to the constructor and passed on to each entity in attachEntity.
     */
    private DaoSession daoSession;

    public KaoYanNode2018Dao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // ifNotExists true adds IF NOT EXISTS, making the call a no-op when the table is already
        // there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The key and the six String columns USER_ID, CW_CODE, ITEM_ID, NAME, REMARK and
        // OPTION_NAME accept NULL; all other columns are NOT NULL INTEGER.
        db.execSQL("CREATE TABLE " + constraint + "\"KAO_YAN_NODE2018\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"USER_PRODUCT_ID\" INTEGER NOT NULL ," + // 2: userProductId
                "\"COURSE_ID\" INTEGER NOT NULL ," + // 3: courseId
                "\"LEARNING_SUBJECT_ID\" INTEGER NOT NULL ," + // 4: learningSubjectId
                "\"SEASON_ID\" INTEGER NOT NULL ," + // 5: seasonId
                "\"PRODUCT_LINE\" INTEGER NOT NULL ," + // 6: productLine
                "\"CW_CODE\" TEXT," + // 7: cwCode
                "\"HLS_TYPE\" INTEGER NOT NULL ," + // 8: hlsType
                "\"IS_FREE\" INTEGER NOT NULL ," + // 9: isFree
                "\"ITEM_ID\" TEXT," + // 10: itemId
                "\"NAME\" TEXT," + // 11: name
                "\"NODE_ID\" INTEGER NOT NULL ," + // 12: nodeId
                "\"TYPE\" INTEGER NOT NULL ," + // 13: type
                "\"LEVEL\" INTEGER NOT NULL ," + // 14: level
                "\"VIDEO_SIZE\" INTEGER NOT NULL ," + // 15: videoSize
                "\"IS_RECOMMEND\" INTEGER NOT NULL ," + // 16: isRecommend
                "\"REMARK\" TEXT," + // 17: remark
                "\"IS_OPTION\" INTEGER NOT NULL ," + // 18: isOption
                "\"OPTION_NAME\" TEXT," + // 19: optionName
                "\"PARENT_ID\" INTEGER NOT NULL );"); // 20: parentId
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // ifExists true adds IF EXISTS so dropping a missing table does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KAO_YAN_NODE2018\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, KaoYanNode2018 entity) {
        // Every parameter is reset to NULL first, which is what a skipped null String or null id
        // ends up bound as on a reused statement.
        stmt.clearBindings();
 
        // Leaving parameter 1 NULL when id is null lets SQLite assign the rowid, which
        // updateKeyAfterInsert stores back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        stmt.bindLong(3, entity.getUserProductId());
        stmt.bindLong(4, entity.getCourseId());
        stmt.bindLong(5, entity.getLearningSubjectId());
        stmt.bindLong(6, entity.getSeasonId());
        stmt.bindLong(7, entity.getProductLine());
 
        // Each String is bound only when non-null; e.g. a null cwCode leaves index 8 NULL after
        // clearBindings.
        String cwCode = entity.getCwCode();
        if (cwCode != null) {
            stmt.bindString(8, cwCode);
        }
        stmt.bindLong(9, entity.getHlsType());
        // isFree is an int and is bound as is, unlike the booleans that follow.
        stmt.bindLong(10, entity.getIsFree());
 
        String itemId = entity.getItemId();
        if (itemId != null) {
            stmt.bindString(11, itemId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(12, name);
        }
        stmt.bindLong(13, entity.getNodeId());
        stmt.bindLong(14, entity.getType());
        stmt.bindLong(15, entity.getLevel());
        stmt.bindLong(16, entity.getVideoSize());
        // True binds 1 and false binds 0 at index 17.
        stmt.bindLong(17, entity.getIsRecommend() ? 1L: 0L);
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(18, remark);
        }
        stmt.bindLong(19, entity.getIsOption() ? 1L: 0L);
 
        String optionName = entity.getOptionName();
        if (optionName != null) {
            stmt.bindString(20, optionName);
        }
        // Index 21 is the last parameter, matching the 21 columns of createTable.
        stmt.bindLong(21, entity.getParentId());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, KaoYanNode2018 entity) {
        // Mirror of the DatabaseStatement overload for a raw Android SQLiteStatement; the two must
        // stay in step so both statement types write identical rows.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        stmt.bindLong(3, entity.getUserProductId());
        stmt.bindLong(4, entity.getCourseId());
        stmt.bindLong(5, entity.getLearningSubjectId());
        stmt.bindLong(6, entity.getSeasonId());
        stmt.bindLong(7, entity.getProductLine());
 
        String cwCode = entity.getCwCode();
        if (cwCode != null) {
            stmt.bindString(8, cwCode);
        }
        stmt.bindLong(9, entity.getHlsType());
        stmt.bindLong(10, entity.getIsFree());
 
        String itemId = entity.getItemId();
        if (itemId != null) {
            stmt.bindString(11, itemId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(12, name);
        }
        stmt.bindLong(13, entity.getNodeId());
        stmt.bindLong(14, entity.getType());
        stmt.bindLong(15, entity.getLevel());
        stmt.bindLong(16, entity.getVideoSize());
        stmt.bindLong(17, entity.getIsRecommend() ? 1L: 0L);
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(18, remark);
        }
        stmt.bindLong(19, entity.getIsOption() ? 1L: 0L);
 
        String optionName = entity.getOptionName();
        if (optionName != null) {
            stmt.bindString(20, optionName);
        }
        stmt.bindLong(21, entity.getParentId());
    }

    @Override
    protected final void attachEntity(KaoYanNode2018 entity) {
        // Attaches through the base class, then gives the entity this DAO's session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's range, which starts at offset; a
        // NULL _id yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public KaoYanNode2018 readEntity(Cursor cursor, int offset) {
        // Creates an entity from columns offset through offset + 20 passed positionally, so the
        // constructor's parameter order must follow the ordinals. Nullable text columns become
        // null via isNull, and booleans are true for any nonzero stored value, e.g. 1 gives true
        // and 0 gives false.
        KaoYanNode2018 entity = new KaoYanNode2018(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.getLong(offset + 2), // userProductId
            cursor.getLong(offset + 3), // courseId
            cursor.getLong(offset + 4), // learningSubjectId
            cursor.getInt(offset + 5), // seasonId
            cursor.getInt(offset + 6), // productLine
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // cwCode
            cursor.getInt(offset + 8), // hlsType
            cursor.getInt(offset + 9), // isFree
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // itemId
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // name
            cursor.getLong(offset + 12), // nodeId
            cursor.getInt(offset + 13), // type
            cursor.getInt(offset + 14), // level
            cursor.getLong(offset + 15), // videoSize
            cursor.getShort(offset + 16) != 0, // isRecommend
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // remark
            cursor.getShort(offset + 18) != 0, // isOption
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // optionName
            cursor.getLong(offset + 20) // parentId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, KaoYanNode2018 entity, int offset) {
        // Refills an existing entity in place with the same offsets and null rules as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserProductId(cursor.getLong(offset + 2));
        entity.setCourseId(cursor.getLong(offset + 3));
        entity.setLearningSubjectId(cursor.getLong(offset + 4));
        entity.setSeasonId(cursor.getInt(offset + 5));
        entity.setProductLine(cursor.getInt(offset + 6));
        entity.setCwCode(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setHlsType(cursor.getInt(offset + 8));
        entity.setIsFree(cursor.getInt(offset + 9));
        entity.setItemId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setNodeId(cursor.getLong(offset + 12));
        entity.setType(cursor.getInt(offset + 13));
        entity.setLevel(cursor.getInt(offset + 14));
        entity.setVideoSize(cursor.getLong(offset + 15));
        entity.setIsRecommend(cursor.getShort(offset + 16) != 0);
        entity.setRemark(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setIsOption(cursor.getShort(offset + 18) != 0);
        entity.setOptionName(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setParentId(cursor.getLong(offset + 20));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(KaoYanNode2018 entity, long rowId) {
        // The rowId from the insert becomes the entity's id; e.g. a returned rowId of 15 makes
        // getId() return 15.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(KaoYanNode2018 entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(KaoYanNode2018 entity) {
        // True when id is set, either by the caller or by updateKeyAfterInsert after an insert.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class write the new key back through updateKeyAfterInsert
        // after an insert.
        return true;
    }

}
