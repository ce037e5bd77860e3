/*
 * Defines the thirteen-column layout shared by the study-abroad exam course tables, and how an
 * entity is bound to and read from those columns. Each concrete DAO passes its own table name to
 * createTable and supplies its own Properties. bindValues and readEntity depend on one fixed
 * column order, so that order must stay the same in the CREATE statement, the bind indices and the
 * cursor offsets.
 */
package com.ixleria.greendao.dao;

import android.database.Cursor;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The columns of the study-abroad exam course tables (ChuGuoExamCourse: TOEFL, IELTS), which the
 * two tables share; each table's DAO names its table and keeps its Properties.
 */
public abstract class ChuGuoExamCourseDao<T extends ChuGuoExamCourse<T>> extends CourseTreeDao<T> {

    public ChuGuoExamCourseDao(DaoConfig config) {
        super(config);
    }

    public ChuGuoExamCourseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    protected static void createTable(Database db, boolean ifNotExists, String tablename) {
        // An empty constraint string yields a plain CREATE TABLE, which fails if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NODE_ID is the INTEGER PRIMARY KEY, so nodeId doubles as the rowid. The TEXT columns
        // USER_ID, ITEM, NAME and CW_CODE allow NULL, while every numeric column is NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"" + tablename + "\" (" + //
                "\"USER_ID\" TEXT ," + // 0: user_id
                "\"PRODUCT_ID\" INTEGER NOT NULL ," + // 1: product_id
                "\"COURSE_ID\" INTEGER NOT NULL ," + // 2: course_id
                "\"NODE_ID\" INTEGER PRIMARY KEY ," + // 3: nodeId
                "\"IS_NEW\" INTEGER NOT NULL ," + // 4: isNew
                "\"IS_FREE\" INTEGER NOT NULL ," + // 5: isFree
                "\"TYPE\" INTEGER NOT NULL ," + // 6: type
                "\"ITEM\" TEXT ," + // 7: item
                "\"NAME\" TEXT ," + // 8: name
                "\"CW_CODE\" TEXT ," + // 9: cwCode
                "\"SUPPORT\" INTEGER NOT NULL ," + // 10: support
                "\"IS_RECOMMEND\" INTEGER NOT NULL ," + // 11: isRecommend
                "\"PARENT_ID\" INTEGER NOT NULL);"); // 12: parentId
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, T entity) {
        // Prevents a nullable string left over from a previous entity from staying bound when the
        // current entity has null there.
        stmt.clearBindings();

        String user_id = entity.getUser_id();
        if (user_id != null) {
            // Bind positions are 1-based, one more than the column index: USER_ID is column 0 and
            // bound at 1, and likewise ITEM, column 7, is bound at 8.
            stmt.bindString(1, user_id);
        }
        stmt.bindLong(2, entity.getProduct_id());
        stmt.bindLong(3, entity.getCourse_id());
        // The nodeId is always bound, so the row key comes from the entity rather than being
        // generated by SQLite.
        stmt.bindLong(4, entity.getNodeId());
        stmt.bindLong(5, entity.getIsNew());
        stmt.bindLong(6, entity.getIsFree());
        stmt.bindLong(7, entity.getType());

        String item = entity.getItem();
        // A null item stays unbound and is stored as NULL, which the TEXT column permits.
        if (item != null) {
            stmt.bindString(8, item);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(9, name);
        }

        String cwCode = entity.getCwCode();
        if (cwCode != null) {
            stmt.bindString(10, cwCode);
        }
        // SQLite has no boolean type, so support is stored as 1 or 0 in an INTEGER column.
        stmt.bindLong(11, entity.getSupport() ? 1L : 0L);
        stmt.bindLong(12, entity.getIsRecommend());
        // parentId is bound last, at 13, matching PARENT_ID as column 12.
        stmt.bindLong(13, entity.getParentId());
    }

    @Override
    public void readEntity(Cursor cursor, T entity, int offset) {
        // Each read uses offset plus the column index, so a row that begins after other columns,
        // for example in a joined cursor, still maps correctly. NULL text comes back as null.
        entity.setUser_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setProduct_id(cursor.getLong(offset + 1));
        entity.setCourse_id(cursor.getLong(offset + 2));
        // The numeric columns are NOT NULL, so they are read without an isNull check.
        entity.setNodeId(cursor.getLong(offset + 3));
        entity.setIsNew(cursor.getInt(offset + 4));
        entity.setIsFree(cursor.getInt(offset + 5));
        entity.setType(cursor.getInt(offset + 6));
        entity.setItem(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCwCode(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // Reverses the 1/0 encoding: any non-zero value becomes true.
        entity.setSupport(cursor.getShort(offset + 10) != 0);
        entity.setIsRecommend(cursor.getInt(offset + 11));
        entity.setParentId(cursor.getLong(offset + 12));
     }

}
