/*
 * Maps CourseJsonContent entities to the COURSE_JSON_CONTENT table, where each row holds a user
 * id, a product id, a course id and a text content column under a Long _id key. The greenDAO base
 * class calls bindValues for writes, readEntity and readKey for reads, and updateKeyAfterInsert to
 * store the row id SQLite assigns. The Properties ordinals, the CREATE TABLE column order, the
 * bind indices and the cursor offsets must therefore stay in step. Unlike ChuGuoNodeDao, it keeps
 * no session and does not override attachEntity.
 */
package com.ixleria.android.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixleria.android.model.CourseJsonContent;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class CourseJsonContentDao extends AbstractDao<CourseJsonContent, Long> {
    public static final String TABLENAME = "COURSE_JSON_CONTENT";

    /**
     * The ordinal is the zero-based column position; only CourseId is primitive, so only it is NOT
     * NULL in the table.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public static final Property ProductId = new Property(2, String.class, "productId", false, "PRODUCT_ID");
        public static final Property CourseId = new Property(3, Long.TYPE, "courseId", false, "COURSE_ID");
        public static final Property CourseContent = new Property(4, String.class, "courseContent", false, "COURSE_CONTENT");
    }

    public CourseJsonContentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * IF NOT EXISTS is added only when ifNotExists is true. The INTEGER PRIMARY KEY _id lets
     * SQLite assign the key when an insert binds it as NULL.
     */
    public static void createTable(Database database, boolean ifNotExists) {
        database.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"COURSE_JSON_CONTENT\" (\"_id\" INTEGER PRIMARY KEY ,\"USER_ID\" TEXT,\"PRODUCT_ID\" TEXT,\"COURSE_ID\" INTEGER NOT NULL ,\"COURSE_CONTENT\" TEXT);");
    }

    public static void dropTable(Database database, boolean ifExists) {
        StringBuilder builder = new StringBuilder().append("DROP TABLE ");
        database.execSQL(builder.append(ifExists ? "IF EXISTS " : "").append("\"COURSE_JSON_CONTENT\"").toString());
    }

    /**
     * The bind index is the ordinal plus one; for example ProductId, ordinal 2, goes to index 3.
     * clearBindings runs first so every skipped null field becomes NULL instead of a value left
     * from the previous use of the statement.
     */
    protected final void bindValues(DatabaseStatement statement, CourseJsonContent courseJsonContent) {
        statement.clearBindings();
        Long id = courseJsonContent.getId();
        if (id != null) {
            statement.bindLong(1, id.longValue());
        }
        String userId = courseJsonContent.getUserId();
        if (userId != null) {
            statement.bindString(2, userId);
        }
        String productId = courseJsonContent.getProductId();
        if (productId != null) {
            statement.bindString(3, productId);
        }
        statement.bindLong(4, courseJsonContent.getCourseId());
        String courseContent = courseJsonContent.getCourseContent();
        if (courseContent != null) {
            statement.bindString(5, courseContent);
        }
    }

    /**
     * Mirror of the DatabaseStatement overload for a raw SQLiteStatement; keep the indices
     * identical.
     */
    protected final void bindValues(SQLiteStatement statement, CourseJsonContent courseJsonContent) {
        statement.clearBindings();
        Long id = courseJsonContent.getId();
        if (id != null) {
            statement.bindLong(1, id.longValue());
        }
        String userId = courseJsonContent.getUserId();
        if (userId != null) {
            statement.bindString(2, userId);
        }
        String productId = courseJsonContent.getProductId();
        if (productId != null) {
            statement.bindString(3, productId);
        }
        statement.bindLong(4, courseJsonContent.getCourseId());
        String courseContent = courseJsonContent.getCourseContent();
        if (courseContent != null) {
            statement.bindString(5, courseContent);
        }
    }

    /**
     * Returns null both for a null entity and for one not yet inserted.
     */
    public Long getKey(CourseJsonContent courseJsonContent) {
        if (courseJsonContent != null) {
            return courseJsonContent.getId();
        }
        return null;
    }

    /**
     * Throws NullPointerException on a null entity, unlike getKey.
     */
    @Override
    public boolean hasKey(CourseJsonContent entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Column i is where this entity's columns start, so with i = 0 it reads _id from the first
     * column.
     */
    public Long readKey(Cursor cursor, int i) {
        if (cursor.isNull(i + 0)) {
            return null;
        }
        return Long.valueOf(cursor.getLong(i + 0));
    }

    /**
     * Reads columns i to i + 4. COURSE_ID is read without an isNull check because it is NOT NULL,
     * so a stored row never holds NULL there.
     */
    public CourseJsonContent readEntity(Cursor cursor, int i) {
        return new CourseJsonContent(cursor.isNull(i + 0) ? null : Long.valueOf(cursor.getLong(i + 0)), cursor.isNull(i + 1) ? null : cursor.getString(i + 1), cursor.isNull(i + 2) ? null : cursor.getString(i + 2), cursor.getLong(i + 3), cursor.isNull(i + 4) ? null : cursor.getString(i + 4));
    }

    /**
     * Refreshes an existing entity in place using the same offsets as the constructor-based
     * overload.
     */
    public void readEntity(Cursor cursor, CourseJsonContent courseJsonContent, int i) {
        courseJsonContent.setId(cursor.isNull(i + 0) ? null : Long.valueOf(cursor.getLong(i + 0)));
        courseJsonContent.setUserId(cursor.isNull(i + 1) ? null : cursor.getString(i + 1));
        courseJsonContent.setProductId(cursor.isNull(i + 2) ? null : cursor.getString(i + 2));
        courseJsonContent.setCourseId(cursor.getLong(i + 3));
        courseJsonContent.setCourseContent(cursor.isNull(i + 4) ? null : cursor.getString(i + 4));
    }

    /**
     * Copies the row id SQLite generated into the entity, since the INTEGER PRIMARY KEY makes the
     * two equal.
     */
    protected final Long updateKeyAfterInsert(CourseJsonContent courseJsonContent, long rowId) {
        courseJsonContent.setId(Long.valueOf(rowId));
        return Long.valueOf(rowId);
    }







}
