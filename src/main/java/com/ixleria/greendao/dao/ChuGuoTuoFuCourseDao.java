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
 * DAO for table "CHU_GUO_TUO_FU_COURSE".
 */
public class ChuGuoTuoFuCourseDao extends AbstractDao<ChuGuoTuoFuCourse, Long> {

    public static final String TABLENAME = "CHU_GUO_TUO_FU_COURSE";

    /**
     * Properties of entity ChuGuoTuoFuCourse.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property User_id = new Property(0, String.class, "user_id", false, "USER_ID");
        public final static Property Product_id = new Property(1, long.class, "product_id", false, "PRODUCT_ID");
        public final static Property Course_id = new Property(2, long.class, "course_id", false, "COURSE_ID");
        public final static Property NodeId = new Property(3, long.class, "nodeId", true, "NODE_ID");
        public final static Property IsNew = new Property(4, int.class, "isNew", false, "IS_NEW");
        public final static Property IsFree = new Property(5, int.class, "isFree", false, "IS_FREE");
        public final static Property Type = new Property(6, int.class, "type", false, "TYPE");
        public final static Property Item = new Property(7, Long.class, "item", false, "ITEM");
        public final static Property Name = new Property(8, String.class, "name", false, "NAME");
        public final static Property CwCode = new Property(9, String.class, "cwCode", false, "CW_CODE");
        public final static Property Support = new Property(10, boolean.class, "support", false, "SUPPORT");
        public final static Property IsRecommend = new Property(11, int.class, "isRecommend", false, "IS_RECOMMEND");
        public final static Property ParentId = new Property(12, long.class, "parentId", false, "PARENT_ID");
    }

    private DaoSession daoSession;

    private Query<ChuGuoTuoFuCourse> chuGuoTuoFuCourse_ChildrenQuery;

    public ChuGuoTuoFuCourseDao(DaoConfig config) {
        super(config);
    }

    public ChuGuoTuoFuCourseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHU_GUO_TUO_FU_COURSE\" (" + //
                "\"USER_ID\" TEXT ," + // 0: user_id
                "\"PRODUCT_ID\" INTEGER NOT NULL ," + // 1: product_id
                "\"COURSE_ID\" INTEGER NOT NULL ," + // 2: course_id
                "\"NODE_ID\" INTEGER PRIMARY KEY ," + // 3: nodeId
                "\"IS_NEW\" INTEGER NOT NULL ," + // 4: isNew
                "\"IS_FREE\" INTEGER NOT NULL ," + // 5: isFree
                "\"TYPE\" INTEGER NOT NULL ," + // 6: type
                "\"ITEM\" INTEGER ," + // 7: item
                "\"NAME\" TEXT ," + // 8: name
                "\"CW_CODE\" TEXT ," + // 9: cwCode
                "\"SUPPORT\" INTEGER NOT NULL ," + // 10: support
                "\"IS_RECOMMEND\" INTEGER NOT NULL ," + // 11: isRecommend
                "\"PARENT_ID\" INTEGER NOT NULL);"); // 12: parentId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHU_GUO_TUO_FU_COURSE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChuGuoTuoFuCourse entity) {
        stmt.clearBindings();

        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(1, user_id);
        }
        stmt.bindLong(2, entity.getProduct_id());
        stmt.bindLong(3, entity.getCourse_id());
        stmt.bindLong(4, entity.getNodeId());
        stmt.bindLong(5, entity.getIsNew());
        stmt.bindLong(6, entity.getIsFree());
        stmt.bindLong(7, entity.getType());

        Long item = entity.getItem();
        if (item != null) {
            stmt.bindLong(8, item);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(9, name);
        }

        String cwCode = entity.getCwCode();
        if (cwCode != null) {
            stmt.bindString(10, cwCode);
        }
        stmt.bindLong(11, entity.getSupport() ? 1L : 0L);
        stmt.bindLong(12, entity.getIsRecommend());
        stmt.bindLong(13, entity.getParentId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChuGuoTuoFuCourse entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(ChuGuoTuoFuCourse entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3);
    }

    @Override
    public ChuGuoTuoFuCourse readEntity(Cursor cursor, int offset) {
        ChuGuoTuoFuCourse entity = new ChuGuoTuoFuCourse();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChuGuoTuoFuCourse entity, int offset) {
        entity.setUser_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setProduct_id(cursor.getLong(offset + 1));
        entity.setCourse_id(cursor.getLong(offset + 2));
        entity.setNodeId(cursor.getLong(offset + 3));
        entity.setIsNew(cursor.getInt(offset + 4));
        entity.setIsFree(cursor.getInt(offset + 5));
        entity.setType(cursor.getInt(offset + 6));
        entity.setItem(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCwCode(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSupport(cursor.getShort(offset + 10) != 0);
        entity.setIsRecommend(cursor.getInt(offset + 11));
        entity.setParentId(cursor.getLong(offset + 12));
     }

    @Override
    protected final Long updateKeyAfterInsert(ChuGuoTuoFuCourse entity, long rowId) {
        entity.setNodeId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChuGuoTuoFuCourse entity) {
        if(entity != null) {
            return entity.getNodeId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChuGuoTuoFuCourse entity) {
        return true;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "children" to-many relationship of ChuGuoTuoFuCourse. */
    public List<ChuGuoTuoFuCourse> _queryChuGuoTuoFuCourse_Children(long parentId) {
        synchronized (this) {
            if (chuGuoTuoFuCourse_ChildrenQuery == null) {
                QueryBuilder<ChuGuoTuoFuCourse> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.ParentId.eq(null));
                chuGuoTuoFuCourse_ChildrenQuery = queryBuilder.build();
            }
        }
        Query<ChuGuoTuoFuCourse> query = chuGuoTuoFuCourse_ChildrenQuery.forCurrentThread();
        query.setParameter(0, parentId);
        return query.list();
    }

}
