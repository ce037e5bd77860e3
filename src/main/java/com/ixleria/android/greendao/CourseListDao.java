/*
 * Stores one JSON string per user in the COURSE_LIST table, keyed by the user id text rather than
 * a generated number. greenDAO calls bindValues on writes and readEntity or readKey on reads.
 * Because the key comes from the entity itself, updateKeyAfterInsert only returns it.
 */
package com.ixleria.android.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixleria.android.model.entry.CourseList;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class CourseListDao extends AbstractDao<CourseList, String> {
    public static final String TABLENAME = "COURSE_LIST";

    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag make USER_ID both the first column and the key.
         */
        public static final Property UserId = new Property(0, String.class, "userId", true, "USER_ID");
        public static final Property CourseListJson = new Property(1, String.class, "courseListJson", false, "COURSE_LIST_JSON");
    }

    public CourseListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * USER_ID is TEXT PRIMARY KEY NOT NULL. An insert whose userId is null leaves that parameter
     * unbound, so it is NULL and the insert fails on the constraint.
     */
    public static void createTable(Database database, boolean ifNotExists) {
        database.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"COURSE_LIST\" (\"USER_ID\" TEXT PRIMARY KEY NOT NULL ,\"COURSE_LIST_JSON\" TEXT);");
    }

    public static void dropTable(Database database, boolean ifExists) {
        StringBuilder builder = new StringBuilder().append("DROP TABLE ");
        database.execSQL(builder.append(ifExists ? "IF EXISTS " : "").append("\"COURSE_LIST\"").toString());
    }

    /**
     * Index 1 is USER_ID and index 2 is COURSE_LIST_JSON. clearBindings runs first so a null field
     * does not reuse the previous entity's value.
     */
    protected final void bindValues(DatabaseStatement statement, CourseList courseList) {
        statement.clearBindings();
        String userId = courseList.getUserId();
        if (userId != null) {
            statement.bindString(1, userId);
        }
        String courseListJson = courseList.getCourseListJson();
        if (courseListJson != null) {
            statement.bindString(2, courseListJson);
        }
    }

    /**
     * Same binding for a raw SQLiteStatement; both overloads must match.
     */
    protected final void bindValues(SQLiteStatement statement, CourseList courseList) {
        statement.clearBindings();
        String userId = courseList.getUserId();
        if (userId != null) {
            statement.bindString(1, userId);
        }
        String courseListJson = courseList.getCourseListJson();
        if (courseListJson != null) {
            statement.bindString(2, courseListJson);
        }
    }

    public String getKey(CourseList courseList) {
        if (courseList != null) {
            return courseList.getUserId();
        }
        return null;
    }

    /**
     * An entity without a user id has no key. hasKey throws NullPointerException on a null entity,
     * whereas getKey returns null.
     */
    @Override
    public boolean hasKey(CourseList entity) {
        return entity.getUserId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Reads the key as a string from column i, the start of this entity's columns.
     */
    public String readKey(Cursor cursor, int i) {
        if (cursor.isNull(i + 0)) {
            return null;
        }
        return cursor.getString(i + 0);
    }

    /**
     * Reads the two columns from offset i; with i = 0, USER_ID comes from column 0 and the JSON
     * from column 1.
     */
    public CourseList readEntity(Cursor cursor, int i) {
        return new CourseList(cursor.isNull(i + 0) ? null : cursor.getString(i + 0), cursor.isNull(i + 1) ? null : cursor.getString(i + 1));
    }

    public void readEntity(Cursor cursor, CourseList courseList, int i) {
        courseList.setUserId(cursor.isNull(i + 0) ? null : cursor.getString(i + 0));
        courseList.setCourseListJson(cursor.isNull(i + 1) ? null : cursor.getString(i + 1));
    }

    // The key is the user id, so the row id from the insert is not used
    protected final String updateKeyAfterInsert(CourseList courseList, long rowId) {
        return courseList.getUserId();
    }







}
