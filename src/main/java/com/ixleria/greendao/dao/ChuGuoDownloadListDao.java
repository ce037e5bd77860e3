/*
 * Maps ChuGuoDownloadList entities to the CHU_GUO_DOWNLOAD_LIST table for greenDAO, with the
 * entity's id stored as a Long key in the autoincrementing _id column. An insert first runs
 * bindValues, which leaves _id unbound for an id of 0, and then updateKeyAfterInsert, which copies
 * the database's new row id back into the entity. Reading goes the other way: readKey takes the
 * key from a cursor row. readEntity either builds a new entity through the ten-argument
 * constructor or fills an existing one through its setters. The ten columns keep one order across
 * the Properties ordinals, the CREATE TABLE text, the bind indexes and the cursor offsets.
 */
package com.ixleria.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "CHU_GUO_DOWNLOAD_LIST".
 */
public class ChuGuoDownloadListDao extends AbstractDao<ChuGuoDownloadList, Long> {

    public static final String TABLENAME = "CHU_GUO_DOWNLOAD_LIST";

    /**
     * Properties of entity ChuGuoDownloadList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag makes id the primary key, stored in a column named _id,
         * which is also the row id column name Android's CursorAdapter requires.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Video_type = new Property(1, Integer.class, "video_type", false, "VIDEO_TYPE");
        public final static Property Node_id = new Property(2, Long.class, "node_id", false, "NODE_ID");
        public final static Property Download_type = new Property(3, Integer.class, "download_type", false, "DOWNLOAD_TYPE");
        public final static Property Download_status = new Property(4, Integer.class, "download_status", false, "DOWNLOAD_STATUS");
        public final static Property User_id = new Property(5, String.class, "user_id", false, "USER_ID");
        public final static Property VideoId = new Property(6, Integer.class, "videoId", false, "VIDEO_ID");
        public final static Property Course_id = new Property(7, Long.class, "course_id", false, "COURSE_ID");
        public final static Property Product_id = new Property(8, Long.class, "product_id", false, "PRODUCT_ID");
        public final static Property Download_root = new Property(9, String.class, "download_root", false, "DOWNLOAD_ROOT");
    }

    public ChuGuoDownloadListDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public ChuGuoDownloadListDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite give each new row an _id larger than any used before in this
        // table, so ids of deleted rows are not handed out again.
        db.execSQL("CREATE TABLE " + constraint + "'CHU_GUO_DOWNLOAD_LIST' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'VIDEO_TYPE' INTEGER," + // 1: video_type
                "'NODE_ID' INTEGER," + // 2: node_id
                "'DOWNLOAD_TYPE' INTEGER," + // 3: download_type
                "'DOWNLOAD_STATUS' INTEGER," + // 4: download_status
                "'USER_ID' TEXT," + // 5: user_id
                "'VIDEO_ID' INTEGER," + // 6: videoId
                "'COURSE_ID' INTEGER," + // 7: course_id
                "'PRODUCT_ID' INTEGER," + // 8: product_id
                "'DOWNLOAD_ROOT' TEXT);"); // 9: download_root
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CHU_GUO_DOWNLOAD_LIST'";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, ChuGuoDownloadList entity) {
        // Clearing first lets an unbound _id reach SQLite as NULL even when the statement was just
        // used for an entity that had an id.
        stmt.clearBindings();

        // Bind index 1 (_id) is set only for an entity that has an id; otherwise it stays NULL and
        // SQLite assigns a fresh _id. Every other bind index is the column offset plus 1, for
        // example download_root at offset 9 binds at 10.
        Long id = entity.getId();
        // getId returns a primitive, so id is never null here and only the value 0 matters: an id
        // of 0 leaves _id NULL, while an id of 42 binds 42.
        if (id != null && id.longValue() != 0) {
            stmt.bindLong(1, id);
        }

        // The remaining numbers are boxed from primitive getters, so they are never null and are
        // always bound; only user_id and download_root can stay NULL.
        Integer video_type = entity.getVideo_type();
        if (video_type != null) {
            stmt.bindLong(2, video_type);
        }

        Long node_id = entity.getNode_id();
        if (node_id != null) {
            stmt.bindLong(3, node_id);
        }

        Integer download_type = entity.getDownload_type();
        if (download_type != null) {
            stmt.bindLong(4, download_type);
        }

        Integer download_status = entity.getDownload_status();
        if (download_status != null) {
            stmt.bindLong(5, download_status);
        }

        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(6, user_id);
        }

        Integer videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindLong(7, videoId);
        }

        Long course_id = entity.getCourse_id();
        if (course_id != null) {
            stmt.bindLong(8, course_id);
        }

        Long product_id = entity.getProduct_id();
        if (product_id != null) {
            stmt.bindLong(9, product_id);
        }

        String download_root = entity.getDownload_root();
        if (download_root != null) {
            stmt.bindString(10, download_root);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL _id, although a column declared INTEGER PRIMARY KEY holds a
        // value in every existing row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public ChuGuoDownloadList readEntity(Cursor cursor, int offset) {
        // Numeric columns are read without an isNull check because the constructor takes
        // primitives, and only user_id and download_root turn a NULL into a null String.
        ChuGuoDownloadList entity = new ChuGuoDownloadList( //
                cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // video_type
                cursor.getLong(offset + 2), // node_id
                cursor.getInt(offset + 3), // download_type
                cursor.getInt(offset + 4), // download_status
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // user_id
                cursor.getInt(offset + 6), // videoId
                cursor.getLong(offset + 7), // course_id
                cursor.getLong(offset + 8), // product_id
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // download_root
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, ChuGuoDownloadList entity, int offset) {
        // Overwrites every field of the given entity in place from the row's columns starting at
        // offset, for example _id from offset + 0.
        entity.setId(cursor.getLong(offset + 0));
        entity.setVideo_type(cursor.getInt(offset + 1));
        entity.setNode_id(cursor.getLong(offset + 2));
        entity.setDownload_type(cursor.getInt(offset + 3));
        entity.setDownload_status(cursor.getInt(offset + 4));
        entity.setUser_id(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setVideoId(cursor.getInt(offset + 6));
        entity.setCourse_id(cursor.getLong(offset + 7));
        entity.setProduct_id(cursor.getLong(offset + 8));
        entity.setDownload_root(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(ChuGuoDownloadList entity, long rowId) {
        // Copies the _id of the inserted row back into the entity.
        entity.setId(rowId);
        // Returning rowId as the key keeps the entity's id and the key greenDAO holds equal: a row
        // inserted as 7 yields an entity id of 7 and a key of 7.
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(ChuGuoDownloadList entity) {
        // Boxes the primitive id, so any non-null entity has a key, including one whose id is
        // still 0; only a null entity gives null.
        return entity != null ? Long.valueOf(entity.getId()) : null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, ChuGuoDownloadList entity) {
    }

    @Override
    protected boolean hasKey(ChuGuoDownloadList entity) {
        // True for every non-null entity, since getKey returns null only for a null entity.
        return getKey(entity) != null;
    }
}
