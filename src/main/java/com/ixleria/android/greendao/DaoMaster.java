/*
 * Ties together the 26 DAO classes of this schema. It creates or drops all their tables, registers
 * each DAO class so greenDAO can build its configuration, and hands out DaoSession objects that
 * share one Database. The nested open helpers plug into Android's open-helper lifecycle: onCreate
 * builds every table for a new database file, and DevOpenHelper answers a version change by
 * dropping and rebuilding all tables. createAllTables, dropAllTables and the constructor each list
 * the same DAOs, so a DAO added to one must be added to all three.
 */
package com.ixleria.android.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 19, the version the last step of db/migration2 reaches): knows all
 * DAOs, creates and drops their tables, and opens sessions. In the form greenDAO 3 generates.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * The open helper stores this number in the database file. When an existing file reports a
     * different version, onUpgrade runs with the stored value as oldVersion and this one as
     * newVersion.
     */
    public static final int SCHEMA_VERSION = 19;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false, the first table that already exists makes execSQL throw, and the
        // tables listed after it are not created.
        CourseJsonContentDao.createTable(db, ifNotExists);
        CGBJHomeDBCacheDataDao.createTable(db, ifNotExists);
        CGBJModuleDao.createTable(db, ifNotExists);
        CGBJNodeDao.createTable(db, ifNotExists);
        ChuGuoModuleDao.createTable(db, ifNotExists);
        ChuGuoNodeDao.createTable(db, ifNotExists);
        CourseListDao.createTable(db, ifNotExists);
        GeneralCourseDao.createTable(db, ifNotExists);
        GeneralNodeDao.createTable(db, ifNotExists);
        KaoYanNode2018Dao.createTable(db, ifNotExists);
        IxleriaCourseDao.createTable(db, ifNotExists);
        IxleriaNodeDao.createTable(db, ifNotExists);
        IxleriaVideoPlayRecordDao.createTable(db, ifNotExists);
        LiveCourseDao.createTable(db, ifNotExists);
        NearestLiveDao.createTable(db, ifNotExists);
        PlayRecordDao.createTable(db, ifNotExists);
        ProductListDao.createTable(db, ifNotExists);
        SubjectProductDao.createTable(db, ifNotExists);
        VideoProcessDao.createTable(db, ifNotExists);
        XuanXiuModelDao.createTable(db, ifNotExists);
        ZTCHomeDBCacheDataDao.createTable(db, ifNotExists);
        LastLearningDao.createTable(db, ifNotExists);
        LastLearningCGBJDao.createTable(db, ifNotExists);
        StudyRecordDao.createTable(db, ifNotExists);
        StudyRecord_LiveDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent throws and stops the remaining
        // drops.
        CourseJsonContentDao.dropTable(db, ifExists);
        CGBJHomeDBCacheDataDao.dropTable(db, ifExists);
        CGBJModuleDao.dropTable(db, ifExists);
        CGBJNodeDao.dropTable(db, ifExists);
        ChuGuoModuleDao.dropTable(db, ifExists);
        ChuGuoNodeDao.dropTable(db, ifExists);
        CourseListDao.dropTable(db, ifExists);
        GeneralCourseDao.dropTable(db, ifExists);
        GeneralNodeDao.dropTable(db, ifExists);
        KaoYanNode2018Dao.dropTable(db, ifExists);
        IxleriaCourseDao.dropTable(db, ifExists);
        IxleriaNodeDao.dropTable(db, ifExists);
        IxleriaVideoPlayRecordDao.dropTable(db, ifExists);
        LiveCourseDao.dropTable(db, ifExists);
        NearestLiveDao.dropTable(db, ifExists);
        PlayRecordDao.dropTable(db, ifExists);
        ProductListDao.dropTable(db, ifExists);
        SubjectProductDao.dropTable(db, ifExists);
        VideoProcessDao.dropTable(db, ifExists);
        XuanXiuModelDao.dropTable(db, ifExists);
        ZTCHomeDBCacheDataDao.dropTable(db, ifExists);
        LastLearningDao.dropTable(db, ifExists);
        LastLearningCGBJDao.dropTable(db, ifExists);
        StudyRecordDao.dropTable(db, ifExists);
        StudyRecord_LiveDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // Opens or creates the named database through DevOpenHelper, so a schema version change
        // wipes all stored rows before the session is returned.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform database in greenDAO's Database interface so that both constructors
        // end in the same registration.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // Each registerDaoClass call adds one DaoConfig to daoConfigMap. newSession passes that
        // map on, so sessions only receive configurations for the DAOs registered here.
        super(db, SCHEMA_VERSION);
        registerDaoClass(CourseJsonContentDao.class);
        registerDaoClass(CGBJHomeDBCacheDataDao.class);
        registerDaoClass(CGBJModuleDao.class);
        registerDaoClass(CGBJNodeDao.class);
        registerDaoClass(ChuGuoModuleDao.class);
        registerDaoClass(ChuGuoNodeDao.class);
        registerDaoClass(CourseListDao.class);
        registerDaoClass(GeneralCourseDao.class);
        registerDaoClass(GeneralNodeDao.class);
        registerDaoClass(KaoYanNode2018Dao.class);
        registerDaoClass(IxleriaCourseDao.class);
        registerDaoClass(IxleriaNodeDao.class);
        registerDaoClass(IxleriaVideoPlayRecordDao.class);
        registerDaoClass(LiveCourseDao.class);
        registerDaoClass(NearestLiveDao.class);
        registerDaoClass(PlayRecordDao.class);
        registerDaoClass(ProductListDao.class);
        registerDaoClass(SubjectProductDao.class);
        registerDaoClass(VideoProcessDao.class);
        registerDaoClass(XuanXiuModelDao.class);
        registerDaoClass(ZTCHomeDBCacheDataDao.class);
        registerDaoClass(LastLearningDao.class);
        registerDaoClass(LastLearningCGBJDao.class);
        registerDaoClass(StudyRecordDao.class);
        registerDaoClass(StudyRecord_LiveDao.class);
        registerDaoClass(UserDao.class);
    }

    public DaoSession newSession() {
        // Session scope makes the session hand back the same object for the same key until its
        // cache is cleared, instead of a new entity for each load.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose the identity scope. For example, IdentityScopeType.None gives
        // fresh entity objects on every load.
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // The helper receives SCHEMA_VERSION, which decides whether onCreate or onUpgrade runs
            // for a given file.
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false because onCreate only runs for a database that has no schema
            // yet.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // IF EXISTS lets the drop succeed for tables the old version never had. onCreate then
            // rebuilds the full current set of tables, all of them empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
