/*
 * Builds the schema of the older tables from their DAOs. createAllTables and dropAllTables run
 * each DAO's static createTable or dropTable. The constructor registers each DAO class with
 * registerDaoClass, which adds that DAO's configuration to daoConfigMap, and newSession passes
 * that map to every DaoSession it creates. The three lists name the same DAOs in the same order,
 * so adding or removing a table means changing all three. A DAO missing from createAllTables gets
 * no table on a fresh database, and one missing from the constructor gets no configuration for
 * sessions. Every session from one master works on the same database held by AbstractDaoMaster.
 */
package com.ixleria.greendao.dao;

import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO of the older tables (schema version 13, the last step of db/migration before
 * db/migration2 starts the current schema): knows their DAOs, creates and drops their tables, and
 * opens sessions over the app's database (see AppOpenHelper.getOldDaoSession). In the form
 * greenDAO 3 generates.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Handed to AbstractDaoMaster by the constructor as this schema's version number.
     */
    public static final int SCHEMA_VERSION = 13;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // ifNotExists is passed unchanged to each createTable; in CourseServiceDao and
        // Green_ProductDao it adds IF NOT EXISTS, so a table already present is left as it is and
        // only missing ones are created.
        Green_ProductDao.createTable(db, ifNotExists);
        Green_TeacherDao.createTable(db, ifNotExists);
        Green_BoughtListDao.createTable(db, ifNotExists);
        Green_CourseServiceDao.createTable(db, ifNotExists);
        Green_CourseDao.createTable(db, ifNotExists);
        Green_CourseUnitDao.createTable(db, ifNotExists);
        Green_UserInfoDao.createTable(db, ifNotExists);
        CourseUnit_StatusDao.createTable(db, ifNotExists);
        CartlistDao.createTable(db, ifNotExists);
        CatgoryListDao.createTable(db, ifNotExists);
        AppTimeDao.createTable(db, ifNotExists);
        Green_OrderListDao.createTable(db, ifNotExists);
        Green_OlderUserDao.createTable(db, ifNotExists);
        DownloadListDao.createTable(db, ifNotExists);
        Green_ReceiveAddressDao.createTable(db, ifNotExists);
        ShoppingCartDao.createTable(db, ifNotExists);
        Green_LiveCourseDao.createTable(db, ifNotExists);
        Green_LiveCourseNewDao.createTable(db, ifNotExists);
        Green_NotificationUnitDao.createTable(db, ifNotExists);
        Green_LastPlayRecordDao.createTable(db, ifNotExists);
        SharkKaoYanCourseDao.createTable(db, ifNotExists);
        SharkGaoKaoCourseDao.createTable(db, ifNotExists);
        Green_LastPlayRecordSharkDao.createTable(db, ifNotExists);
        SharkUploadVideoProcessDao.createTable(db, ifNotExists);
        SharkDownloadListDao.createTable(db, ifNotExists);
        SharkGKCityDao.createTable(db, ifNotExists);
        ChuGuoYaSiCourseDao.createTable(db, ifNotExists);
        ChuGuoDownloadListDao.createTable(db, ifNotExists);
        ChuGuoCourseMoudleDao.createTable(db, ifNotExists);
        CourseServiceDao.createTable(db, ifNotExists);
        ChuGuoTuoFuCourseDao.createTable(db, ifNotExists);
        AdmissionTestDao.createTable(db, ifNotExists);
        Green_GeneralCourseDao.createTable(db, ifNotExists);
        Green_GeneralCourseUnitDao.createTable(db, ifNotExists);
        Green_GeneralCourseServiceDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // Drops run in the same order as the creates. With ifExists true, a missing table is
        // skipped instead of making DROP TABLE fail, so this can run on a database that never had
        // every table.
        Green_ProductDao.dropTable(db, ifExists);
        Green_TeacherDao.dropTable(db, ifExists);
        Green_BoughtListDao.dropTable(db, ifExists);
        Green_CourseServiceDao.dropTable(db, ifExists);
        Green_CourseDao.dropTable(db, ifExists);
        Green_CourseUnitDao.dropTable(db, ifExists);
        Green_UserInfoDao.dropTable(db, ifExists);
        CourseUnit_StatusDao.dropTable(db, ifExists);
        CartlistDao.dropTable(db, ifExists);
        CatgoryListDao.dropTable(db, ifExists);
        AppTimeDao.dropTable(db, ifExists);
        Green_OrderListDao.dropTable(db, ifExists);
        Green_OlderUserDao.dropTable(db, ifExists);
        DownloadListDao.dropTable(db, ifExists);
        Green_ReceiveAddressDao.dropTable(db, ifExists);
        ShoppingCartDao.dropTable(db, ifExists);
        Green_LiveCourseDao.dropTable(db, ifExists);
        Green_LiveCourseNewDao.dropTable(db, ifExists);
        Green_NotificationUnitDao.dropTable(db, ifExists);
        Green_LastPlayRecordDao.dropTable(db, ifExists);
        SharkKaoYanCourseDao.dropTable(db, ifExists);
        SharkGaoKaoCourseDao.dropTable(db, ifExists);
        Green_LastPlayRecordSharkDao.dropTable(db, ifExists);
        SharkUploadVideoProcessDao.dropTable(db, ifExists);
        SharkDownloadListDao.dropTable(db, ifExists);
        SharkGKCityDao.dropTable(db, ifExists);
        ChuGuoYaSiCourseDao.dropTable(db, ifExists);
        ChuGuoDownloadListDao.dropTable(db, ifExists);
        ChuGuoCourseMoudleDao.dropTable(db, ifExists);
        CourseServiceDao.dropTable(db, ifExists);
        ChuGuoTuoFuCourseDao.dropTable(db, ifExists);
        AdmissionTestDao.dropTable(db, ifExists);
        Green_GeneralCourseDao.dropTable(db, ifExists);
        Green_GeneralCourseUnitDao.dropTable(db, ifExists);
        Green_GeneralCourseServiceDao.dropTable(db, ifExists);
    }

    /**
     * Wraps the platform SQLiteDatabase in greenDAO's StandardDatabase and goes through the
     * Database constructor, so both constructors register the same DAOs.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // super stores db and the schema version before the registrations, which then add each
        // DAO's configuration to daoConfigMap.
        super(db, SCHEMA_VERSION);
        registerDaoClass(Green_ProductDao.class);
        registerDaoClass(Green_TeacherDao.class);
        registerDaoClass(Green_BoughtListDao.class);
        registerDaoClass(Green_CourseServiceDao.class);
        registerDaoClass(Green_CourseDao.class);
        registerDaoClass(Green_CourseUnitDao.class);
        registerDaoClass(Green_UserInfoDao.class);
        registerDaoClass(CourseUnit_StatusDao.class);
        registerDaoClass(CartlistDao.class);
        registerDaoClass(CatgoryListDao.class);
        registerDaoClass(AppTimeDao.class);
        registerDaoClass(Green_OrderListDao.class);
        registerDaoClass(Green_OlderUserDao.class);
        registerDaoClass(DownloadListDao.class);
        registerDaoClass(Green_ReceiveAddressDao.class);
        registerDaoClass(ShoppingCartDao.class);
        registerDaoClass(Green_LiveCourseDao.class);
        registerDaoClass(Green_LiveCourseNewDao.class);
        registerDaoClass(Green_NotificationUnitDao.class);
        registerDaoClass(Green_LastPlayRecordDao.class);
        registerDaoClass(SharkKaoYanCourseDao.class);
        registerDaoClass(SharkGaoKaoCourseDao.class);
        registerDaoClass(Green_LastPlayRecordSharkDao.class);
        registerDaoClass(SharkUploadVideoProcessDao.class);
        registerDaoClass(SharkDownloadListDao.class);
        registerDaoClass(SharkGKCityDao.class);
        registerDaoClass(ChuGuoYaSiCourseDao.class);
        registerDaoClass(ChuGuoDownloadListDao.class);
        registerDaoClass(ChuGuoCourseMoudleDao.class);
        registerDaoClass(CourseServiceDao.class);
        registerDaoClass(ChuGuoTuoFuCourseDao.class);
        registerDaoClass(AdmissionTestDao.class);
        registerDaoClass(Green_GeneralCourseDao.class);
        registerDaoClass(Green_GeneralCourseUnitDao.class);
        registerDaoClass(Green_GeneralCourseServiceDao.class);
    }

    /**
     * Uses the session identity scope: within one session, loading the same key again gives back
     * the same object instead of a new one while it is still in the scope.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        // Lets a caller choose another scope, such as IdentityScopeType.None; each call builds a
        // new DaoSession over the same db and daoConfigMap.
        return new DaoSession(db, type, daoConfigMap);
    }

}
