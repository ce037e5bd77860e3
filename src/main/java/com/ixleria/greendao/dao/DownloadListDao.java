/*
 * Maps DownloadList objects to and from the DOWNLOAD_LIST SQLite table for greenDAO's AbstractDao.
 * Properties, the CREATE TABLE statement, bindValues and both readEntity methods share one column
 * order, 0 id through 7 download_root, with bind positions one higher because SQLite parameters
 * start at 1. The table is keyed by a Long id: bindValues leaves it unbound when null, the INTEGER
 * PRIMARY KEY column then takes a new row id, and updateKeyAfterInsert copies that id back into
 * the entity.
 */
package com.ixleria.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

public class DownloadListDao extends AbstractDao<DownloadList, Long> {

    public static final String TABLENAME = "DOWNLOAD_LIST";

    public static class Properties {

        /**
         * The first argument is the ordinal, which must equal the cursor offset and the bind
         * position minus one used below; true marks this as the primary key, stored in the column
         * named _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");

        public final static Property Cu_id = new Property(1, Long.class, "cu_id", false, "CU_ID");

        public final static Property Download_type = new Property(2, Integer.class, "download_type", false, "DOWNLOAD_TYPE");

        public final static Property Download_status = new Property(3, Integer.class, "download_status", false, "DOWNLOAD_STATUS");

        public final static Property User_id = new Property(4, String.class, "user_id", false, "USER_ID");

        public final static Property Service_id = new Property(5, Long.class, "service_id", false, "SERVICE_ID");

        public final static Property Account_id = new Property(6, Long.class, "account_id", false, "ACCOUNT_ID");

        public final static Property Download_root = new Property(7, String.class, "download_root", false, "DOWNLOAD_ROOT");
    }

    public DownloadListDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public DownloadListDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists, so it
        // can run on every open; with false an existing table makes SQLite report an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'DOWNLOAD_LIST' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'CU_ID' INTEGER," + // 1: cu_id
                "'DOWNLOAD_TYPE' INTEGER," + // 2: download_type
                "'DOWNLOAD_STATUS' INTEGER," + // 3: download_status
                "'USER_ID' TEXT," + // 4: user_id
                "'SERVICE_ID' INTEGER," + // 5: service_id
                "'ACCOUNT_ID' INTEGER," + // 6: account_id
                "'DOWNLOAD_ROOT' TEXT);"); // 7: download_root
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DOWNLOAD_LIST'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DownloadList entity) {
        // The statement is reused from one entity to the next, so clearing first makes any field
        // skipped below bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Skipping a null id leaves parameter 1 NULL, which makes SQLite assign a new row id
            // on insert.
            stmt.bindLong(1, id);
        }

        Long cu_id = entity.getCu_id();
        if (cu_id != null) {
            stmt.bindLong(2, cu_id);
        }

        // The getter returns a primitive int, so the boxed value is never null and download_type
        // is always bound; the same holds for download_status below.
        Integer download_type = entity.getDownload_type();
        if (download_type != null) {
            stmt.bindLong(3, download_type);
        }

        Integer download_status = entity.getDownload_status();
        if (download_status != null) {
            stmt.bindLong(4, download_status);
        }

        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(5, user_id);
        }

        Long service_id = entity.getService_id();
        if (service_id != null) {
            stmt.bindLong(6, service_id);
        }

        Long account_id = entity.getAccount_id();
        if (account_id != null) {
            stmt.bindLong(7, account_id);
        }

        String download_root = entity.getDownload_root();
        if (download_root != null) {
            stmt.bindString(8, download_root);
        }
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, DownloadList entity) {
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's slice of the cursor; offset lets a caller
        // read entities whose columns start later in a wider row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public DownloadList readEntity(Cursor cursor, int offset) {
        // Nullable Long and String columns come back as null, but NULL in the two int columns
        // becomes 0 because DownloadList stores them as primitives.
        DownloadList entity = new DownloadList(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // cu_id
                cursor.isNull(offset + 2) ? 0 : cursor.getInt(offset + 2), // download_type
                cursor.isNull(offset + 3) ? 0 : cursor.getInt(offset + 3), // download_status
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // user_id
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // service_id
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // account_id
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // download_root
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, DownloadList entity, int offset) {
        // Fills an existing instance in place, using the same column mapping as the
        // constructor-based readEntity above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCu_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDownload_type(cursor.isNull(offset + 2) ? 0 : cursor.getInt(offset + 2));
        entity.setDownload_status(cursor.isNull(offset + 3) ? 0 : cursor.getInt(offset + 3));
        entity.setUser_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setService_id(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setAccount_id(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setDownload_root(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(DownloadList entity, long rowId) {
        // SQLite hands back the new row id after insert; storing it keys the entity, so getKey and
        // hasKey then see a non-null id.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(DownloadList entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected boolean hasKey(DownloadList entity) {
        // An entity counts as keyed only when its id is non-null, so a new DownloadList built
        // without an id reports false.
        return getKey(entity) != null;
    }
}
