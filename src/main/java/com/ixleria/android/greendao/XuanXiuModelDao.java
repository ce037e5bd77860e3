/*
 * Maps XuanXiuModel objects to rows of the XUAN_XIU_MODEL SQLite table for greenDAO's AbstractDao,
 * which calls these methods. bindValues fills an insert or update statement from an entity.
 * readKey and both readEntity overloads turn a cursor row back into a key or an entity, and
 * updateKeyAfterInsert writes the new row id into the entity. All of them depend on one column
 * order: Property ordinal n is bind index n+1 and cursor column offset+n, and the CREATE TABLE
 * statement lists the columns in that same order. createTable and dropTable are static, and the
 * table must exist before the DAO reads or writes.
 */
package com.ixleria.android.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import com.ixleria.android.model.entry.XuanXiuModel;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "XUAN_XIU_MODEL" (entity XuanXiuModel), in the form greenDAO 3 generates.
 */
public class XuanXiuModelDao extends AbstractDao<XuanXiuModel, Long> {

    /**
     * This is the table name as SQLite sees it; the SQL in createTable and dropTable spells it out
     * again in quotes, so a rename must change all three places.
     */
    public static final String TABLENAME = "XUAN_XIU_MODEL";

    /**
     * Properties of entity XuanXiuModel: for QueryBuilder and column names.
     */
    public static class Properties {
        /**
         * The primary key is mapped to the "_id" column and held as a nullable Long, so an entity
         * without an id can be inserted and get one from SQLite.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        /**
         * The first argument of each Property is its column position, and it must match the bind
         * index minus one in bindValues and the number added to offset in readEntity.
         */
        public final static Property CourseId = new Property(2, long.class, "courseId", false, "COURSE_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property OptionCourseType = new Property(4, int.class, "optionCourseType", false, "OPTION_COURSE_TYPE");
        public final static Property OrderNo = new Property(5, String.class, "orderNo", false, "ORDER_NO");
        public final static Property ProductId = new Property(6, long.class, "productId", false, "PRODUCT_ID");
        public final static Property ProductLine = new Property(7, int.class, "productLine", false, "PRODUCT_LINE");
        public final static Property SeasonId = new Property(8, int.class, "seasonId", false, "SEASON_ID");
        /**
         * This is stored in an INTEGER column holding 1 or 0, because SQLite has no boolean type.
         */
        public final static Property IsCatalogLive = new Property(9, boolean.class, "isCatalogLive", false, "IS_CATALOG_LIVE");
        public final static Property UserProductId = new Property(10, long.class, "userProductId", false, "USER_PRODUCT_ID");
        public final static Property CourseStatus = new Property(11, int.class, "courseStatus", false, "COURSE_STATUS");
    }

    public XuanXiuModelDao(DaoConfig config) {
        super(config);
    }

    public XuanXiuModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // on a database that already has the table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive entity fields get INTEGER NOT NULL columns and String fields get nullable
        // TEXT. readEntity relies on this and reads the NOT NULL columns without an isNull check.
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite picks the id when none is bound.
        db.execSQL("CREATE TABLE " + constraint + "\"XUAN_XIU_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"USER_ID\" TEXT ,\"COURSE_ID\" INTEGER NOT NULL ,\"NAME\" TEXT ,\"OPTION_COURSE_TYPE\" INTEGER NOT NULL ,\"ORDER_NO\" TEXT ,\"PRODUCT_ID\" INTEGER NOT NULL ,\"PRODUCT_LINE\" INTEGER NOT NULL ,\"SEASON_ID\" INTEGER NOT NULL ,\"IS_CATALOG_LIVE\" INTEGER NOT NULL ,\"USER_PRODUCT_ID\" INTEGER NOT NULL ,\"COURSE_STATUS\" INTEGER NOT NULL);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false, the statement fails if the table is not there.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"XUAN_XIU_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, XuanXiuModel entity) {
        // The statement may still hold values bound for an earlier entity, so clearing comes
        // first. A nullable field left unbound below then goes in as NULL instead of keeping the
        // old value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id stays unbound and therefore NULL, which on insert lets AUTOINCREMENT assign
        // the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        // Primitive fields are bound every time, and int values widen to long for bindLong.
        stmt.bindLong(3, entity.getCourseId());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        stmt.bindLong(5, entity.getOptionCourseType());
        String orderNo = entity.getOrderNo();
        if (orderNo != null) {
            stmt.bindString(6, orderNo);
        }
        stmt.bindLong(7, entity.getProductId());
        stmt.bindLong(8, entity.getProductLine());
        stmt.bindLong(9, entity.getSeasonId());
        // true is stored as 1 and false as 0, and readEntity turns any nonzero value back into
        // true.
        stmt.bindLong(10, entity.getIsCatalogLive() ? 1L: 0L);
        stmt.bindLong(11, entity.getUserProductId());
        stmt.bindLong(12, entity.getCourseStatus());
    }

    /**
     * This binds the same values as the DatabaseStatement overload, but to a plain Android
     * SQLiteStatement, so both overloads must change together when a column is added.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, XuanXiuModel entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        stmt.bindLong(3, entity.getCourseId());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        stmt.bindLong(5, entity.getOptionCourseType());
        String orderNo = entity.getOrderNo();
        if (orderNo != null) {
            stmt.bindString(6, orderNo);
        }
        stmt.bindLong(7, entity.getProductId());
        stmt.bindLong(8, entity.getProductLine());
        stmt.bindLong(9, entity.getSeasonId());
        stmt.bindLong(10, entity.getIsCatalogLive() ? 1L: 0L);
        stmt.bindLong(11, entity.getUserProductId());
        stmt.bindLong(12, entity.getCourseStatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset+0 is _id, and a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public XuanXiuModel readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so rows with extra leading
        // columns can still be read. The arguments follow the Properties order; with offset 3, for
        // example, courseId comes from column 5 and courseStatus from column 14.
        XuanXiuModel entity = new XuanXiuModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.getLong(offset + 2), // courseId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.getInt(offset + 4), // optionCourseType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // orderNo
            cursor.getLong(offset + 6), // productId
            cursor.getInt(offset + 7), // productLine
            cursor.getInt(offset + 8), // seasonId
            cursor.getShort(offset + 9) != 0, // isCatalogLive
            cursor.getLong(offset + 10), // userProductId
            cursor.getInt(offset + 11) // courseStatus
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, XuanXiuModel entity, int offset) {
        // This fills an existing instance instead of creating one, using the same column order as
        // the constructor call above, and it overwrites every field including the id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCourseId(cursor.getLong(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOptionCourseType(cursor.getInt(offset + 4));
        entity.setOrderNo(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setProductId(cursor.getLong(offset + 6));
        entity.setProductLine(cursor.getInt(offset + 7));
        entity.setSeasonId(cursor.getInt(offset + 8));
        // The flag column is read as a short; 1 gives true and 0 gives false.
        entity.setIsCatalogLive(cursor.getShort(offset + 9) != 0);
        entity.setUserProductId(cursor.getLong(offset + 10));
        entity.setCourseStatus(cursor.getInt(offset + 11));
    }

    @Override
    protected final Long updateKeyAfterInsert(XuanXiuModel entity, long rowId) {
        // rowId is the id SQLite assigned on insert. Storing it in the entity makes hasKey return
        // true, so later updates and deletes can find the row by its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(XuanXiuModel entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(XuanXiuModel entity) {
        // Unlike getKey, this reads the entity without a null check, so the argument must be
        // non-null. A null id marks an entity that has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that instances can be refreshed in place, as
        // readEntity(cursor, entity, offset) does.
        return true;
    }

}
