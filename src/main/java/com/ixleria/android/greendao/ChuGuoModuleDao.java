/*
 * Maps ChuGuoModule objects to and from rows of the CHU_GUO_MODULE SQLite table for greenDAO's
 * AbstractDao, which calls every method here. Writes go from the entity through bindValues into
 * statement parameters 1 to 8. Reads go from a cursor through readEntity, where column offset + k
 * feeds the property with ordinal k. The Properties ordinals, the column order in createTable, the
 * bind indexes (ordinal + 1) and the cursor offsets must all agree, so adding or moving a column
 * means changing all four together. SQLite assigns the Long _id on insert, and the DAO then copies
 * it back into the entity.
 */
package com.ixleria.android.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import com.ixleria.android.model.entry.ChuGuoModule;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CHU_GUO_MODULE" (entity ChuGuoModule), in the form greenDAO 3 generates.
 */
public class ChuGuoModuleDao extends AbstractDao<ChuGuoModule, Long> {

    public static final String TABLENAME = "CHU_GUO_MODULE";

    /**
     * Properties of entity ChuGuoModule: for QueryBuilder and column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key. It is a boxed Long so that null can mean "not inserted
         * yet", which bindValues and hasKey rely on.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property UserProductId = new Property(2, long.class, "userProductId", false, "USER_PRODUCT_ID");
        public final static Property CourseId = new Property(3, long.class, "courseId", false, "COURSE_ID");
        public final static Property ModuleId = new Property(4, long.class, "moduleId", false, "MODULE_ID");
        public final static Property LearningSubjectId = new Property(5, long.class, "learningSubjectId", false, "LEARNING_SUBJECT_ID");
        public final static Property Name = new Property(6, String.class, "name", false, "NAME");
        public final static Property Remark = new Property(7, String.class, "remark", false, "REMARK");
    }

    public ChuGuoModuleDao(DaoConfig config) {
        super(config);
    }

    public ChuGuoModuleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The four id columns are NOT NULL because the entity holds them as primitive longs and
        // readEntity reads them with getLong without an isNull check. The TEXT columns may hold
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CHU_GUO_MODULE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"USER_ID\" TEXT ,\"USER_PRODUCT_ID\" INTEGER NOT NULL ,\"COURSE_ID\" INTEGER NOT NULL ,\"MODULE_ID\" INTEGER NOT NULL ,\"LEARNING_SUBJECT_ID\" INTEGER NOT NULL ,\"NAME\" TEXT ,\"REMARK\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHU_GUO_MODULE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChuGuoModule entity) {
        // AbstractDao reuses statements, so clearing first makes every parameter skipped below for
        // a null field bind as SQL NULL rather than keep the previous entity's value. With a null
        // id, _id is NULL and AUTOINCREMENT picks the next row id.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        // Primitive fields are bound without a null check, at index ordinal + 1. For example,
        // courseId (ordinal 3) binds at parameter 4.
        stmt.bindLong(3, entity.getUserProductId());
        stmt.bindLong(4, entity.getCourseId());
        stmt.bindLong(5, entity.getModuleId());
        stmt.bindLong(6, entity.getLearningSubjectId());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(8, remark);
        }
    }

    /**
     * Binds the same values as the DatabaseStatement overload, for greenDAO's raw SQLiteStatement
     * path. The two overloads must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChuGuoModule entity) {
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
        stmt.bindLong(4, entity.getCourseId());
        stmt.bindLong(5, entity.getModuleId());
        stmt.bindLong(6, entity.getLearningSubjectId());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(8, remark);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, and the key is the first
        // of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ChuGuoModule readEntity(Cursor cursor, int offset) {
        // Example: with offset 0, moduleId comes from column 4. If 8 columns of another table came
        // first in the row, offset 8 would read it from column 12.
        ChuGuoModule entity = new ChuGuoModule( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.getLong(offset + 2), // userProductId
            cursor.getLong(offset + 3), // courseId
            cursor.getLong(offset + 4), // moduleId
            cursor.getLong(offset + 5), // learningSubjectId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // name
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // remark
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChuGuoModule entity, int offset) {
        // Overwrites every field of an existing instance in place from the same columns the
        // constructor form reads.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserProductId(cursor.getLong(offset + 2));
        entity.setCourseId(cursor.getLong(offset + 3));
        entity.setModuleId(cursor.getLong(offset + 4));
        entity.setLearningSubjectId(cursor.getLong(offset + 5));
        entity.setName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRemark(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(ChuGuoModule entity, long rowId) {
        // Copies the row id SQLite assigned into the entity so that later updates and deletes
        // address this row. The returned value is the key greenDAO uses for it.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChuGuoModule entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChuGuoModule entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO refresh and update instances in place through the setter-based
        // readEntity.
        return true;
    }

}
