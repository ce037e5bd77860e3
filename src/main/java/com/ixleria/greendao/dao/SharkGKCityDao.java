/*
 * Maps SharkGKCity entities, each a city id and name pair, to the SHARK_GKCITY table through
 * greenDAO without a key column. The key type is Void, and getKey, readKey and
 * updateKeyAfterInsert all return null. bindValues and readEntity use position 0 for cityId and 1
 * for cityName, matching the Property indexes and the table definition.
 */
package com.ixleria.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "SHARK_GKCITY".
*/
public class SharkGKCityDao extends AbstractDao<SharkGKCity, Void> {

    public static final String TABLENAME = "SHARK_GKCITY";

    /**
     * Properties of entity SharkGKCity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {

        /**
         * Neither property is a primary key (the fourth argument is false), so the table has only
         * SQLite's implicit row id.
         */
        public final static Property CityId = new Property(0, String.class, "cityId", false, "CITY_ID");
        public final static Property CityName = new Property(1, String.class, "cityName", false, "CITY_NAME");
    }


    public SharkGKCityDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public SharkGKCityDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // UNIQUE on CITY_ID makes an insert of an already stored non-null id fail. Several rows
        // with a NULL CITY_ID are still allowed, because SQLite treats NULLs as distinct under
        // UNIQUE.
        db.execSQL("CREATE TABLE " + constraint + "'SHARK_GKCITY' (" +
                "'CITY_ID' TEXT UNIQUE ," + // 0: cityId
                "'CITY_NAME' TEXT);"); // 1: cityName
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SHARK_GKCITY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SharkGKCity entity) {
        // Clearing the bindings makes a null cityId or cityName go in as NULL rather than a value
        // left over from an earlier use of the statement.
        stmt.clearBindings();
 
        String cityId = entity.getCityId();
        if (cityId != null) {
            stmt.bindString(1, cityId);
        }
 
        String cityName = entity.getCityName();
        if (cityName != null) {
            stmt.bindString(2, cityName);
        }
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, SharkGKCity entity) {
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column to read, so no key is returned.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public SharkGKCity readEntity(Cursor cursor, int offset) {
        SharkGKCity entity = new SharkGKCity(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // cityId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // cityName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SharkGKCity entity, int offset) {
        entity.setCityId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCityName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(SharkGKCity entity, long rowId) {
        // The row id SQLite assigns is not kept on the entity, so a stored city cannot be looked
        // up again by key afterwards.
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(SharkGKCity entity) {
        return null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    

    @Override
    protected boolean hasKey(SharkGKCity entity) {
        // getKey returns null for every entity, so this is always false.
        return getKey(entity) != null;
    }
}
