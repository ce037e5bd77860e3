package com.ixleria.greendao.dao;

import android.database.Cursor;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "COURSE_SERVICE".
 */
public class CourseServiceDao extends UserProductRowDao<CourseService> {

    public static final String TABLENAME = "COURSE_SERVICE";

    /**
     * Properties of entity CourseService.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property User_id = new Property(1, String.class, "user_id", false, "USER_ID");
        public final static Property Product_id = new Property(2, long.class, "product_id", false, "PRODUCT_ID");
    }

    public CourseServiceDao(DaoConfig config) {
        super(config);
    }

    public CourseServiceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    public CourseService readEntity(Cursor cursor, int offset) {
        CourseService entity = new CourseService();
        readEntity(cursor, entity, offset);
        return entity;
    }
}
