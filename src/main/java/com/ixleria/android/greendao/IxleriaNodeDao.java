/*
 * Maps IxleriaNode objects to rows of a 30-column SQLite table through the greenDAO AbstractDao
 * hooks. Writes go through bindValues: each field is bound to the statement slot one past its
 * Properties ordinal. Reads go through readEntity: each field is taken from the cursor column at
 * the same ordinal past a caller-supplied offset. After an insert, updateKeyAfterInsert stores the
 * generated row id back into the entity. attachEntity gives each entity the DaoSession held by
 * this DAO. createTable builds the schema with the same column order that the Properties
 * constants, bindValues and readEntity all rely on.
 */
package com.ixleria.android.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixleria.android.model.entry.IxleriaNode;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "IXLERIA_NODE".
*/
public class IxleriaNodeDao extends AbstractDao<IxleriaNode, Long> {

    /**
     * Same literal as the table name in createTable's SQL.
     */
    public static final String TABLENAME = "IXLERIA_NODE";
    /**
     * Kept only so attachEntity can pass it to each entity; the base class gets its own reference
     * through super.
     */
    private DaoSession daoSession;

    public IxleriaNodeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Properties of entity IxleriaNode.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position in createTable, its cursor offset in readEntity,
         * and one less than its bind index in bindValues. For example, VideoSize is ordinal 29,
         * read at offset + 29 and bound at slot 30. Only Id is flagged as primary key, mapped to
         * the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        /**
         * Fields with primitive types map to NOT NULL INTEGER columns; only the Long id and the
         * String fields may be null.
         */
        public final static Property UserProductId = new Property(2, long.class, "userProductId", false, "USER_PRODUCT_ID");
        public final static Property AccountId = new Property(3, long.class, "accountId", false, "ACCOUNT_ID");
        public final static Property Service_id = new Property(4, long.class, "service_id", false, "SERVICE_ID");
        public final static Property Cu_id = new Property(5, long.class, "cu_id", false, "CU_ID");
        public final static Property Cu_name = new Property(6, String.class, "cu_name", false, "CU_NAME");
        public final static Property Cu_isFree = new Property(7, int.class, "cu_isFree", false, "CU_IS_FREE");
        public final static Property Cu_status = new Property(8, int.class, "cu_status", false, "CU_STATUS");
        public final static Property Video_type = new Property(9, int.class, "video_type", false, "VIDEO_TYPE");
        public final static Property Cu_type = new Property(10, int.class, "cu_type", false, "CU_TYPE");
        public final static Property AllProgressNums = new Property(11, long.class, "allProgressNums", false, "ALL_PROGRESS_NUMS");
        public final static Property ProgressCurrent = new Property(12, long.class, "progressCurrent", false, "PROGRESS_CURRENT");
        /**
         * Boolean fields are stored as INTEGER 1 or 0 and read back as true for any non-zero
         * value.
         */
        public final static Property Is_not_unit = new Property(13, boolean.class, "is_not_unit", false, "IS_NOT_UNIT");
        public final static Property IsVideo = new Property(14, boolean.class, "isVideo", false, "IS_VIDEO");
        public final static Property KnowledgeId = new Property(15, long.class, "knowledgeId", false, "KNOWLEDGE_ID");
        public final static Property Cu_isLock = new Property(16, boolean.class, "cu_isLock", false, "CU_IS_LOCK");
        public final static Property RecordId = new Property(17, int.class, "recordId", false, "RECORD_ID");
        public final static Property Course_name = new Property(18, String.class, "course_name", false, "COURSE_NAME");
        public final static Property Cu_course_id = new Property(19, long.class, "cu_course_id", false, "CU_COURSE_ID");
        public final static Property Knowledge_type = new Property(20, int.class, "knowledge_type", false, "KNOWLEDGE_TYPE");
        public final static Property Sequence_num = new Property(21, int.class, "sequence_num", false, "SEQUENCE_NUM");
        public final static Property Video_number = new Property(22, int.class, "video_number", false, "VIDEO_NUMBER");
        public final static Property Parent_id = new Property(23, long.class, "parent_id", false, "PARENT_ID");
        public final static Property Url = new Property(24, String.class, "url", false, "URL");
        public final static Property Is_support = new Property(25, boolean.class, "is_support", false, "IS_SUPPORT");
        public final static Property VideoId = new Property(26, long.class, "videoId", false, "VIDEO_ID");
        public final static Property HlsType = new Property(27, int.class, "hlsType", false, "HLS_TYPE");
        public final static Property Remark = new Property(28, String.class, "remark", false, "REMARK");
        /**
         * Last ordinal is 29, so the table has 30 columns; a new field needs the next ordinal here
         * and matching changes in bindValues, both readEntity methods and createTable.
         */
        public final static Property VideoSize = new Property(29, long.class, "videoSize", false, "VIDEO_SIZE");
    }

    /**
     * Returning true lets the base class refresh an existing entity in place through the setters
     * in readEntity(Cursor, IxleriaNode, int).
     */
    @Override
    public boolean hasKey(IxleriaNode entity) {
        // An entity counts as already stored only when its id is non-null; a fresh entity with a
        // null id gets its id from updateKeyAfterInsert after insertion.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Declares that entities of this type may be modified after loading, which the base class
        // checks before writing changes back or refreshing them.
        return true;
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, IxleriaNode entity) {
        // Clearing first makes any slot skipped below for a null value bind as SQL NULL; without
        // it, a reused statement would keep the previous entity's value in that slot.
        stmt.clearBindings();
 
        // A null id leaves slot 1 as NULL, so SQLite assigns the next rowid to the INTEGER PRIMARY
        // KEY column on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Nullable strings are bound only when present, which matches the nullable TEXT columns in
        // createTable.
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        // Primitive getters cannot return null, so these slots are always bound; an unset field is
        // stored as 0.
        stmt.bindLong(3, entity.getUserProductId());
        stmt.bindLong(4, entity.getAccountId());
        stmt.bindLong(5, entity.getService_id());
        stmt.bindLong(6, entity.getCu_id());
 
        String cu_name = entity.getCu_name();
        if (cu_name != null) {
            stmt.bindString(7, cu_name);
        }
        stmt.bindLong(8, entity.getCu_isFree());
        stmt.bindLong(9, entity.getCu_status());
        stmt.bindLong(10, entity.getVideo_type());
        stmt.bindLong(11, entity.getCu_type());
        stmt.bindLong(12, entity.getAllProgressNums());
        stmt.bindLong(13, entity.getProgressCurrent());
        // Booleans become 1L or 0L because SQLite has no boolean column type.
        stmt.bindLong(14, entity.getIs_not_unit() ? 1L: 0L);
        stmt.bindLong(15, entity.getIsVideo() ? 1L: 0L);
        stmt.bindLong(16, entity.getKnowledgeId());
        stmt.bindLong(17, entity.getCu_isLock() ? 1L: 0L);
        stmt.bindLong(18, entity.getRecordId());
 
        String course_name = entity.getCourse_name();
        if (course_name != null) {
            stmt.bindString(19, course_name);
        }
        stmt.bindLong(20, entity.getCu_course_id());
        stmt.bindLong(21, entity.getKnowledge_type());
        stmt.bindLong(22, entity.getSequence_num());
        stmt.bindLong(23, entity.getVideo_number());
        stmt.bindLong(24, entity.getParent_id());
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(25, url);
        }
        stmt.bindLong(26, entity.getIs_support() ? 1L: 0L);
        stmt.bindLong(27, entity.getVideoId());
        stmt.bindLong(28, entity.getHlsType());
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(29, remark);
        }
        // Slot 30 corresponds to ordinal 29, the last column.
        stmt.bindLong(30, entity.getVideoSize());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, IxleriaNode entity) {
        // Same bindings as the DatabaseStatement overload but for a native Android statement; both
        // overloads must bind identical columns at identical slots.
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
        stmt.bindLong(4, entity.getAccountId());
        stmt.bindLong(5, entity.getService_id());
        stmt.bindLong(6, entity.getCu_id());
 
        String cu_name = entity.getCu_name();
        if (cu_name != null) {
            stmt.bindString(7, cu_name);
        }
        stmt.bindLong(8, entity.getCu_isFree());
        stmt.bindLong(9, entity.getCu_status());
        stmt.bindLong(10, entity.getVideo_type());
        stmt.bindLong(11, entity.getCu_type());
        stmt.bindLong(12, entity.getAllProgressNums());
        stmt.bindLong(13, entity.getProgressCurrent());
        stmt.bindLong(14, entity.getIs_not_unit() ? 1L: 0L);
        stmt.bindLong(15, entity.getIsVideo() ? 1L: 0L);
        stmt.bindLong(16, entity.getKnowledgeId());
        stmt.bindLong(17, entity.getCu_isLock() ? 1L: 0L);
        stmt.bindLong(18, entity.getRecordId());
 
        String course_name = entity.getCourse_name();
        if (course_name != null) {
            stmt.bindString(19, course_name);
        }
        stmt.bindLong(20, entity.getCu_course_id());
        stmt.bindLong(21, entity.getKnowledge_type());
        stmt.bindLong(22, entity.getSequence_num());
        stmt.bindLong(23, entity.getVideo_number());
        stmt.bindLong(24, entity.getParent_id());
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(25, url);
        }
        stmt.bindLong(26, entity.getIs_support() ? 1L: 0L);
        stmt.bindLong(27, entity.getVideoId());
        stmt.bindLong(28, entity.getHlsType());
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(29, remark);
        }
        stmt.bindLong(30, entity.getVideoSize());
    }

    @Override
    protected final void attachEntity(IxleriaNode entity) {
        // The base class step runs first, then the entity receives the session this DAO was
        // constructed with.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public IxleriaNode readEntity(Cursor cursor, int offset) {
        // Columns are read from offset onward, so with offset 5 the id comes from column 5 and
        // videoSize from column 34. A NULL id or string column yields null, while numeric columns
        // are read directly.
        IxleriaNode entity = new IxleriaNode(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.getLong(offset + 2), // userProductId
            cursor.getLong(offset + 3), // accountId
            cursor.getLong(offset + 4), // service_id
            cursor.getLong(offset + 5), // cu_id
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // cu_name
            cursor.getInt(offset + 7), // cu_isFree
            cursor.getInt(offset + 8), // cu_status
            cursor.getInt(offset + 9), // video_type
            cursor.getInt(offset + 10), // cu_type
            cursor.getLong(offset + 11), // allProgressNums
            cursor.getLong(offset + 12), // progressCurrent
            cursor.getShort(offset + 13) != 0, // is_not_unit
            cursor.getShort(offset + 14) != 0, // isVideo
            cursor.getLong(offset + 15), // knowledgeId
            cursor.getShort(offset + 16) != 0, // cu_isLock
            cursor.getInt(offset + 17), // recordId
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // course_name
            cursor.getLong(offset + 19), // cu_course_id
            cursor.getInt(offset + 20), // knowledge_type
            cursor.getInt(offset + 21), // sequence_num
            cursor.getInt(offset + 22), // video_number
            cursor.getLong(offset + 23), // parent_id
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // url
            cursor.getShort(offset + 25) != 0, // is_support
            cursor.getLong(offset + 26), // videoId
            cursor.getInt(offset + 27), // hlsType
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // remark
            cursor.getLong(offset + 29) // videoSize
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, IxleriaNode entity, int offset) {
        // Overwrites every field of an existing instance from the current row in the same column
        // order as the constructor-based readEntity, so the object keeps its identity while taking
        // on the stored values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserProductId(cursor.getLong(offset + 2));
        entity.setAccountId(cursor.getLong(offset + 3));
        entity.setService_id(cursor.getLong(offset + 4));
        entity.setCu_id(cursor.getLong(offset + 5));
        entity.setCu_name(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCu_isFree(cursor.getInt(offset + 7));
        entity.setCu_status(cursor.getInt(offset + 8));
        entity.setVideo_type(cursor.getInt(offset + 9));
        entity.setCu_type(cursor.getInt(offset + 10));
        entity.setAllProgressNums(cursor.getLong(offset + 11));
        entity.setProgressCurrent(cursor.getLong(offset + 12));
        // getShort(...) != 0 turns the stored 1 or 0 back into a boolean; any non-zero value reads
        // as true.
        entity.setIs_not_unit(cursor.getShort(offset + 13) != 0);
        entity.setIsVideo(cursor.getShort(offset + 14) != 0);
        entity.setKnowledgeId(cursor.getLong(offset + 15));
        entity.setCu_isLock(cursor.getShort(offset + 16) != 0);
        entity.setRecordId(cursor.getInt(offset + 17));
        entity.setCourse_name(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCu_course_id(cursor.getLong(offset + 19));
        entity.setKnowledge_type(cursor.getInt(offset + 20));
        entity.setSequence_num(cursor.getInt(offset + 21));
        entity.setVideo_number(cursor.getInt(offset + 22));
        entity.setParent_id(cursor.getLong(offset + 23));
        entity.setUrl(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setIs_support(cursor.getShort(offset + 25) != 0);
        entity.setVideoId(cursor.getLong(offset + 26));
        entity.setHlsType(cursor.getInt(offset + 27));
        entity.setRemark(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setVideoSize(cursor.getLong(offset + 29));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(IxleriaNode entity, long rowId) {
        // rowId is the value SQLite assigned to _id; writing it into the entity makes hasKey true
        // for later updates or deletes.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(IxleriaNode entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column at the given offset, so a row's key is available without
        // building the entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes "CREATE TABLE IF NOT EXISTS ..." and does
        // nothing when the table is already present.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" INTEGER PRIMARY KEY without AUTOINCREMENT is an alias for SQLite's rowid, so the
        // id of a deleted highest row may be handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"IXLERIA_NODE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"USER_PRODUCT_ID\" INTEGER NOT NULL ," + // 2: userProductId
                "\"ACCOUNT_ID\" INTEGER NOT NULL ," + // 3: accountId
                "\"SERVICE_ID\" INTEGER NOT NULL ," + // 4: service_id
                "\"CU_ID\" INTEGER NOT NULL ," + // 5: cu_id
                "\"CU_NAME\" TEXT," + // 6: cu_name
                "\"CU_IS_FREE\" INTEGER NOT NULL ," + // 7: cu_isFree
                "\"CU_STATUS\" INTEGER NOT NULL ," + // 8: cu_status
                "\"VIDEO_TYPE\" INTEGER NOT NULL ," + // 9: video_type
                "\"CU_TYPE\" INTEGER NOT NULL ," + // 10: cu_type
                "\"ALL_PROGRESS_NUMS\" INTEGER NOT NULL ," + // 11: allProgressNums
                "\"PROGRESS_CURRENT\" INTEGER NOT NULL ," + // 12: progressCurrent
                "\"IS_NOT_UNIT\" INTEGER NOT NULL ," + // 13: is_not_unit
                "\"IS_VIDEO\" INTEGER NOT NULL ," + // 14: isVideo
                "\"KNOWLEDGE_ID\" INTEGER NOT NULL ," + // 15: knowledgeId
                "\"CU_IS_LOCK\" INTEGER NOT NULL ," + // 16: cu_isLock
                "\"RECORD_ID\" INTEGER NOT NULL ," + // 17: recordId
                "\"COURSE_NAME\" TEXT," + // 18: course_name
                "\"CU_COURSE_ID\" INTEGER NOT NULL ," + // 19: cu_course_id
                "\"KNOWLEDGE_TYPE\" INTEGER NOT NULL ," + // 20: knowledge_type
                "\"SEQUENCE_NUM\" INTEGER NOT NULL ," + // 21: sequence_num
                "\"VIDEO_NUMBER\" INTEGER NOT NULL ," + // 22: video_number
                "\"PARENT_ID\" INTEGER NOT NULL ," + // 23: parent_id
                "\"URL\" TEXT," + // 24: url
                "\"IS_SUPPORT\" INTEGER NOT NULL ," + // 25: is_support
                "\"VIDEO_ID\" INTEGER NOT NULL ," + // 26: videoId
                "\"HLS_TYPE\" INTEGER NOT NULL ," + // 27: hlsType
                "\"REMARK\" TEXT," + // 28: remark
                "\"VIDEO_SIZE\" INTEGER NOT NULL );"); // 29: videoSize
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KOOLEARN_NODE\"";
        db.execSQL(sql);
    }

}
