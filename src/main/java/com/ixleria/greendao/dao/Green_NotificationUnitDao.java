/*
 * Maps Green_NotificationUnit records to the GREEN__NOTIFICATION_UNIT table through greenDAO's
 * AbstractDao. Each record is a product id plus a unit name, a teacher name and a start time.
 * bindValues fills the four insert parameters in column order, and the two readEntity methods read
 * them back from a cursor at a given offset. The table has no primary key or unique column, so
 * identical records can be stored more than once. The key type is Void, and getKey, readKey and
 * updateKeyAfterInsert all return null.
 */
package com.ixleria.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

public class Green_NotificationUnitDao extends AbstractDao<Green_NotificationUnit, Void> {

    public static final String TABLENAME = "GREEN__NOTIFICATION_UNIT";

    /**
     * Properties of entity Green_NotificationUnit.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {

        /**
         * ProductID is a plain column here, not a key. Ordinals 0 to 3 follow the column order in
         * createTable.
         */
        public final static Property ProductID = new Property(0, Long.class, "productID", false, "PRODUCT_ID");
        public final static Property UnitName = new Property(1, String.class, "unitName", false, "UNIT_NAME");
        public final static Property TeacherName = new Property(2, String.class, "teacherName", false, "TEACHER_NAME");
        public final static Property StartTime = new Property(3, String.class, "startTime", false, "START_TIME");
    }

    public Green_NotificationUnitDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public Green_NotificationUnitDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // START_TIME is a TEXT column, so SQL sorting or comparison on it follows string order,
        // not time order.
        db.execSQL("CREATE TABLE " + constraint + "'GREEN__NOTIFICATION_UNIT' (" +
                "'PRODUCT_ID' INTEGER," + // 0: productID
                "'UNIT_NAME' TEXT," + // 1: unitName
                "'TEACHER_NAME' TEXT," + // 2: teacherName
                "'START_TIME' TEXT);"); // 3: startTime
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GREEN__NOTIFICATION_UNIT'";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, Green_NotificationUnit entity) {
        // Clearing first stops a null field from inheriting the value the reused statement held
        // for the previous record. A unit without a teacher name is therefore stored with NULL.
        stmt.clearBindings();

        Long productID = entity.getProductID();
        if (productID != null) {
            stmt.bindLong(1, productID);
        }

        String unitName = entity.getUnitName();
        if (unitName != null) {
            stmt.bindString(2, unitName);
        }

        String teacherName = entity.getTeacherName();
        if (teacherName != null) {
            stmt.bindString(3, teacherName);
        }

        String startTime = entity.getStartTime();
        if (startTime != null) {
            // Bind indexes run from 1 to 4, one above each property's ordinal.
            stmt.bindString(4, startTime);
        }
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, Green_NotificationUnit entity) {
    }

    /**
     * @inheritdoc
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Green_NotificationUnit readEntity(Cursor cursor, int offset) {
        // Column indexes run from offset + 0 to offset + 3. With offset 4, productID is read from
        // column 4 and startTime from column 7. getLong and getString are called only after
        // isNull, so a NULL column stays null.
        Green_NotificationUnit entity = new Green_NotificationUnit( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // productID
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // unitName
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // teacherName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // startTime
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Green_NotificationUnit entity, int offset) {
        // Overwrites all four fields of an existing entity from the row, setting a field to null
        // where its column is NULL.
        entity.setProductID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUnitName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTeacherName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStartTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Void updateKeyAfterInsert(Green_NotificationUnit entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Void getKey(Green_NotificationUnit entity) {
        // Because this returns null for every record, hasKey below is false for all of them.
        return null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected boolean hasKey(Green_NotificationUnit entity) {
        return getKey(entity) != null;
    }
}
