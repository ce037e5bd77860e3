/*
 * Maps AdmissionTest rows to the ADMISSION_TEST table through the shared UserProductRowDao base.
 * That base supplies the column layout, binding and reading. This class only names the table,
 * lists its three properties and creates the concrete entity type.
 */
package com.ixleria.greendao.dao;

import android.database.Cursor;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ADMISSION_TEST".
 */
public class AdmissionTestDao extends UserProductRowDao<AdmissionTest> {

    /**
     * The base methods take the table name as a parameter, and this constant is what createTable
     * and dropTable pass to them.
     */
    public static final String TABLENAME = "ADMISSION_TEST";

    /**
     * Properties of entity AdmissionTest.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal of each property is its column position: _id at 0, USER_ID at 1 and
         * PRODUCT_ID at 2. Id is marked as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property User_id = new Property(1, String.class, "user_id", false, "USER_ID");
        public final static Property Product_id = new Property(2, long.class, "product_id", false, "PRODUCT_ID");
    }

    public AdmissionTestDao(DaoConfig config) {
        super(config);
    }

    public AdmissionTestDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Delegates to the inherited three-argument overload, which holds the column definitions.
        createTable(db, ifNotExists, TABLENAME);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    public AdmissionTest readEntity(Cursor cursor, int offset) {
        // Creates a fresh AdmissionTest and lets the inherited readEntity fill its fields from the
        // cursor.
        AdmissionTest entity = new AdmissionTest();
        readEntity(cursor, entity, offset);
        return entity;
    }
}
