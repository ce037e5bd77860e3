/*
 * Maps SubjectProduct objects to rows of the SUBJECT_PRODUCT table for greenDAO's AbstractDao,
 * keyed by the nullable Long id in _id. bindValues writes the twelve fields into insert and update
 * statements; readKey and the two readEntity methods read them back from a cursor starting at a
 * given offset. updateKeyAfterInsert copies the row id assigned on insert back onto the entity,
 * which getKey and hasKey then report. The column order in createTable, the Properties ordinals,
 * the bind indexes (ordinal plus one) and the cursor offsets must all agree. The boolean selected
 * field is stored as an integer 1 or 0.
 */
package com.ixleria.android.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixleria.android.model.entry.SubjectProduct;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "SUBJECT_PRODUCT".
*/
public class SubjectProductDao extends org.greenrobot.greendao.AbstractDao<SubjectProduct, Long> {

    public static final String TABLENAME = "SUBJECT_PRODUCT";

    /**
     * Properties of entity SubjectProduct.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The true flag marks this as the primary key. Queries built with these Property objects
         * refer to it by the column name "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property UserProductId = new Property(2, long.class, "userProductId", false, "USER_PRODUCT_ID");
        /**
         * Here process is an int and is stored in an INTEGER NOT NULL column, so it can never be
         * NULL in the table.
         */
        public final static Property Process = new Property(3, int.class, "process", false, "PROCESS");
        public final static Property ProductId = new Property(4, long.class, "productId", false, "PRODUCT_ID");
        /**
         * The boolean is declared with SQL type INTEGER: bindValues writes 1 or 0, and readEntity
         * turns any nonzero value back into true.
         */
        public final static Property Selected = new Property(5, boolean.class, "selected", false, "SELECTED");
        public final static Property SubjectId = new Property(6, long.class, "subjectId", false, "SUBJECT_ID");
        public final static Property SubjectName = new Property(7, String.class, "subjectName", false, "SUBJECT_NAME");
        public final static Property CourseId = new Property(8, long.class, "courseId", false, "COURSE_ID");
        public final static Property ProductLine = new Property(9, int.class, "productLine", false, "PRODUCT_LINE");
        public final static Property SeasonId = new Property(10, int.class, "seasonId", false, "SEASON_ID");
        public final static Property CourseStatus = new Property(11, int.class, "courseStatus", false, "COURSE_STATUS");
    }


    public SubjectProductDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // Passing true makes a repeated create harmless instead of failing on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id has no AUTOINCREMENT. When a row is inserted with a NULL id, SQLite picks an id
        // itself and may reuse the id of a deleted highest row. Only USER_ID and SUBJECT_NAME
        // accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SUBJECT_PRODUCT\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"USER_PRODUCT_ID\" INTEGER NOT NULL ," + // 2: userProductId
                "\"PROCESS\" INTEGER NOT NULL ," + // 3: process
                "\"PRODUCT_ID\" INTEGER NOT NULL ," + // 4: productId
                "\"SELECTED\" INTEGER NOT NULL ," + // 5: selected
                "\"SUBJECT_ID\" INTEGER NOT NULL ," + // 6: subjectId
                "\"SUBJECT_NAME\" TEXT," + // 7: subjectName
                "\"COURSE_ID\" INTEGER NOT NULL ," + // 8: courseId
                "\"PRODUCT_LINE\" INTEGER NOT NULL ," + // 9: productLine
                "\"SEASON_ID\" INTEGER NOT NULL ," + // 10: seasonId
                "\"COURSE_STATUS\" INTEGER NOT NULL );"); // 11: courseStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUBJECT_PRODUCT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SubjectProduct entity) {
        // The statement is reused, and the nullable fields below are skipped when null. Clearing
        // first makes sure a skipped parameter is NULL rather than the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, so SQLite assigns the key, and
            // updateKeyAfterInsert later copies it back.
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        stmt.bindLong(3, entity.getUserProductId());
        // int and long fields are all bound with bindLong. The int values widen without loss.
        stmt.bindLong(4, entity.getProcess());
        stmt.bindLong(5, entity.getProductId());
        // true is written as 1 and false as 0, matching the INTEGER NOT NULL column.
        stmt.bindLong(6, entity.getSelected() ? 1L: 0L);
        stmt.bindLong(7, entity.getSubjectId());
 
        String subjectName = entity.getSubjectName();
        if (subjectName != null) {
            stmt.bindString(8, subjectName);
        }
        // Indexes continue as ordinal plus one; for example, CourseStatus has ordinal 11 and is
        // bound at 12.
        stmt.bindLong(9, entity.getCourseId());
        stmt.bindLong(10, entity.getProductLine());
        stmt.bindLong(11, entity.getSeasonId());
        stmt.bindLong(12, entity.getCourseStatus());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SubjectProduct entity) {
        // This overload does the same for a raw Android SQLiteStatement, and any change here must
        // be mirrored in the DatabaseStatement overload.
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
        stmt.bindLong(4, entity.getProcess());
        stmt.bindLong(5, entity.getProductId());
        stmt.bindLong(6, entity.getSelected() ? 1L: 0L);
        stmt.bindLong(7, entity.getSubjectId());
 
        String subjectName = entity.getSubjectName();
        if (subjectName != null) {
            stmt.bindString(8, subjectName);
        }
        stmt.bindLong(9, entity.getCourseId());
        stmt.bindLong(10, entity.getProductLine());
        stmt.bindLong(11, entity.getSeasonId());
        stmt.bindLong(12, entity.getCourseStatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of the entity's first column, so the key is read at offset +
        // 0. A NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SubjectProduct readEntity(Cursor cursor, int offset) {
        // Only id, userId and subjectName are null-checked, because the other columns are NOT
        // NULL. With offset 2, courseStatus is read from column 13.
        SubjectProduct entity = new SubjectProduct(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.getLong(offset + 2), // userProductId
            cursor.getInt(offset + 3), // process
            cursor.getLong(offset + 4), // productId
            cursor.getShort(offset + 5) != 0, // selected
            cursor.getLong(offset + 6), // subjectId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // subjectName
            cursor.getLong(offset + 8), // courseId
            cursor.getInt(offset + 9), // productLine
            cursor.getInt(offset + 10), // seasonId
            cursor.getInt(offset + 11) // courseStatus
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SubjectProduct entity, int offset) {
        // Refreshes an existing instance in place, with the same column positions and null
        // handling as the constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserProductId(cursor.getLong(offset + 2));
        entity.setProcess(cursor.getInt(offset + 3));
        entity.setProductId(cursor.getLong(offset + 4));
        entity.setSelected(cursor.getShort(offset + 5) != 0);
        entity.setSubjectId(cursor.getLong(offset + 6));
        entity.setSubjectName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCourseId(cursor.getLong(offset + 8));
        entity.setProductLine(cursor.getInt(offset + 9));
        entity.setSeasonId(cursor.getInt(offset + 10));
        entity.setCourseStatus(cursor.getInt(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SubjectProduct entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, so it aliases the SQLite row id, and the returned rowId
        // is the entity's key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SubjectProduct entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(SubjectProduct entity) {
        // Reports whether an id has been set; it is false for a new entity before its key is
        // assigned on insert.
        return entity.getId() != null;
    }

    /**
     * Returning true tells the base class that entities can be modified in place, as the setters
     * in the three-argument readEntity and updateKeyAfterInsert do.
     */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
