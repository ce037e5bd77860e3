/*
 * Maps GeneralNode objects to and from rows of the GENERAL_NODE SQLite table for greenDAO's
 * AbstractDao, which calls these hooks while inserting, updating and loading. Each ordinal in
 * Properties sets a field's column position in createTable and its zero-based cursor offset in
 * readEntity, and that ordinal plus one is its bind index in bindValues, so a new or moved field
 * must be changed in all of them together. The attachments field is the only value that is not
 * stored directly: one AttachmentConvert turns it into a string on write and back into an
 * Attachment on read. updateKeyAfterInsert copies the new row id into id, and attachEntity gives
 * attached entities the DAO's session.
 */
package com.ixleria.android.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixleria.android.model.Attachment;
import com.ixleria.android.model.convert.AttachmentConvert;
import com.ixleria.android.model.entry.GeneralNode;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class GeneralNodeDao extends AbstractDao<GeneralNode, Long> {

    public static final String TABLENAME = "GENERAL_NODE";

    /**
     * Properties of entity GeneralNode.
     */
    public static class Properties {
        /**
         * Here id is the primary key mapped to _id, so getKey, hasKey and updateKeyAfterInsert all
         * operate on id.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property userId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property userProductId = new Property(2, long.class, "userProductId", false, "USER_PRODUCT_ID");
        public final static Property productId = new Property(3, long.class, "productId", false, "PRODUCT_ID");
        public final static Property courseId = new Property(4, long.class, "courseId", false, "COURSE_ID");
        public final static Property subjectId = new Property(5, long.class, "subjectId", false, "SUBJECT_ID");
        public final static Property learningSubjectId = new Property(6, long.class, "learningSubjectId", false, "LEARNING_SUBJECT_ID");
        public final static Property cNodeId = new Property(7, long.class, "cNodeId", false, "C_NODE_ID");
        public final static Property level = new Property(8, int.class, "level", false, "LEVEL");
        public final static Property cwCode = new Property(9, String.class, "cwCode", false, "CW_CODE");
        public final static Property nodeId = new Property(10, long.class, "nodeId", false, "NODE_ID");
        public final static Property hlsType = new Property(11, int.class, "hlsType", false, "HLS_TYPE");
        /**
         * isRecommend, isOption and isCurrentSelectOption are booleans stored as 1 or 0, while
         * isFree is an int and keeps whatever number it holds.
         */
        public final static Property isRecommend = new Property(12, boolean.class, "isRecommend", false, "IS_RECOMMEND");
        public final static Property isFree = new Property(13, int.class, "isFree", false, "IS_FREE");
        public final static Property videoSize = new Property(14, long.class, "videoSize", false, "VIDEO_SIZE");
        public final static Property type = new Property(15, int.class, "type", false, "TYPE");
        public final static Property itemId = new Property(16, String.class, "itemId", false, "ITEM_ID");
        public final static Property isOption = new Property(17, boolean.class, "isOption", false, "IS_OPTION");
        public final static Property isCurrentSelectOption = new Property(18, boolean.class, "isCurrentSelectOption", false, "IS_CURRENT_SELECT_OPTION");
        public final static Property currentSelectOptionName = new Property(19, String.class, "currentSelectOptionName", false, "CURRENT_SELECT_OPTION_NAME");
        public final static Property optionName = new Property(20, String.class, "optionName", false, "OPTION_NAME");
        public final static Property name = new Property(21, String.class, "name", false, "NAME");
        public final static Property parentId = new Property(22, long.class, "parentId", false, "PARENT_ID");
        public final static Property remark = new Property(23, String.class, "remark", false, "REMARK");
        /**
         * The property is typed String because it describes the stored column; the entity's field
         * is an Attachment that attachmentConvert translates in both directions.
         */
        public final static Property attachments = new Property(24, String.class, "attachments", false, "ATTACHMENTS");
        public final static Property downLoadProductType = new Property(25, int.class, "downLoadProductType", false, "DOWN_LOAD_PRODUCT_TYPE");
    }

    /**
     * A single converter instance serves every row and both directions, and it is only called for
     * non-null values, so it never receives a null Attachment or the contents of a NULL column.
     */
    private final AttachmentConvert attachmentConvert = new AttachmentConvert();
    /**
     * Kept for attachEntity, which gives each attached entity this same session that was passed to
     * the base constructor.
     */
    private DaoSession daoSession;

    public GeneralNodeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY, so SQLite treats it as the rowid and assigns it when a row
        // is inserted with NULL there; each nullable TEXT column matches a field that bindValues
        // skips when it is null, and ATTACHMENTS holds the converter's string form.
        db.execSQL("CREATE TABLE " + constraint + "\"GENERAL_NODE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"USER_PRODUCT_ID\" INTEGER NOT NULL ," + // 2: userProductId
                "\"PRODUCT_ID\" INTEGER NOT NULL ," + // 3: productId
                "\"COURSE_ID\" INTEGER NOT NULL ," + // 4: courseId
                "\"SUBJECT_ID\" INTEGER NOT NULL ," + // 5: subjectId
                "\"LEARNING_SUBJECT_ID\" INTEGER NOT NULL ," + // 6: learningSubjectId
                "\"C_NODE_ID\" INTEGER NOT NULL ," + // 7: cNodeId
                "\"LEVEL\" INTEGER NOT NULL ," + // 8: level
                "\"CW_CODE\" TEXT," + // 9: cwCode
                "\"NODE_ID\" INTEGER NOT NULL ," + // 10: nodeId
                "\"HLS_TYPE\" INTEGER NOT NULL ," + // 11: hlsType
                "\"IS_RECOMMEND\" INTEGER NOT NULL ," + // 12: isRecommend
                "\"IS_FREE\" INTEGER NOT NULL ," + // 13: isFree
                "\"VIDEO_SIZE\" INTEGER NOT NULL ," + // 14: videoSize
                "\"TYPE\" INTEGER NOT NULL ," + // 15: type
                "\"ITEM_ID\" TEXT," + // 16: itemId
                "\"IS_OPTION\" INTEGER NOT NULL ," + // 17: isOption
                "\"IS_CURRENT_SELECT_OPTION\" INTEGER NOT NULL ," + // 18: isCurrentSelectOption
                "\"CURRENT_SELECT_OPTION_NAME\" TEXT," + // 19: currentSelectOptionName
                "\"OPTION_NAME\" TEXT," + // 20: optionName
                "\"NAME\" TEXT," + // 21: name
                "\"PARENT_ID\" INTEGER NOT NULL ," + // 22: parentId
                "\"REMARK\" TEXT," + // 23: remark
                "\"ATTACHMENTS\" TEXT," + // 24: attachments
                "\"DOWN_LOAD_PRODUCT_TYPE\" INTEGER NOT NULL );"); // 25: downLoadProductType
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, IF EXISTS is added so that dropping a table that is not there does
        // not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GENERAL_NODE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GeneralNode entity) {
        // The statement may be reused across entities, so clearing comes first: null id, userId,
        // cwCode, itemId, currentSelectOptionName, optionName, name, remark and attachments are
        // never bound, and only a cleared parameter reads as NULL instead of the previous entity's
        // value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        stmt.bindLong(3, entity.getUserProductId());
        stmt.bindLong(4, entity.getProductId());
        stmt.bindLong(5, entity.getCourseId());
        stmt.bindLong(6, entity.getSubjectId());
        stmt.bindLong(7, entity.getLearningSubjectId());
        stmt.bindLong(8, entity.getCNodeId());
        stmt.bindLong(9, entity.getLevel());

        String cwCode = entity.getCwCode();
        if (cwCode != null) {
            stmt.bindString(10, cwCode);
        }
        stmt.bindLong(11, entity.getNodeId());
        stmt.bindLong(12, entity.getHlsType());
        // The flag is written as 1 for true and 0 for false, and readEntity reads any non-zero
        // value back as true.
        stmt.bindLong(13, entity.getIsRecommend() ? 1L : 0L);
        // isFree is written as its int value unchanged; unlike the boolean flags around it, a
        // value such as 2 stays 2 in the column.
        stmt.bindLong(14, entity.getIsFree());
        stmt.bindLong(15, entity.getVideoSize());
        stmt.bindLong(16, entity.getType());

        String itemId = entity.getItemId();
        if (itemId != null) {
            stmt.bindString(17, itemId);
        }
        stmt.bindLong(18, entity.getIsOption() ? 1L : 0L);
        stmt.bindLong(19, entity.getIsCurrentSelectOption() ? 1L : 0L);

        String currentSelectOptionName = entity.getCurrentSelectOptionName();
        if (currentSelectOptionName != null) {
            stmt.bindString(20, currentSelectOptionName);
        }

        String optionName = entity.getOptionName();
        if (optionName != null) {
            stmt.bindString(21, optionName);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(22, name);
        }
        stmt.bindLong(23, entity.getParentId());

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(24, remark);
        }

        // attachmentConvert serializes the Attachment into the ATTACHMENTS text at index 25; a
        // null Attachment leaves the parameter unbound, so the column becomes NULL and reads back
        // as null.
        Attachment attachments = entity.getAttachments();
        if (attachments != null) {
            stmt.bindString(25, attachmentConvert.convertToDatabaseValue(attachments));
        }
        // Index 26 is the last one (ordinal 25 plus one) and matches the 26 columns created by
        // createTable.
        stmt.bindLong(26, entity.getDownLoadProductType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GeneralNode entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        stmt.bindLong(3, entity.getUserProductId());
        stmt.bindLong(4, entity.getProductId());
        stmt.bindLong(5, entity.getCourseId());
        stmt.bindLong(6, entity.getSubjectId());
        stmt.bindLong(7, entity.getLearningSubjectId());
        stmt.bindLong(8, entity.getCNodeId());
        stmt.bindLong(9, entity.getLevel());

        String cwCode = entity.getCwCode();
        if (cwCode != null) {
            stmt.bindString(10, cwCode);
        }
        stmt.bindLong(11, entity.getNodeId());
        stmt.bindLong(12, entity.getHlsType());
        stmt.bindLong(13, entity.getIsRecommend() ? 1L : 0L);
        stmt.bindLong(14, entity.getIsFree());
        stmt.bindLong(15, entity.getVideoSize());
        stmt.bindLong(16, entity.getType());

        String itemId = entity.getItemId();
        if (itemId != null) {
            stmt.bindString(17, itemId);
        }
        stmt.bindLong(18, entity.getIsOption() ? 1L : 0L);
        stmt.bindLong(19, entity.getIsCurrentSelectOption() ? 1L : 0L);

        String currentSelectOptionName = entity.getCurrentSelectOptionName();
        if (currentSelectOptionName != null) {
            stmt.bindString(20, currentSelectOptionName);
        }

        String optionName = entity.getOptionName();
        if (optionName != null) {
            stmt.bindString(21, optionName);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(22, name);
        }
        stmt.bindLong(23, entity.getParentId());

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(24, remark);
        }

        Attachment attachments = entity.getAttachments();
        if (attachments != null) {
            stmt.bindString(25, attachmentConvert.convertToDatabaseValue(attachments));
        }
        stmt.bindLong(26, entity.getDownLoadProductType());
    }

    // Attaches the entity and hands it the session.
    @Override
    protected final void attachEntity(GeneralNode entity) {
        // The base class handles the entity first, and only then does the entity receive the
        // session held by this DAO.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    // Reads the primary key at the given cursor offset.
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The isNull check keeps a NULL _id as null rather than turning it into a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    // Builds a new entity from the row at the given cursor offset.
    @Override
    public GeneralNode readEntity(Cursor cursor, int offset) {
        // offset is added to every index so the same mapping works when this table's columns begin
        // later in a wider row; with offset 3, for example, id is read from column 3 and
        // downLoadProductType from column 28. A NULL ATTACHMENTS column yields null without
        // calling the converter.
        GeneralNode entity = new GeneralNode(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
                cursor.getLong(offset + 2), // userProductId
                cursor.getLong(offset + 3), // productId
                cursor.getLong(offset + 4), // courseId
                cursor.getLong(offset + 5), // subjectId
                cursor.getLong(offset + 6), // learningSubjectId
                cursor.getLong(offset + 7), // cNodeId
                cursor.getInt(offset + 8), // level
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // cwCode
                cursor.getLong(offset + 10), // nodeId
                cursor.getInt(offset + 11), // hlsType
                cursor.getShort(offset + 12) != 0, // isRecommend
                cursor.getInt(offset + 13), // isFree
                cursor.getLong(offset + 14), // videoSize
                cursor.getInt(offset + 15), // type
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // itemId
                cursor.getShort(offset + 17) != 0, // isOption
                cursor.getShort(offset + 18) != 0, // isCurrentSelectOption
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // currentSelectOptionName
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // optionName
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // name
                cursor.getLong(offset + 22), // parentId
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // remark
                cursor.isNull(offset + 24) ? null : attachmentConvert.convertToEntityProperty(cursor.getString(offset + 24)), // attachments
                cursor.getInt(offset + 25) // downLoadProductType
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GeneralNode entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserProductId(cursor.getLong(offset + 2));
        entity.setProductId(cursor.getLong(offset + 3));
        entity.setCourseId(cursor.getLong(offset + 4));
        entity.setSubjectId(cursor.getLong(offset + 5));
        entity.setLearningSubjectId(cursor.getLong(offset + 6));
        entity.setCNodeId(cursor.getLong(offset + 7));
        entity.setLevel(cursor.getInt(offset + 8));
        entity.setCwCode(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setNodeId(cursor.getLong(offset + 10));
        entity.setHlsType(cursor.getInt(offset + 11));
        entity.setIsRecommend(cursor.getShort(offset + 12) != 0);
        entity.setIsFree(cursor.getInt(offset + 13));
        entity.setVideoSize(cursor.getLong(offset + 14));
        entity.setType(cursor.getInt(offset + 15));
        entity.setItemId(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setIsOption(cursor.getShort(offset + 17) != 0);
        entity.setIsCurrentSelectOption(cursor.getShort(offset + 18) != 0);
        entity.setCurrentSelectOptionName(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setOptionName(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setName(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setParentId(cursor.getLong(offset + 22));
        entity.setRemark(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        // As in the constructing overload, the converter only receives non-null strings, and a
        // NULL column sets attachments to null.
        entity.setAttachments(cursor.isNull(offset + 24) ? null : attachmentConvert.convertToEntityProperty(cursor.getString(offset + 24)));
        entity.setDownLoadProductType(cursor.getInt(offset + 25));
    }

    @Override
    protected final Long updateKeyAfterInsert(GeneralNode entity, long rowId) {
        // Example: an entity inserted with id null gets, say, rowid 12 from SQLite; this sets id
        // to 12 and returns 12 as the key.
        entity.setId(rowId);
        return rowId;
    }

    // Returns the entity's primary key, or null for no entity.
    @Override
    public Long getKey(GeneralNode entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(GeneralNode entity) {
        // Unlike getKey this has no null guard, so entity must be non-null; the result is true
        // just when id is set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Declares the entity type updateable to the base class; updateKeyAfterInsert and the
        // in-place readEntity depend on entities being mutable through their setters.
        return true;
    }
}
