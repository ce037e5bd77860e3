/*
 * Maps SharkDownloadList entities to rows of the SHARK_DOWNLOAD_LIST table through greenDAO's
 * AbstractDao, using NODE_ID as the Long primary key. createTable and dropTable manage the schema.
 * bindValues writes an entity's nine fields into a statement by position, and readKey and the two
 * readEntity methods read them back from a cursor in the same column order. The Property indexes,
 * the CREATE TABLE column order, the bind positions and the cursor offsets must all agree, so
 * adding or reordering a column means changing all four together. After an insert,
 * updateKeyAfterInsert copies the SQLite row id into node_id.
 */
package com.ixleria.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "SHARK_DOWNLOAD_LIST".
*/
public class SharkDownloadListDao extends AbstractDao<SharkDownloadList, Long> {

    public static final String TABLENAME = "SHARK_DOWNLOAD_LIST";

    /**
     * Properties of entity SharkDownloadList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {

        /**
         * Each Property's first argument is the column index that the cursor offsets below rely
         * on. The fourth argument marks node_id alone as the primary key, which matches NODE_ID
         * INTEGER PRIMARY KEY in the table definition.
         */
        public final static Property Video_type = new Property(0, Integer.class, "video_type", false, "VIDEO_TYPE");
        public final static Property Node_id = new Property(1, Long.class, "node_id", true, "NODE_ID");
        public final static Property VideoId = new Property(2, Long.class, "videoId", false, "VIDEO_ID");
        public final static Property Download_type = new Property(3, Integer.class, "download_type", false, "DOWNLOAD_TYPE");
        public final static Property Download_status = new Property(4, Integer.class, "download_status", false, "DOWNLOAD_STATUS");
        public final static Property User_id = new Property(5, String.class, "user_id", false, "USER_ID");
        public final static Property Course_id = new Property(6, Long.class, "course_id", false, "COURSE_ID");
        public final static Property Product_id = new Property(7, Long.class, "product_id", false, "PRODUCT_ID");
        public final static Property Download_root = new Property(8, String.class, "download_root", false, "DOWNLOAD_ROOT");
    }


    public SharkDownloadListDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public SharkDownloadListDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true, a repeated call does nothing when the table already exists; with
        // false, SQLite raises an error instead.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because NODE_ID is declared INTEGER PRIMARY KEY, SQLite makes it an alias of the row id.
        // An insert with a NULL node_id therefore gets a key assigned by SQLite.
        db.execSQL("CREATE TABLE " + constraint + "'SHARK_DOWNLOAD_LIST' (" +
                "'VIDEO_TYPE' INTEGER," + // 0: video_type
                "'NODE_ID' INTEGER PRIMARY KEY ," + // 1: node_id
                "'VIDEO_ID' INTEGER," + // 2: videoId
                "'DOWNLOAD_TYPE' INTEGER," + // 3: download_type
                "'DOWNLOAD_STATUS' INTEGER," + // 4: download_status
                "'USER_ID' TEXT," + // 5: user_id
                "'COURSE_ID' INTEGER," + // 6: course_id
                "'PRODUCT_ID' INTEGER," + // 7: product_id
                "'DOWNLOAD_ROOT' TEXT);"); // 8: download_root
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SHARK_DOWNLOAD_LIST'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SharkDownloadList entity) {
        // Null fields below are skipped rather than bound. Clearing first resets every parameter
        // to NULL, so a previously used statement cannot carry an earlier entity's value into a
        // null field.
        stmt.clearBindings();
 
        Integer video_type = entity.getVideo_type();
        if (video_type != null) {
            // Parameters are one-based, so each bind position is the Property index plus one:
            // video_type at index 0 goes to parameter 1. The Integer is widened to long.
            stmt.bindLong(1, video_type);
        }
 
        Long node_id = entity.getNode_id();
        if (node_id != null) {
            // A null node_id leaves parameter 2 as NULL, so on insert SQLite picks the key.
            stmt.bindLong(2, node_id);
        }
 
        Long videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindLong(3, videoId);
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
 
        Long course_id = entity.getCourse_id();
        if (course_id != null) {
            stmt.bindLong(7, course_id);
        }
 
        Long product_id = entity.getProduct_id();
        if (product_id != null) {
            stmt.bindLong(8, product_id);
        }
 
        String download_root = entity.getDownload_root();
        if (download_root != null) {
            stmt.bindString(9, download_root);
        }
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, SharkDownloadList entity) {
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // node_id is the second column, so it sits at offset + 1. Here offset is where this
        // entity's columns start in the cursor row: with offset 0, column 1 is read.
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public SharkDownloadList readEntity(Cursor cursor, int offset) {
        // getInt, getLong and getString cannot return null for a missing value, so each column is
        // tested with isNull first. The boxed field types then keep NULL as null instead of
        // turning it into a number.
        SharkDownloadList entity = new SharkDownloadList(
            cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0), // video_type
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // node_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // videoId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // download_type
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // download_status
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // user_id
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // course_id
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // product_id
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // download_root
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SharkDownloadList entity, int offset) {
        // Overwrites every field of an existing entity in place, using the same column order. A
        // NULL column sets its field back to null.
        entity.setVideo_type(cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0));
        entity.setNode_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setVideoId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setDownload_type(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setDownload_status(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setUser_id(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCourse_id(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setProduct_id(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setDownload_root(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SharkDownloadList entity, long rowId) {
        // rowId is the SQLite row id, which equals NODE_ID because of the INTEGER PRIMARY KEY
        // alias. For example, an insert with node_id null that SQLite stores as row 7 leaves the
        // entity with node_id 7, so later update and delete calls on the object find that row.
        entity.setNode_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SharkDownloadList entity) {
        // A null entity yields a null key rather than a NullPointerException.
        if(entity != null) {
            return entity.getNode_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    

    @Override
    protected boolean hasKey(SharkDownloadList entity) {
        // True only when node_id is non-null.
        return getKey(entity) != null;
    }
}
