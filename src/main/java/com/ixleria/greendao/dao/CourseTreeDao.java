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
 * What the DAOs of the course tree tables (CourseTreeNode) share: nodeId is the key, and a node's
 * children are the rows whose PARENT_ID is its nodeId. Each table's DAO keeps its own Properties,
 * columns and cursor reading.
 */
public abstract class CourseTreeDao<T extends CourseTreeNode<T>> extends AbstractDao<T, Long> {

    private DaoSession daoSession;

    private Query<T> childrenQuery;

    public CourseTreeDao(DaoConfig config) {
        super(config);
    }

    public CourseTreeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Drops the underlying database table. */
    protected static void dropTable(Database db, boolean ifExists, String tablename) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + tablename + "\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, T entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(T entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        int column = offset + getPkProperty().ordinal;
        return cursor.isNull(column) ? null : cursor.getLong(column);
    }

    @Override
    protected final Long updateKeyAfterInsert(T entity, long rowId) {
        entity.setNodeId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(T entity) {
        if(entity != null) {
            return entity.getNodeId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(T entity) {
        return true;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "children" to-many relationship of T. */
    public List<T> _queryChildren(long parentId) {
        synchronized (this) {
            if (childrenQuery == null) {
                QueryBuilder<T> queryBuilder = queryBuilder();
                queryBuilder.where(parentIdProperty().eq(null));
                childrenQuery = queryBuilder.build();
            }
        }
        Query<T> query = childrenQuery.forCurrentThread();
        query.setParameter(0, parentId);
        return query.list();
    }

    /** The table's PARENT_ID column, which the children query matches. */
    protected abstract Property parentIdProperty();
}
