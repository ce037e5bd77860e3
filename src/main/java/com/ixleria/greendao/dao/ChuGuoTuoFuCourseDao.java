/*
 * Binds the shared study-abroad course layout to the CHU_GUO_TUO_FU_COURSE table. This class
 * supplies the table name, the per-table Properties and the concrete entity, and
 * ChuGuoExamCourseDao does the binding and reading. It also gives the tree base its PARENT_ID
 * property.
 */
package com.ixleria.greendao.dao;

import android.database.Cursor;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CHU_GUO_TUO_FU_COURSE".
 */
public class ChuGuoTuoFuCourseDao extends ChuGuoExamCourseDao<ChuGuoTuoFuCourse> {

    /**
     * Passed to the inherited createTable and dropTable, so this one constant decides which table
     * they act on.
     */
    public static final String TABLENAME = "CHU_GUO_TUO_FU_COURSE";

    /**
     * Properties of entity ChuGuoTuoFuCourse.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 12 must follow the column order in ChuGuoExamCourseDao.createTable and the
         * offsets used in its readEntity.
         */
        public final static Property User_id = new Property(0, String.class, "user_id", false, "USER_ID");
        public final static Property Product_id = new Property(1, long.class, "product_id", false, "PRODUCT_ID");
        public final static Property Course_id = new Property(2, long.class, "course_id", false, "COURSE_ID");
        /**
         * The true flag marks nodeId as the primary key, which matches NODE_ID INTEGER PRIMARY
         * KEY.
         */
        public final static Property NodeId = new Property(3, long.class, "nodeId", true, "NODE_ID");
        public final static Property IsNew = new Property(4, int.class, "isNew", false, "IS_NEW");
        public final static Property IsFree = new Property(5, int.class, "isFree", false, "IS_FREE");
        public final static Property Type = new Property(6, int.class, "type", false, "TYPE");
        public final static Property Item = new Property(7, String.class, "item", false, "ITEM");
        public final static Property Name = new Property(8, String.class, "name", false, "NAME");
        public final static Property CwCode = new Property(9, String.class, "cwCode", false, "CW_CODE");
        /**
         * Declared as boolean, while the column holds 1 or 0 as written by bindValues.
         */
        public final static Property Support = new Property(10, boolean.class, "support", false, "SUPPORT");
        public final static Property IsRecommend = new Property(11, int.class, "isRecommend", false, "IS_RECOMMEND");
        public final static Property ParentId = new Property(12, long.class, "parentId", false, "PARENT_ID");
    }

    public ChuGuoTuoFuCourseDao(DaoConfig config) {
        super(config);
    }

    public ChuGuoTuoFuCourseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Supplies only the table name; the column definitions come from the shared three-argument
        // createTable.
        createTable(db, ifNotExists, TABLENAME);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Uses the inherited overload that drops whatever table it is given.
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    public ChuGuoTuoFuCourse readEntity(Cursor cursor, int offset) {
        // Creates the concrete TOEFL node, which the shared readEntity then fills column by
        // column.
        ChuGuoTuoFuCourse entity = new ChuGuoTuoFuCourse();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Each table has its own Properties class, so the base class gets the PARENT_ID property for
     * this table through this method.
     */
    @Override
    protected Property parentIdProperty() {
        return Properties.ParentId;
    }
}
