/*
 * Maps User objects to the USER table for greenDAO's AbstractDao. Users are keyed by a nullable
 * Long id in the _id AUTOINCREMENT column, which is separate from the numeric user_id field. The
 * table has nineteen columns: the two ids, twelve optional text fields and five flags stored as
 * integers. bindValues writes the fields into a statement by position, and the two readEntity
 * methods read them back from a cursor at an offset. After an insert, updateKeyAfterInsert stores
 * the new row id in the entity, so hasKey turns true and later saves update that row. Column order
 * in the table, Properties ordinals, bind indexes and cursor offsets must stay aligned.
 */
package com.ixleria.android.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import com.ixleria.android.model.User;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER" (entity User), in the form greenDAO 3 generates.
 */
public class UserDao extends AbstractDao<User, Long> {

    /**
     * Must match the quoted name in createTable and dropTable, which spell it out directly.
     */
    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User: for QueryBuilder and column names.
     */
    public static class Properties {
        /**
         * The only property flagged as primary key; user_id at ordinal 1 is an ordinary NOT NULL
         * column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinals fix the cursor columns as offset + ordinal and the bind positions as ordinal +
         * 1, e.g. user_id reads from offset + 1 and binds at 2.
         */
        public final static Property User_id = new Property(1, long.class, "user_id", false, "USER_ID");
        public final static Property User_name = new Property(2, String.class, "user_name", false, "USER_NAME");
        public final static Property Sid = new Property(3, String.class, "sid", false, "SID");
        public final static Property Email = new Property(4, String.class, "email", false, "EMAIL");
        public final static Property Mobile_number = new Property(5, String.class, "mobile_number", false, "MOBILE_NUMBER");
        public final static Property Binding_email = new Property(6, String.class, "binding_email", false, "BINDING_EMAIL");
        public final static Property Binding_mobile = new Property(7, String.class, "binding_mobile", false, "BINDING_MOBILE");
        public final static Property Qq_number = new Property(8, String.class, "qq_number", false, "QQ_NUMBER");
        public final static Property Real_name = new Property(9, String.class, "real_name", false, "REAL_NAME");
        public final static Property Sex = new Property(10, String.class, "sex", false, "SEX");
        public final static Property HeadImage = new Property(11, String.class, "headImage", false, "HEAD_IMAGE");
        public final static Property CountryCode = new Property(12, String.class, "countryCode", false, "COUNTRY_CODE");
        public final static Property CountryKey = new Property(13, String.class, "countryKey", false, "COUNTRY_KEY");
        /**
         * The five flags at ordinals 14 to 18 are boolean fields held in INTEGER columns as 1 or
         * 0.
         */
        public final static Property IsRealNameLocked = new Property(14, boolean.class, "isRealNameLocked", false, "IS_REAL_NAME_LOCKED");
        public final static Property IsBindQQ = new Property(15, boolean.class, "isBindQQ", false, "IS_BIND_QQ");
        public final static Property IsBindWechat = new Property(16, boolean.class, "isBindWechat", false, "IS_BIND_WECHAT");
        public final static Property IsBindWeibo = new Property(17, boolean.class, "isBindWeibo", false, "IS_BIND_WEIBO");
        public final static Property IsBindBaidu = new Property(18, boolean.class, "isBindBaidu", false, "IS_BIND_BAIDU");
    }

    public UserDao(DaoConfig config) {
        super(config);
    }

    /**
     * Both constructors pass their arguments straight to AbstractDao.
     */
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so repeat calls
        // on an existing table succeed.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id and the twelve TEXT columns accept NULL; USER_ID and the five flag columns are
        // NOT NULL, so readEntity reads them without isNull checks.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"USER_ID\" INTEGER NOT NULL ,\"USER_NAME\" TEXT ,\"SID\" TEXT ,\"EMAIL\" TEXT ,\"MOBILE_NUMBER\" TEXT ,\"BINDING_EMAIL\" TEXT ,\"BINDING_MOBILE\" TEXT ,\"QQ_NUMBER\" TEXT ,\"REAL_NAME\" TEXT ,\"SEX\" TEXT ,\"HEAD_IMAGE\" TEXT ,\"COUNTRY_CODE\" TEXT ,\"COUNTRY_KEY\" TEXT ,\"IS_REAL_NAME_LOCKED\" INTEGER NOT NULL ,\"IS_BIND_QQ\" INTEGER NOT NULL ,\"IS_BIND_WECHAT\" INTEGER NOT NULL ,\"IS_BIND_WEIBO\" INTEGER NOT NULL ,\"IS_BIND_BAIDU\" INTEGER NOT NULL);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists the drop fails when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Clearing first ensures each null string that is skipped binds as NULL instead of the
        // value bound for the previous user.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, and SQLite then assigns the AUTOINCREMENT row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // user_id is a primitive long, so it is always bound and is never NULL.
        stmt.bindLong(2, entity.getUser_id());
        String user_name = entity.getUser_name();
        // Every text field follows the same pattern at positions 3 through 14: bound when set,
        // left NULL when null.
        if (user_name != null) {
            stmt.bindString(3, user_name);
        }
        String sid = entity.getSid();
        if (sid != null) {
            stmt.bindString(4, sid);
        }
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(5, email);
        }
        String mobile_number = entity.getMobile_number();
        if (mobile_number != null) {
            stmt.bindString(6, mobile_number);
        }
        String binding_email = entity.getBinding_email();
        if (binding_email != null) {
            stmt.bindString(7, binding_email);
        }
        String binding_mobile = entity.getBinding_mobile();
        if (binding_mobile != null) {
            stmt.bindString(8, binding_mobile);
        }
        String qq_number = entity.getQq_number();
        if (qq_number != null) {
            stmt.bindString(9, qq_number);
        }
        String real_name = entity.getReal_name();
        if (real_name != null) {
            stmt.bindString(10, real_name);
        }
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(11, sex);
        }
        String headImage = entity.getHeadImage();
        if (headImage != null) {
            stmt.bindString(12, headImage);
        }
        String countryCode = entity.getCountryCode();
        if (countryCode != null) {
            stmt.bindString(13, countryCode);
        }
        String countryKey = entity.getCountryKey();
        if (countryKey != null) {
            stmt.bindString(14, countryKey);
        }
        // Flags bind as 1 for true and 0 for false at positions 15 through 19.
        stmt.bindLong(15, entity.getIsRealNameLocked() ? 1L: 0L);
        stmt.bindLong(16, entity.getIsBindQQ() ? 1L: 0L);
        stmt.bindLong(17, entity.getIsBindWechat() ? 1L: 0L);
        stmt.bindLong(18, entity.getIsBindWeibo() ? 1L: 0L);
        stmt.bindLong(19, entity.getIsBindBaidu() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        // Same bindings as the DatabaseStatement overload for the platform SQLiteStatement; a
        // column change must be applied to both methods.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUser_id());
        String user_name = entity.getUser_name();
        if (user_name != null) {
            stmt.bindString(3, user_name);
        }
        String sid = entity.getSid();
        if (sid != null) {
            stmt.bindString(4, sid);
        }
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(5, email);
        }
        String mobile_number = entity.getMobile_number();
        if (mobile_number != null) {
            stmt.bindString(6, mobile_number);
        }
        String binding_email = entity.getBinding_email();
        if (binding_email != null) {
            stmt.bindString(7, binding_email);
        }
        String binding_mobile = entity.getBinding_mobile();
        if (binding_mobile != null) {
            stmt.bindString(8, binding_mobile);
        }
        String qq_number = entity.getQq_number();
        if (qq_number != null) {
            stmt.bindString(9, qq_number);
        }
        String real_name = entity.getReal_name();
        if (real_name != null) {
            stmt.bindString(10, real_name);
        }
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(11, sex);
        }
        String headImage = entity.getHeadImage();
        if (headImage != null) {
            stmt.bindString(12, headImage);
        }
        String countryCode = entity.getCountryCode();
        if (countryCode != null) {
            stmt.bindString(13, countryCode);
        }
        String countryKey = entity.getCountryKey();
        if (countryKey != null) {
            stmt.bindString(14, countryKey);
        }
        stmt.bindLong(15, entity.getIsRealNameLocked() ? 1L: 0L);
        stmt.bindLong(16, entity.getIsBindQQ() ? 1L: 0L);
        stmt.bindLong(17, entity.getIsBindWechat() ? 1L: 0L);
        stmt.bindLong(18, entity.getIsBindWeibo() ? 1L: 0L);
        stmt.bindLong(19, entity.getIsBindBaidu() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The isNull check keeps a NULL key as null, since getLong would return 0 for it.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Arguments follow ordinal order from offset; with offset 4, the id comes from column 4,
        // countryKey from column 17 and isBindBaidu from column 22.
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // user_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // user_name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // email
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // mobile_number
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // binding_email
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // binding_mobile
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // qq_number
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // real_name
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // sex
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // headImage
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // countryCode
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // countryKey
            cursor.getShort(offset + 14) != 0, // isRealNameLocked
            cursor.getShort(offset + 15) != 0, // isBindQQ
            cursor.getShort(offset + 16) != 0, // isBindWechat
            cursor.getShort(offset + 17) != 0, // isBindWeibo
            cursor.getShort(offset + 18) != 0 // isBindBaidu
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Refreshes an existing instance field by field, with the same offsets and null handling
        // as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_id(cursor.getLong(offset + 1));
        entity.setUser_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEmail(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMobile_number(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBinding_email(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBinding_mobile(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setQq_number(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setReal_name(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSex(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setHeadImage(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCountryCode(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCountryKey(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // Each flag reads as true for any nonzero value, so a stored 1 or 2 gives true and 0 gives
        // false.
        entity.setIsRealNameLocked(cursor.getShort(offset + 14) != 0);
        entity.setIsBindQQ(cursor.getShort(offset + 15) != 0);
        entity.setIsBindWechat(cursor.getShort(offset + 16) != 0);
        entity.setIsBindWeibo(cursor.getShort(offset + 17) != 0);
        entity.setIsBindBaidu(cursor.getShort(offset + 18) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // After an insert that yields row id 3, the entity's id becomes 3 and 3 is returned as its
        // key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(User entity) {
        // A null user gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(User entity) {
        // Expects a non-null user; AbstractDao.save updates when this is true and inserts while
        // the id is still null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows AbstractDao to issue updates for users.
        return true;
    }

}
