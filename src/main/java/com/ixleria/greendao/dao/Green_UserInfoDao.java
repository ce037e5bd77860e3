/*
 * Maps Green_UserInfo objects to rows of the GREEN__USER_INFO table for greenDAO's AbstractDao.
 * Each Properties entry gives a column's ordinal, and one numbering runs through the whole class.
 * The ordinal is the column's place in the CREATE TABLE statement and its cursor offset, and
 * ordinal plus one is its bind index. bindValues writes an entity into an insert or update
 * statement, and readEntity reads it back from a cursor. USER_ID is the key: after an insert the
 * row id is copied into the entity. Adding or reordering a column means changing Properties,
 * createTable, bindValues and readEntity together.
 */
package com.ixleria.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GREEN__USER_INFO".
 */
public class Green_UserInfoDao extends AbstractDao<Green_UserInfo, Long> {

    /**
     * Same name that createTable and dropTable quote in their SQL.
     */
    public static final String TABLENAME = "GREEN__USER_INFO";

    /**
     * Properties of entity Green_UserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only property flagged as primary key; ordinal 0 means cursor offset + 0 and bind index
         * 1.
         */
        public final static Property User_id = new Property(0, long.class, "user_id", true, "USER_ID");
        public final static Property Password = new Property(1, String.class, "password", false, "PASSWORD");
        public final static Property Email = new Property(2, String.class, "email", false, "EMAIL");
        public final static Property Sid = new Property(3, String.class, "sid", false, "SID");
        public final static Property User_name = new Property(4, String.class, "user_name", false, "USER_NAME");
        public final static Property Head_img = new Property(5, String.class, "head_img", false, "HEAD_IMG");
        public final static Property Mobile_number = new Property(6, String.class, "mobile_number", false, "MOBILE_NUMBER");
        public final static Property Binding_email = new Property(7, String.class, "binding_email", false, "BINDING_EMAIL");
        public final static Property Binding_mobile = new Property(8, String.class, "binding_mobile", false, "BINDING_MOBILE");
        public final static Property Qq_number = new Property(9, String.class, "qq_number", false, "QQ_NUMBER");
        public final static Property Real_name = new Property(10, String.class, "real_name", false, "REAL_NAME");
        public final static Property Qq_name = new Property(11, String.class, "qq_name", false, "QQ_NAME");
        public final static Property Xinlang_name = new Property(12, String.class, "xinlang_name", false, "XINLANG_NAME");
        public final static Property Baidu_name = new Property(13, String.class, "baidu_name", false, "BAIDU_NAME");
        public final static Property Renren_name = new Property(14, String.class, "renren_name", false, "RENREN_NAME");
        /**
         * Highest ordinal is 15, so the table has 16 columns and bind indexes run from 1 to 16.
         */
        public final static Property Weixin_name = new Property(15, String.class, "weixin_name", false, "WEIXIN_NAME");
    }

    /**
     * Config-only constructor; no DaoSession is given to the base class.
     */
    public Green_UserInfoDao(DaoConfig config) {
        super(config);
    }

    public Green_UserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes "CREATE TABLE IF NOT EXISTS ...", which does
        // nothing when the table is already there; with false, creating an existing table fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // USER_ID as INTEGER PRIMARY KEY makes it SQLite's rowid; every other column is TEXT with
        // no NOT NULL, so each may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"GREEN__USER_INFO\" (" + //
                "\"USER_ID\" INTEGER PRIMARY KEY ," + // 0: user_id
                "\"PASSWORD\" TEXT ," + // 1: password
                "\"EMAIL\" TEXT ," + // 2: email
                "\"SID\" TEXT ," + // 3: sid
                "\"USER_NAME\" TEXT ," + // 4: user_name
                "\"HEAD_IMG\" TEXT ," + // 5: head_img
                "\"MOBILE_NUMBER\" TEXT ," + // 6: mobile_number
                "\"BINDING_EMAIL\" TEXT ," + // 7: binding_email
                "\"BINDING_MOBILE\" TEXT ," + // 8: binding_mobile
                "\"QQ_NUMBER\" TEXT ," + // 9: qq_number
                "\"REAL_NAME\" TEXT ," + // 10: real_name
                "\"QQ_NAME\" TEXT ," + // 11: qq_name
                "\"XINLANG_NAME\" TEXT ," + // 12: xinlang_name
                "\"BAIDU_NAME\" TEXT ," + // 13: baidu_name
                "\"RENREN_NAME\" TEXT ," + // 14: renren_name
                "\"WEIXIN_NAME\" TEXT);"); // 15: weixin_name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true gives "DROP TABLE IF EXISTS ...", so dropping a missing table is not an
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GREEN__USER_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Green_UserInfo entity) {
        // Null fields below are skipped rather than bound, so clearing first makes them NULL;
        // without it a reused statement would keep the previous entity's values in those slots.
        stmt.clearBindings();
        // The key is bound on every call, with no null check.
        stmt.bindLong(1, entity.getUser_id());

        String password = entity.getPassword();
        // Same pattern for all 15 text fields: bind at ordinal + 1 only when non-null, otherwise
        // leave the slot cleared, which stores NULL.
        if (password != null) {
            stmt.bindString(2, password);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(3, email);
        }

        String sid = entity.getSid();
        if (sid != null) {
            stmt.bindString(4, sid);
        }

        String user_name = entity.getUser_name();
        if (user_name != null) {
            stmt.bindString(5, user_name);
        }

        String head_img = entity.getHead_img();
        if (head_img != null) {
            stmt.bindString(6, head_img);
        }

        String mobile_number = entity.getMobile_number();
        if (mobile_number != null) {
            stmt.bindString(7, mobile_number);
        }

        String binding_email = entity.getBinding_email();
        if (binding_email != null) {
            stmt.bindString(8, binding_email);
        }

        String binding_mobile = entity.getBinding_mobile();
        if (binding_mobile != null) {
            stmt.bindString(9, binding_mobile);
        }

        String qq_number = entity.getQq_number();
        if (qq_number != null) {
            stmt.bindString(10, qq_number);
        }

        String real_name = entity.getReal_name();
        if (real_name != null) {
            stmt.bindString(11, real_name);
        }

        String qq_name = entity.getQq_name();
        if (qq_name != null) {
            stmt.bindString(12, qq_name);
        }

        String xinlang_name = entity.getXinlang_name();
        if (xinlang_name != null) {
            stmt.bindString(13, xinlang_name);
        }

        String baidu_name = entity.getBaidu_name();
        if (baidu_name != null) {
            stmt.bindString(14, baidu_name);
        }

        String renren_name = entity.getRenren_name();
        if (renren_name != null) {
            stmt.bindString(15, renren_name);
        }

        String weixin_name = entity.getWeixin_name();
        if (weixin_name != null) {
            stmt.bindString(16, weixin_name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Green_UserInfo entity) {
        // Wraps the raw Android statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, so USER_ID is read at
        // offset + 0; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Green_UserInfo readEntity(Cursor cursor, int offset) {
        // Builds an empty entity and fills it through the three-argument overload.
        Green_UserInfo entity = new Green_UserInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Green_UserInfo entity, int offset) {
        // Read with getLong and no null check, unlike readKey and the text columns below.
        entity.setUser_id(cursor.getLong(offset + 0));
        // Each text column maps SQL NULL to a Java null; the column read is offset + ordinal, for
        // example Email at offset + 2.
        entity.setPassword(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEmail(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUser_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHead_img(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMobile_number(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBinding_email(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBinding_mobile(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setQq_number(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setReal_name(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setQq_name(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setXinlang_name(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setBaidu_name(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setRenren_name(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setWeixin_name(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }

    @Override
    protected final Long updateKeyAfterInsert(Green_UserInfo entity, long rowId) {
        // Because USER_ID is the rowid, the row id returned by the insert is the key; storing it
        // means an entity inserted as row 42 ends up with user_id 42.
        entity.setUser_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Green_UserInfo entity) {
        // A null entity has no key; otherwise user_id is returned boxed.
        if(entity != null) {
            return entity.getUser_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Green_UserInfo entity) {
        // Reports a key for every entity, because the key property is declared as a primitive
        // long.
        return true;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets the base class refill an existing entity in place through the three-argument
        // readEntity.
        return true;
    }

}
