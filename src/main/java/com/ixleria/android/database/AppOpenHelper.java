package com.ixleria.android.database;

import android.content.Context;

import com.ixleria.android.greendao.DaoMaster;
import com.ixleria.android.greendao.DaoSession;
import com.ixleria.android.db.migration2.Migration;
import com.ixleria.android.db.migration2.MigrationManager;

import org.greenrobot.greendao.database.Database;

/**
 * Hook up the database schema changes with {@link MigrationManager}
 * 数据库
 * 版本升级在这里面修改
 */
public class AppOpenHelper extends DaoMaster.DevOpenHelper {
    /**
     * This stays null until initDatabase runs, so getDaoSession returns null before then.
     */
    private static DaoSession daoSession;
    public AppOpenHelper(Context context, String name) {
        super(context, name);
    }

    /***
     * 初始化
     * @param context
     */
    public static void initDatabase(Context context) {
        // Each call opens a new helper on the database named "ixleria".
        Database db = new AppOpenHelper(context, "ixleria").getWritableDb();
        // This replaces any session stored by an earlier call.
        daoSession = new DaoMaster(db).newSession();
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }

    private static com.ixleria.greendao.dao.DaoSession oldDaoSession;

    /**
     * The session of the older tables (com.ixleria.greendao.dao), over the same database; their
     * tables are made on first use, and again after initDatabase opens a new database.
     */
    public static synchronized com.ixleria.greendao.dao.DaoSession getOldDaoSession() {
        Database db = daoSession.getDatabase();
        if (oldDaoSession == null || oldDaoSession.getDatabase() != db) {
            com.ixleria.greendao.dao.DaoMaster.createAllTables(db, true);
            oldDaoSession = new com.ixleria.greendao.dao.DaoMaster(db).newSession();
        }
        return oldDaoSession;
    }
    /**
     * This does not call super, so only registered migrations change the schema. Versions run in
     * order, for example 5 to 8 runs 6, 7 and 8. A version with no registered migration is
     * skipped, and nothing runs if oldVersion is not below newVersion.
     */
    @Override public void onUpgrade(Database db, int oldVersion, int newVersion) {
        MigrationManager manager = MigrationManager.getInstance();
        // apply every migration registered for the versions after oldVersion up to newVersion
        for (int i = oldVersion + 1; i <= newVersion; i++) {
            Migration migration = manager.getMigrations().get(i);
            if (migration != null) {
                migration.migrate(db);
            }
        }
    }

}
