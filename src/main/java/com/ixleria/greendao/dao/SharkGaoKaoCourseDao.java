package com.ixleria.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "SHARK_GAO_KAO_COURSE".
 */
public class SharkGaoKaoCourseDao extends AbstractDao<SharkGaoKaoCourse, Long> {

    /**
     * Same name that createTable and dropTable quote in their SQL.
     */
    public static final String TABLENAME = "SHARK_GAO_KAO_COURSE";

    /**
     * Properties of entity SharkGaoKaoCourse.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * First column, a nullable string, and not the key.
         */
        public final static Property User_id = new Property(0, String.class, "user_id", false, "USER_ID");
        public final static Property City_id = new Property(1, long.class, "city_id", false, "CITY_ID");
        public final static Property Product_id = new Property(2, long.class, "product_id", false, "PRODUCT_ID");
        public final static Property Course_id = new Property(3, long.class, "course_id", false, "COURSE_ID");
        public final static Property VideoId = new Property(4, long.class, "videoId", false, "VIDEO_ID");
        /**
         * The key is the sixth column, not the first, so readKey reads offset + 5 and bindValues
         * binds it at index 6.
         */
        public final static Property NodeId = new Property(5, long.class, "nodeId", true, "NODE_ID");
        public final static Property IsNew = new Property(6, int.class, "isNew", false, "IS_NEW");
        public final static Property IsFree = new Property(7, int.class, "isFree", false, "IS_FREE");
        public final static Property Type = new Property(8, int.class, "type", false, "TYPE");
        public final static Property Name = new Property(9, String.class, "name", false, "NAME");
        public final static Property Teacher = new Property(10, String.class, "teacher", false, "TEACHER");
        public final static Property CwCode = new Property(11, String.class, "cwCode", false, "CW_CODE");
        /**
         * Each row stores its parent's nodeId here; _querySharkGaoKaoCourse_Children filters on
         * this column.
         */
        public final static Property ParentId = new Property(12, long.class, "parentId", false, "PARENT_ID");
        public final static Property HlsType = new Property(13, int.class, "hlsType", false, "HLS_TYPE");
    }

    /**
     * Set only by the two-argument constructor; with the config-only constructor it stays null,
     * and attachEntity passes that null on.
     */
    private DaoSession daoSession;

    /**
     * Children query, built once on first use and then reused by every call.
     */
    private Query<SharkGaoKaoCourse> sharkGaoKaoCourse_ChildrenQuery;

    public SharkGaoKaoCourseDao(DaoConfig config) {
        super(config);
    }

    public SharkGaoKaoCourseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns for primitive fields are NOT NULL, the four TEXT columns may be NULL, and
        // NODE_ID as INTEGER PRIMARY KEY becomes SQLite's rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"SHARK_GAO_KAO_COURSE\" (" + //
                "\"USER_ID\" TEXT ," + // 0: user_id
                "\"CITY_ID\" INTEGER NOT NULL ," + // 1: city_id
                "\"PRODUCT_ID\" INTEGER NOT NULL ," + // 2: product_id
                "\"COURSE_ID\" INTEGER NOT NULL ," + // 3: course_id
                "\"VIDEO_ID\" INTEGER NOT NULL ," + // 4: videoId
                "\"NODE_ID\" INTEGER PRIMARY KEY ," + // 5: nodeId
                "\"IS_NEW\" INTEGER NOT NULL ," + // 6: isNew
                "\"IS_FREE\" INTEGER NOT NULL ," + // 7: isFree
                "\"TYPE\" INTEGER NOT NULL ," + // 8: type
                "\"NAME\" TEXT ," + // 9: name
                "\"TEACHER\" TEXT ," + // 10: teacher
                "\"CW_CODE\" TEXT ," + // 11: cwCode
                "\"PARENT_ID\" INTEGER NOT NULL ," + // 12: parentId
                "\"HLS_TYPE\" INTEGER NOT NULL);"); // 13: hlsType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SHARK_GAO_KAO_COURSE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SharkGaoKaoCourse entity) {
        // Cleared first so the string fields skipped below when null end up NULL instead of
        // keeping values from an earlier entity.
        stmt.clearBindings();

        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(1, user_id);
        }
        stmt.bindLong(2, entity.getCity_id());
        stmt.bindLong(3, entity.getProduct_id());
        stmt.bindLong(4, entity.getCourse_id());
        stmt.bindLong(5, entity.getVideoId());
        // nodeId is primitive, so the key is bound on every call.
        stmt.bindLong(6, entity.getNodeId());
        stmt.bindLong(7, entity.getIsNew());
        stmt.bindLong(8, entity.getIsFree());
        stmt.bindLong(9, entity.getType());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(10, name);
        }

        String teacher = entity.getTeacher();
        if (teacher != null) {
            stmt.bindString(11, teacher);
        }

        String cwCode = entity.getCwCode();
        if (cwCode != null) {
            stmt.bindString(12, cwCode);
        }
        // The last two columns, ordinals 12 and 13, at bind indexes 13 and 14.
        stmt.bindLong(13, entity.getParentId());
        stmt.bindLong(14, entity.getHlsType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SharkGaoKaoCourse entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(SharkGaoKaoCourse entity) {
        super.attachEntity(entity);
        // Passes this DAO's session to each entity it attaches, after the base class hook has run.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Key column is ordinal 5, so a row starting at cursor offset 3 has its key at column 8.
        return cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5);
    }

    @Override
    public SharkGaoKaoCourse readEntity(Cursor cursor, int offset) {
        SharkGaoKaoCourse entity = new SharkGaoKaoCourse();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SharkGaoKaoCourse entity, int offset) {
        // Only the string columns get a null check; the primitive columns are read directly.
        entity.setUser_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCity_id(cursor.getLong(offset + 1));
        entity.setProduct_id(cursor.getLong(offset + 2));
        entity.setCourse_id(cursor.getLong(offset + 3));
        entity.setVideoId(cursor.getLong(offset + 4));
        entity.setNodeId(cursor.getLong(offset + 5));
        entity.setIsNew(cursor.getInt(offset + 6));
        entity.setIsFree(cursor.getInt(offset + 7));
        entity.setType(cursor.getInt(offset + 8));
        entity.setName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTeacher(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCwCode(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setParentId(cursor.getLong(offset + 12));
        entity.setHlsType(cursor.getInt(offset + 13));
     }

    @Override
    protected final Long updateKeyAfterInsert(SharkGaoKaoCourse entity, long rowId) {
        // NODE_ID is the rowid, so the id SQLite assigns on insert becomes the entity's nodeId.
        entity.setNodeId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SharkGaoKaoCourse entity) {
        if(entity != null) {
            return entity.getNodeId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SharkGaoKaoCourse entity) {
        // Always true, because nodeId is declared as a primitive long.
        return true;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "children" to-many relationship of SharkGaoKaoCourse. */
    public List<SharkGaoKaoCourse> _querySharkGaoKaoCourse_Children(long parentId) {
        // Locking on the DAO means only one thread builds and stores the cached query; later
        // callers reuse it.
        synchronized (this) {
            if (sharkGaoKaoCourse_ChildrenQuery == null) {
                QueryBuilder<SharkGaoKaoCourse> queryBuilder = queryBuilder();
                // A single condition on PARENT_ID, which gives the query parameter index 0 for
                // setParameter below.
                queryBuilder.where(Properties.ParentId.eq(null));
                sharkGaoKaoCourse_ChildrenQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy of the cached query, so setting its
        // parameter does not disturb other threads using the same query.
        Query<SharkGaoKaoCourse> query = sharkGaoKaoCourse_ChildrenQuery.forCurrentThread();
        query.setParameter(0, parentId);
        // Returns every row whose PARENT_ID equals parentId; for parentId 7 that is all direct
        // children of node 7, and an empty list when there are none.
        return query.list();
    }

}
