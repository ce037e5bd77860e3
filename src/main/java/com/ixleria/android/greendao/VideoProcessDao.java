/*
 * Maps VideoProcess objects to rows of the VIDEO_PROCESS table for greenDAO's AbstractDao, keyed
 * by the nullable Long id in _id. There are twenty columns; createTable, the Properties ordinals,
 * bindValues and the two readEntity methods all list them in the same order. Writing goes through
 * bindValues, which turns three booleans into 1 or 0 and leaves five nullable text fields NULL
 * when absent. Reading takes columns from a cursor at a caller-supplied offset. After an insert,
 * updateKeyAfterInsert writes the new row id into the entity, where getKey and hasKey read it.
 * Adding or reordering a field means updating every one of these places together.
 */
package com.ixleria.android.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixleria.android.model.entry.VideoProcess;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "VIDEO_PROCESS".
*/
public class VideoProcessDao extends org.greenrobot.greendao.AbstractDao<VideoProcess, Long> {

    public static final String TABLENAME = "VIDEO_PROCESS";

    /**
     * Properties of entity VideoProcess.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key and is stored as "_id", which readKey reads at the cursor
         * offset itself.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property ProductId = new Property(2, long.class, "productId", false, "PRODUCT_ID");
        public final static Property CourseId = new Property(3, long.class, "courseId", false, "COURSE_ID");
        public final static Property NodeId = new Property(4, long.class, "nodeId", false, "NODE_ID");
        public final static Property VideoId = new Property(5, long.class, "videoId", false, "VIDEO_ID");
        /**
         * IsRecommend, IsUpload and IsChuGuo are the boolean fields, and each is stored as an
         * integer 1 or 0.
         */
        public final static Property IsRecommend = new Property(6, boolean.class, "isRecommend", false, "IS_RECOMMEND");
        public final static Property CurrentPosition = new Property(7, int.class, "currentPosition", false, "CURRENT_POSITION");
        /**
         * isFinished is an int rather than a boolean. Its value is stored and read back unchanged.
         */
        public final static Property IsFinished = new Property(8, int.class, "isFinished", false, "IS_FINISHED");
        public final static Property VideoName = new Property(9, String.class, "videoName", false, "VIDEO_NAME");
        public final static Property ProductName = new Property(10, String.class, "productName", false, "PRODUCT_NAME");
        public final static Property CompletionProgress = new Property(11, String.class, "completionProgress", false, "COMPLETION_PROGRESS");
        public final static Property IsUpload = new Property(12, boolean.class, "isUpload", false, "IS_UPLOAD");
        /**
         * TIME, END_TIME and START_TIME are long fields, read with getLong so that values beyond
         * the int range survive.
         */
        public final static Property Time = new Property(13, long.class, "time", false, "TIME");
        public final static Property IsChuGuo = new Property(14, boolean.class, "isChuGuo", false, "IS_CHU_GUO");
        public final static Property VideoType = new Property(15, int.class, "videoType", false, "VIDEO_TYPE");
        /**
         * SEP is one of the five text columns, along with USER_ID, VIDEO_NAME, PRODUCT_NAME and
         * COMPLETION_PROGRESS. These five are the only nullable columns.
         */
        public final static Property Sep = new Property(16, String.class, "sep", false, "SEP");
        public final static Property LiveId = new Property(17, int.class, "liveId", false, "LIVE_ID");
        public final static Property EndTime = new Property(18, long.class, "endTime", false, "END_TIME");
        public final static Property StartTime = new Property(19, long.class, "startTime", false, "START_TIME");
    }


    public VideoProcessDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // Passing true makes a repeated create a no-op rather than an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is a plain INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite assigns an id when
        // NULL is inserted. Every column other than the five text columns is NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_PROCESS\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"PRODUCT_ID\" INTEGER NOT NULL ," + // 2: productId
                "\"COURSE_ID\" INTEGER NOT NULL ," + // 3: courseId
                "\"NODE_ID\" INTEGER NOT NULL ," + // 4: nodeId
                "\"VIDEO_ID\" INTEGER NOT NULL ," + // 5: videoId
                "\"IS_RECOMMEND\" INTEGER NOT NULL ," + // 6: isRecommend
                "\"CURRENT_POSITION\" INTEGER NOT NULL ," + // 7: currentPosition
                "\"IS_FINISHED\" INTEGER NOT NULL ," + // 8: isFinished
                "\"VIDEO_NAME\" TEXT," + // 9: videoName
                "\"PRODUCT_NAME\" TEXT," + // 10: productName
                "\"COMPLETION_PROGRESS\" TEXT," + // 11: completionProgress
                "\"IS_UPLOAD\" INTEGER NOT NULL ," + // 12: isUpload
                "\"TIME\" INTEGER NOT NULL ," + // 13: time
                "\"IS_CHU_GUO\" INTEGER NOT NULL ," + // 14: isChuGuo
                "\"VIDEO_TYPE\" INTEGER NOT NULL ," + // 15: videoType
                "\"SEP\" TEXT," + // 16: sep
                "\"LIVE_ID\" INTEGER NOT NULL ," + // 17: liveId
                "\"END_TIME\" INTEGER NOT NULL ," + // 18: endTime
                "\"START_TIME\" INTEGER NOT NULL );"); // 19: startTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_PROCESS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoProcess entity) {
        // The statement is reused for many entities, and null text fields are skipped below.
        // Clearing first is what makes a skipped parameter NULL rather than a leftover from the
        // previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // If id is null, parameter 1 stays NULL and SQLite chooses the key.
            // updateKeyAfterInsert then stores that key on the entity.
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        // Parameter index is the Properties ordinal plus one, because SQLite parameters start at
        // 1. For example, ProductId has ordinal 2 and is bound at 3.
        stmt.bindLong(3, entity.getProductId());
        stmt.bindLong(4, entity.getCourseId());
        stmt.bindLong(5, entity.getNodeId());
        stmt.bindLong(6, entity.getVideoId());
        // The boolean becomes 1 or 0 so that it fits the INTEGER NOT NULL column, and readEntity
        // maps it back with a nonzero test.
        stmt.bindLong(7, entity.getIsRecommend() ? 1L: 0L);
        stmt.bindLong(8, entity.getCurrentPosition());
        // isFinished is bound as its int value, widened to long, and is not reduced to 0 or 1.
        stmt.bindLong(9, entity.getIsFinished());
 
        String videoName = entity.getVideoName();
        if (videoName != null) {
            stmt.bindString(10, videoName);
        }
 
        String productName = entity.getProductName();
        if (productName != null) {
            stmt.bindString(11, productName);
        }
 
        String completionProgress = entity.getCompletionProgress();
        if (completionProgress != null) {
            stmt.bindString(12, completionProgress);
        }
        // Booleans at indexes 13 and 15 use the same 1/0 encoding as index 7.
        stmt.bindLong(13, entity.getIsUpload() ? 1L: 0L);
        stmt.bindLong(14, entity.getTime());
        stmt.bindLong(15, entity.getIsChuGuo() ? 1L: 0L);
        stmt.bindLong(16, entity.getVideoType());
 
        String sep = entity.getSep();
        if (sep != null) {
            stmt.bindString(17, sep);
        }
        stmt.bindLong(18, entity.getLiveId());
        stmt.bindLong(19, entity.getEndTime());
        // StartTime has the last ordinal, 19, and so is bound at the last index, 20.
        stmt.bindLong(20, entity.getStartTime());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoProcess entity) {
        // This overload binds a raw Android SQLiteStatement and must mirror the DatabaseStatement
        // overload above exactly, including indexes and null skipping.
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
        stmt.bindLong(5, entity.getNodeId());
        stmt.bindLong(6, entity.getVideoId());
        stmt.bindLong(7, entity.getIsRecommend() ? 1L: 0L);
        stmt.bindLong(8, entity.getCurrentPosition());
        stmt.bindLong(9, entity.getIsFinished());
 
        String videoName = entity.getVideoName();
        if (videoName != null) {
            stmt.bindString(10, videoName);
        }
 
        String productName = entity.getProductName();
        if (productName != null) {
            stmt.bindString(11, productName);
        }
 
        String completionProgress = entity.getCompletionProgress();
        if (completionProgress != null) {
            stmt.bindString(12, completionProgress);
        }
        stmt.bindLong(13, entity.getIsUpload() ? 1L: 0L);
        stmt.bindLong(14, entity.getTime());
        stmt.bindLong(15, entity.getIsChuGuo() ? 1L: 0L);
        stmt.bindLong(16, entity.getVideoType());
 
        String sep = entity.getSep();
        if (sep != null) {
            stmt.bindString(17, sep);
        }
        stmt.bindLong(18, entity.getLiveId());
        stmt.bindLong(19, entity.getEndTime());
        stmt.bindLong(20, entity.getStartTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of the entity's first column, so the key sits at offset + 0.
        // A NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public VideoProcess readEntity(Cursor cursor, int offset) {
        // With offset 0, the fields map to columns 0 through 19. With offset 5, id comes from
        // column 5 and startTime from column 24. Only id and the five text columns are
        // null-checked, because the rest are NOT NULL.
        VideoProcess entity = new VideoProcess(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.getLong(offset + 2), // productId
            cursor.getLong(offset + 3), // courseId
            cursor.getLong(offset + 4), // nodeId
            cursor.getLong(offset + 5), // videoId
            cursor.getShort(offset + 6) != 0, // isRecommend
            cursor.getInt(offset + 7), // currentPosition
            cursor.getInt(offset + 8), // isFinished
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // videoName
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // productName
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // completionProgress
            cursor.getShort(offset + 12) != 0, // isUpload
            cursor.getLong(offset + 13), // time
            cursor.getShort(offset + 14) != 0, // isChuGuo
            cursor.getInt(offset + 15), // videoType
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // sep
            cursor.getInt(offset + 17), // liveId
            cursor.getLong(offset + 18), // endTime
            cursor.getLong(offset + 19) // startTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VideoProcess entity, int offset) {
        // Overwrites an existing instance in place from the same twenty columns, with the same
        // null handling as the constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProductId(cursor.getLong(offset + 2));
        entity.setCourseId(cursor.getLong(offset + 3));
        entity.setNodeId(cursor.getLong(offset + 4));
        entity.setVideoId(cursor.getLong(offset + 5));
        entity.setIsRecommend(cursor.getShort(offset + 6) != 0);
        entity.setCurrentPosition(cursor.getInt(offset + 7));
        entity.setIsFinished(cursor.getInt(offset + 8));
        entity.setVideoName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setProductName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCompletionProgress(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIsUpload(cursor.getShort(offset + 12) != 0);
        entity.setTime(cursor.getLong(offset + 13));
        entity.setIsChuGuo(cursor.getShort(offset + 14) != 0);
        entity.setVideoType(cursor.getInt(offset + 15));
        entity.setSep(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setLiveId(cursor.getInt(offset + 17));
        entity.setEndTime(cursor.getLong(offset + 18));
        entity.setStartTime(cursor.getLong(offset + 19));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(VideoProcess entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, which makes it the SQLite row id. Copying rowId into the
        // entity therefore gives it the primary key it was stored under.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(VideoProcess entity) {
        // A null entity gives a null key rather than a NullPointerException.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(VideoProcess entity) {
        // This is false until an id is set, for example before the first insert with an
        // auto-assigned key.
        return entity.getId() != null;
    }

    /**
     * Returning true tells the base class that entities may be modified in place, as the setters
     * in the three-argument readEntity and updateKeyAfterInsert do.
     */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
