/*
 * Builds one greenDAO session over a single database, holding a data access object for each of 35
 * entity types and exposing each through a getter. The constructor runs three passes in a fixed
 * order. It first clones each entity's config out of the caller's map and applies the shared
 * identity-scope type to the clone. It then creates every DAO from its own config plus this
 * session, and finally registers every DAO under its entity class with the base session. The
 * configs are the shared state: each DAO holds the same config object that clear() later reaches.
 */
package com.ixleria.greendao.dao;

import java.util.Map;

import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Session holding one config field and one DAO for each of 35 entities, all built in the
 * constructor. Adding an entity takes a line in every block: config field, DAO field, config
 * setup, DAO construction, registerDao, clear() and a getter. Leaving out the clear() line
 * compiles fine, and that entity is then simply skipped by clear().
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Each config field is final and is assigned once, in the constructor, from the map entry
     * keyed by the DAO class whose name it shares. That same object is later passed to the
     * matching DAO's constructor, and clear() reaches the identity scope through it. Because the
     * field is final, the DAO and clear() can never end up on different configs after
     * construction.
     */
    private final DaoConfig green_ProductDaoConfig;
    private final DaoConfig green_TeacherDaoConfig;
    private final DaoConfig green_BoughtListDaoConfig;
    private final DaoConfig green_CourseServiceDaoConfig;
    private final DaoConfig green_CourseDaoConfig;
    private final DaoConfig green_CourseUnitDaoConfig;
    private final DaoConfig green_UserInfoDaoConfig;
    private final DaoConfig courseUnit_StatusDaoConfig;
    private final DaoConfig cartlistDaoConfig;
    private final DaoConfig catgoryListDaoConfig;
    private final DaoConfig appTimeDaoConfig;
    private final DaoConfig green_OrderListDaoConfig;
    private final DaoConfig green_OlderUserDaoConfig;
    private final DaoConfig downloadListDaoConfig;
    private final DaoConfig green_ReceiveAddressDaoConfig;
    private final DaoConfig shoppingCartDaoConfig;
    private final DaoConfig green_LiveCourseDaoConfig;
    private final DaoConfig green_LiveCourseNewDaoConfig;
    private final DaoConfig green_NotificationUnitDaoConfig;
    private final DaoConfig green_LastPlayRecordDaoConfig;
    private final DaoConfig sharkKaoYanCourseDaoConfig;
    private final DaoConfig sharkGaoKaoCourseDaoConfig;
    private final DaoConfig green_LastPlayRecordSharkDaoConfig;
    private final DaoConfig sharkUploadVideoProcessDaoConfig;
    private final DaoConfig sharkDownloadListDaoConfig;
    private final DaoConfig sharkGKCityDaoConfig;
    private final DaoConfig chuGuoYaSiCourseDaoConfig;
    private final DaoConfig chuGuoDownloadListDaoConfig;
    private final DaoConfig chuGuoCourseMoudleDaoConfig;
    /**
     * courseServiceDaoConfig is a separate field from green_CourseServiceDaoConfig above. It is
     * filled from a different map key and handed to a different DAO.
     */
    private final DaoConfig courseServiceDaoConfig;
    private final DaoConfig chuGuoTuoFuCourseDaoConfig;
    private final DaoConfig admissionTestDaoConfig;
    private final DaoConfig green_GeneralCourseDaoConfig;
    private final DaoConfig green_GeneralCourseUnitDaoConfig;
    private final DaoConfig green_GeneralCourseServiceDaoConfig;

    /**
     * Each DAO field is final and receives a freshly constructed object in the constructor. Once a
     * session exists, none of these is null, and every getter returns the same instance for the
     * whole life of that session.
     */
    private final Green_ProductDao green_ProductDao;
    private final Green_TeacherDao green_TeacherDao;
    private final Green_BoughtListDao green_BoughtListDao;
    private final Green_CourseServiceDao green_CourseServiceDao;
    private final Green_CourseDao green_CourseDao;
    private final Green_CourseUnitDao green_CourseUnitDao;
    private final Green_UserInfoDao green_UserInfoDao;
    private final CourseUnit_StatusDao courseUnit_StatusDao;
    private final CartlistDao cartlistDao;
    private final CatgoryListDao catgoryListDao;
    private final AppTimeDao appTimeDao;
    private final Green_OrderListDao green_OrderListDao;
    private final Green_OlderUserDao green_OlderUserDao;
    private final DownloadListDao downloadListDao;
    private final Green_ReceiveAddressDao green_ReceiveAddressDao;
    private final ShoppingCartDao shoppingCartDao;
    private final Green_LiveCourseDao green_LiveCourseDao;
    private final Green_LiveCourseNewDao green_LiveCourseNewDao;
    private final Green_NotificationUnitDao green_NotificationUnitDao;
    private final Green_LastPlayRecordDao green_LastPlayRecordDao;
    private final SharkKaoYanCourseDao sharkKaoYanCourseDao;
    private final SharkGaoKaoCourseDao sharkGaoKaoCourseDao;
    private final Green_LastPlayRecordSharkDao green_LastPlayRecordSharkDao;
    private final SharkUploadVideoProcessDao sharkUploadVideoProcessDao;
    private final SharkDownloadListDao sharkDownloadListDao;
    private final SharkGKCityDao sharkGKCityDao;
    private final ChuGuoYaSiCourseDao chuGuoYaSiCourseDao;
    private final ChuGuoDownloadListDao chuGuoDownloadListDao;
    private final ChuGuoCourseMoudleDao chuGuoCourseMoudleDao;
    private final CourseServiceDao courseServiceDao;
    private final ChuGuoTuoFuCourseDao chuGuoTuoFuCourseDao;
    private final AdmissionTestDao admissionTestDao;
    private final Green_GeneralCourseDao green_GeneralCourseDao;
    private final Green_GeneralCourseUnitDao green_GeneralCourseUnitDao;
    private final Green_GeneralCourseServiceDao green_GeneralCourseServiceDao;

    /**
     * Every DAO class named below must be a key in daoConfigMap. Map.get takes an Object, so a
     * missing or wrong key still compiles. The lookup then yields null and the chained .clone()
     * throws NullPointerException, so no session is created. The single type argument is applied
     * to all 35 configs alike, so no entity can get a different setting here.
     */
    public DaoSession(org.greenrobot.greendao.database.Database db, IdentityScopeType type, Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Java requires the super call to come first, so db reaches AbstractDaoSession before any
        // config or DAO exists.
        super(db);

        // The field keeps the result of .clone(), not the map's own value, and
        // .initIdentityScope(type) is then called on that kept result. The DAO built further down
        // receives exactly this object, so the type has already been applied when each DAO is
        // constructed.
        green_ProductDaoConfig = daoConfigMap.get(Green_ProductDao.class).clone();
        green_ProductDaoConfig.initIdentityScope(type);

        // Each block below repeats the first one for another entity and reads nothing set by any
        // other block, so the blocks can be reordered. If a lookup returns null, the exception
        // leaves the constructor at that block and the later blocks never run. No DAO has been
        // handed this session yet at that point, so the caller never gets a reference to a
        // half-built session.
        green_TeacherDaoConfig = daoConfigMap.get(Green_TeacherDao.class).clone();
        green_TeacherDaoConfig.initIdentityScope(type);

        green_BoughtListDaoConfig = daoConfigMap.get(Green_BoughtListDao.class).clone();
        green_BoughtListDaoConfig.initIdentityScope(type);

        // Green_CourseServiceDao is its own map key. The caller's map must hold an entry for it
        // even though it also holds one for CourseServiceDao, since neither lookup falls back to
        // the other.
        green_CourseServiceDaoConfig = daoConfigMap.get(Green_CourseServiceDao.class).clone();
        green_CourseServiceDaoConfig.initIdentityScope(type);

        green_CourseDaoConfig = daoConfigMap.get(Green_CourseDao.class).clone();
        green_CourseDaoConfig.initIdentityScope(type);

        green_CourseUnitDaoConfig = daoConfigMap.get(Green_CourseUnitDao.class).clone();
        green_CourseUnitDaoConfig.initIdentityScope(type);

        green_UserInfoDaoConfig = daoConfigMap.get(Green_UserInfoDao.class).clone();
        green_UserInfoDaoConfig.initIdentityScope(type);

        courseUnit_StatusDaoConfig = daoConfigMap.get(CourseUnit_StatusDao.class).clone();
        courseUnit_StatusDaoConfig.initIdentityScope(type);

        cartlistDaoConfig = daoConfigMap.get(CartlistDao.class).clone();
        cartlistDaoConfig.initIdentityScope(type);

        catgoryListDaoConfig = daoConfigMap.get(CatgoryListDao.class).clone();
        catgoryListDaoConfig.initIdentityScope(type);

        appTimeDaoConfig = daoConfigMap.get(AppTimeDao.class).clone();
        appTimeDaoConfig.initIdentityScope(type);

        green_OrderListDaoConfig = daoConfigMap.get(Green_OrderListDao.class).clone();
        green_OrderListDaoConfig.initIdentityScope(type);

        green_OlderUserDaoConfig = daoConfigMap.get(Green_OlderUserDao.class).clone();
        green_OlderUserDaoConfig.initIdentityScope(type);

        downloadListDaoConfig = daoConfigMap.get(DownloadListDao.class).clone();
        downloadListDaoConfig.initIdentityScope(type);

        green_ReceiveAddressDaoConfig = daoConfigMap.get(Green_ReceiveAddressDao.class).clone();
        green_ReceiveAddressDaoConfig.initIdentityScope(type);

        shoppingCartDaoConfig = daoConfigMap.get(ShoppingCartDao.class).clone();
        shoppingCartDaoConfig.initIdentityScope(type);

        green_LiveCourseDaoConfig = daoConfigMap.get(Green_LiveCourseDao.class).clone();
        green_LiveCourseDaoConfig.initIdentityScope(type);

        green_LiveCourseNewDaoConfig = daoConfigMap.get(Green_LiveCourseNewDao.class).clone();
        green_LiveCourseNewDaoConfig.initIdentityScope(type);

        green_NotificationUnitDaoConfig = daoConfigMap.get(Green_NotificationUnitDao.class).clone();
        green_NotificationUnitDaoConfig.initIdentityScope(type);

        // Green_LastPlayRecordDao and Green_LastPlayRecordSharkDao, a few blocks below, are
        // separate keys with separate config fields. A map holding only one of them makes the
        // other block throw.
        green_LastPlayRecordDaoConfig = daoConfigMap.get(Green_LastPlayRecordDao.class).clone();
        green_LastPlayRecordDaoConfig.initIdentityScope(type);

        sharkKaoYanCourseDaoConfig = daoConfigMap.get(SharkKaoYanCourseDao.class).clone();
        sharkKaoYanCourseDaoConfig.initIdentityScope(type);

        sharkGaoKaoCourseDaoConfig = daoConfigMap.get(SharkGaoKaoCourseDao.class).clone();
        sharkGaoKaoCourseDaoConfig.initIdentityScope(type);

        green_LastPlayRecordSharkDaoConfig = daoConfigMap.get(Green_LastPlayRecordSharkDao.class).clone();
        green_LastPlayRecordSharkDaoConfig.initIdentityScope(type);

        sharkUploadVideoProcessDaoConfig = daoConfigMap.get(SharkUploadVideoProcessDao.class).clone();
        sharkUploadVideoProcessDaoConfig.initIdentityScope(type);

        sharkDownloadListDaoConfig = daoConfigMap.get(SharkDownloadListDao.class).clone();
        sharkDownloadListDaoConfig.initIdentityScope(type);

        sharkGKCityDaoConfig = daoConfigMap.get(SharkGKCityDao.class).clone();
        sharkGKCityDaoConfig.initIdentityScope(type);

        chuGuoYaSiCourseDaoConfig = daoConfigMap.get(ChuGuoYaSiCourseDao.class).clone();
        chuGuoYaSiCourseDaoConfig.initIdentityScope(type);

        chuGuoDownloadListDaoConfig = daoConfigMap.get(ChuGuoDownloadListDao.class).clone();
        chuGuoDownloadListDaoConfig.initIdentityScope(type);

        chuGuoCourseMoudleDaoConfig = daoConfigMap.get(ChuGuoCourseMoudleDao.class).clone();
        chuGuoCourseMoudleDaoConfig.initIdentityScope(type);

        // Second service-named lookup, keyed by CourseServiceDao rather than
        // Green_CourseServiceDao. Example: a map with 34 entries that lacks this key gets through
        // 29 blocks and then throws here, before any DAO is built.
        courseServiceDaoConfig = daoConfigMap.get(CourseServiceDao.class).clone();
        courseServiceDaoConfig.initIdentityScope(type);

        chuGuoTuoFuCourseDaoConfig = daoConfigMap.get(ChuGuoTuoFuCourseDao.class).clone();
        chuGuoTuoFuCourseDaoConfig.initIdentityScope(type);

        admissionTestDaoConfig = daoConfigMap.get(AdmissionTestDao.class).clone();
        admissionTestDaoConfig.initIdentityScope(type);

        green_GeneralCourseDaoConfig = daoConfigMap.get(Green_GeneralCourseDao.class).clone();
        green_GeneralCourseDaoConfig.initIdentityScope(type);

        green_GeneralCourseUnitDaoConfig = daoConfigMap.get(Green_GeneralCourseUnitDao.class).clone();
        green_GeneralCourseUnitDaoConfig.initIdentityScope(type);

        // After this block every config field is set, so the DAO pass can read any of them. Moving
        // a DAO construction line above its config block would not compile, because Java rejects
        // reading a blank final field before it is definitely assigned.
        green_GeneralCourseServiceDaoConfig = daoConfigMap.get(Green_GeneralCourseServiceDao.class).clone();
        green_GeneralCourseServiceDaoConfig.initIdentityScope(type);

        // Each DAO receives this while the constructor is still running. At that moment the DAO
        // fields after it are still null and no entity has been registered. Any code a DAO
        // constructor runs against the session therefore sees that partial state, not the finished
        // session.
        green_ProductDao = new Green_ProductDao(green_ProductDaoConfig, this);
        green_TeacherDao = new Green_TeacherDao(green_TeacherDaoConfig, this);
        green_BoughtListDao = new Green_BoughtListDao(green_BoughtListDaoConfig, this);
        green_CourseServiceDao = new Green_CourseServiceDao(green_CourseServiceDaoConfig, this);
        green_CourseDao = new Green_CourseDao(green_CourseDaoConfig, this);
        green_CourseUnitDao = new Green_CourseUnitDao(green_CourseUnitDaoConfig, this);
        green_UserInfoDao = new Green_UserInfoDao(green_UserInfoDaoConfig, this);
        courseUnit_StatusDao = new CourseUnit_StatusDao(courseUnit_StatusDaoConfig, this);
        cartlistDao = new CartlistDao(cartlistDaoConfig, this);
        catgoryListDao = new CatgoryListDao(catgoryListDaoConfig, this);
        appTimeDao = new AppTimeDao(appTimeDaoConfig, this);
        green_OrderListDao = new Green_OrderListDao(green_OrderListDaoConfig, this);
        green_OlderUserDao = new Green_OlderUserDao(green_OlderUserDaoConfig, this);
        downloadListDao = new DownloadListDao(downloadListDaoConfig, this);
        green_ReceiveAddressDao = new Green_ReceiveAddressDao(green_ReceiveAddressDaoConfig, this);
        shoppingCartDao = new ShoppingCartDao(shoppingCartDaoConfig, this);
        green_LiveCourseDao = new Green_LiveCourseDao(green_LiveCourseDaoConfig, this);
        green_LiveCourseNewDao = new Green_LiveCourseNewDao(green_LiveCourseNewDaoConfig, this);
        green_NotificationUnitDao = new Green_NotificationUnitDao(green_NotificationUnitDaoConfig, this);
        green_LastPlayRecordDao = new Green_LastPlayRecordDao(green_LastPlayRecordDaoConfig, this);
        sharkKaoYanCourseDao = new SharkKaoYanCourseDao(sharkKaoYanCourseDaoConfig, this);
        sharkGaoKaoCourseDao = new SharkGaoKaoCourseDao(sharkGaoKaoCourseDaoConfig, this);
        green_LastPlayRecordSharkDao = new Green_LastPlayRecordSharkDao(green_LastPlayRecordSharkDaoConfig, this);
        sharkUploadVideoProcessDao = new SharkUploadVideoProcessDao(sharkUploadVideoProcessDaoConfig, this);
        sharkDownloadListDao = new SharkDownloadListDao(sharkDownloadListDaoConfig, this);
        sharkGKCityDao = new SharkGKCityDao(sharkGKCityDaoConfig, this);
        chuGuoYaSiCourseDao = new ChuGuoYaSiCourseDao(chuGuoYaSiCourseDaoConfig, this);
        chuGuoDownloadListDao = new ChuGuoDownloadListDao(chuGuoDownloadListDaoConfig, this);
        chuGuoCourseMoudleDao = new ChuGuoCourseMoudleDao(chuGuoCourseMoudleDaoConfig, this);
        courseServiceDao = new CourseServiceDao(courseServiceDaoConfig, this);
        chuGuoTuoFuCourseDao = new ChuGuoTuoFuCourseDao(chuGuoTuoFuCourseDaoConfig, this);
        admissionTestDao = new AdmissionTestDao(admissionTestDaoConfig, this);
        green_GeneralCourseDao = new Green_GeneralCourseDao(green_GeneralCourseDaoConfig, this);
        green_GeneralCourseUnitDao = new Green_GeneralCourseUnitDao(green_GeneralCourseUnitDaoConfig, this);
        // After this line all 35 DAO fields are set. Two sessions built from the same map each
        // construct their own 35 DAO objects here, so DAOs are never shared between sessions.
        green_GeneralCourseServiceDao = new Green_GeneralCourseServiceDao(green_GeneralCourseServiceDaoConfig, this);

        // Registration starts only after all 35 DAOs exist. Each entity class is paired with the
        // DAO built from that entity's own config, so a swapped pair here would attach an entity
        // class to the wrong DAO.
        registerDao(Green_Product.class, green_ProductDao);
        // The base session uses these pairs to route its generic entity-level calls, finding the
        // DAO from the entity object's class. An entity class left out here still works through
        // its own getter's DAO, but the generic calls on the session cannot find a DAO for it.
        registerDao(Green_Teacher.class, green_TeacherDao);
        registerDao(Green_BoughtList.class, green_BoughtListDao);
        registerDao(Green_CourseService.class, green_CourseServiceDao);
        registerDao(Green_Course.class, green_CourseDao);
        registerDao(Green_CourseUnit.class, green_CourseUnitDao);
        registerDao(Green_UserInfo.class, green_UserInfoDao);
        registerDao(CourseUnit_Status.class, courseUnit_StatusDao);
        registerDao(Cartlist.class, cartlistDao);
        registerDao(CatgoryList.class, catgoryListDao);
        registerDao(AppTime.class, appTimeDao);
        registerDao(Green_OrderList.class, green_OrderListDao);
        registerDao(Green_OlderUser.class, green_OlderUserDao);
        registerDao(DownloadList.class, downloadListDao);
        registerDao(Green_ReceiveAddress.class, green_ReceiveAddressDao);
        registerDao(ShoppingCart.class, shoppingCartDao);
        registerDao(Green_LiveCourse.class, green_LiveCourseDao);
        registerDao(Green_LiveCourseNew.class, green_LiveCourseNewDao);
        registerDao(Green_NotificationUnit.class, green_NotificationUnitDao);
        registerDao(Green_LastPlayRecord.class, green_LastPlayRecordDao);
        registerDao(SharkKaoYanCourse.class, sharkKaoYanCourseDao);
        registerDao(SharkGaoKaoCourse.class, sharkGaoKaoCourseDao);
        // Green_LastPlayRecordShark is paired with its own DAO, separate from the
        // Green_LastPlayRecord pair above. Generic calls route each of these entity classes to a
        // different DAO and config.
        registerDao(Green_LastPlayRecordShark.class, green_LastPlayRecordSharkDao);
        registerDao(SharkUploadVideoProcess.class, sharkUploadVideoProcessDao);
        registerDao(SharkDownloadList.class, sharkDownloadListDao);
        registerDao(SharkGKCity.class, sharkGKCityDao);
        registerDao(ChuGuoYaSiCourse.class, chuGuoYaSiCourseDao);
        registerDao(ChuGuoDownloadList.class, chuGuoDownloadListDao);
        registerDao(ChuGuoCourseMoudle.class, chuGuoCourseMoudleDao);
        // CourseService is registered separately from Green_CourseService above. Each maps to the
        // DAO built from its own config, so the two entity classes never share a DAO through the
        // session.
        registerDao(CourseService.class, courseServiceDao);
        registerDao(ChuGuoTuoFuCourse.class, chuGuoTuoFuCourseDao);
        registerDao(AdmissionTest.class, admissionTestDao);
        registerDao(Green_GeneralCourse.class, green_GeneralCourseDao);
        registerDao(Green_GeneralCourseUnit.class, green_GeneralCourseUnitDao);
        // Last of 35 registerDao calls, one for each DAO built above. Each entity class appears
        // once, so no registration replaces an earlier one.
        registerDao(Green_GeneralCourseService.class, green_GeneralCourseServiceDao);
    }
    
    /**
     * Calls getIdentityScope().clear() on each of the 35 config fields, in the same order as the
     * constructor. Only the configs are touched: the DAO fields are final and stay the same
     * objects, so the getters return the same DAOs before and after this call.
     */
    public void clear() {
        // Each line reaches the scope through the config field, the same object the matching DAO
        // was built with. The DAOs therefore see their scopes emptied without being called. No
        // database rows are changed; only the cached entity objects held by the scopes are
        // dropped, and the next load of an entity reads it from the database again.
        green_ProductDaoConfig.getIdentityScope().clear();
        green_TeacherDaoConfig.getIdentityScope().clear();
        green_BoughtListDaoConfig.getIdentityScope().clear();
        green_CourseServiceDaoConfig.getIdentityScope().clear();
        green_CourseDaoConfig.getIdentityScope().clear();
        green_CourseUnitDaoConfig.getIdentityScope().clear();
        green_UserInfoDaoConfig.getIdentityScope().clear();
        courseUnit_StatusDaoConfig.getIdentityScope().clear();
        cartlistDaoConfig.getIdentityScope().clear();
        catgoryListDaoConfig.getIdentityScope().clear();
        appTimeDaoConfig.getIdentityScope().clear();
        green_OrderListDaoConfig.getIdentityScope().clear();
        green_OlderUserDaoConfig.getIdentityScope().clear();
        downloadListDaoConfig.getIdentityScope().clear();
        green_ReceiveAddressDaoConfig.getIdentityScope().clear();
        shoppingCartDaoConfig.getIdentityScope().clear();
        green_LiveCourseDaoConfig.getIdentityScope().clear();
        green_LiveCourseNewDaoConfig.getIdentityScope().clear();
        green_NotificationUnitDaoConfig.getIdentityScope().clear();
        green_LastPlayRecordDaoConfig.getIdentityScope().clear();
        sharkKaoYanCourseDaoConfig.getIdentityScope().clear();
        sharkGaoKaoCourseDaoConfig.getIdentityScope().clear();
        // Clears the scope of the Green_LastPlayRecordShark config, which is a separate object
        // from the Green_LastPlayRecord config cleared a few lines above.
        green_LastPlayRecordSharkDaoConfig.getIdentityScope().clear();
        sharkUploadVideoProcessDaoConfig.getIdentityScope().clear();
        sharkDownloadListDaoConfig.getIdentityScope().clear();
        sharkGKCityDaoConfig.getIdentityScope().clear();
        chuGuoYaSiCourseDaoConfig.getIdentityScope().clear();
        chuGuoDownloadListDaoConfig.getIdentityScope().clear();
        chuGuoCourseMoudleDaoConfig.getIdentityScope().clear();
        courseServiceDaoConfig.getIdentityScope().clear();
        chuGuoTuoFuCourseDaoConfig.getIdentityScope().clear();
        admissionTestDaoConfig.getIdentityScope().clear();
        green_GeneralCourseDaoConfig.getIdentityScope().clear();
        green_GeneralCourseUnitDaoConfig.getIdentityScope().clear();
        // clear() reaches every scope through final fields set in the constructor. It can
        // therefore be called any number of times after construction, and each call reaches the
        // same 35 configs.
        green_GeneralCourseServiceDaoConfig.getIdentityScope().clear();
    }

    /**
     * Each getter returns its final field as is, with no lookup and no lazy creation. The same DAO
     * comes back on every call, and it is never null for a session whose constructor completed.
     */
    public Green_ProductDao getGreen_ProductDao() {
        return green_ProductDao;
    }

    public Green_TeacherDao getGreen_TeacherDao() {
        return green_TeacherDao;
    }

    public Green_BoughtListDao getGreen_BoughtListDao() {
        return green_BoughtListDao;
    }

    /**
     * Returns the DAO for Green_CourseService, not the one from getCourseServiceDao(). The two are
     * separate objects built from separate config fields, so entities cached by one are not seen
     * by the other.
     */
    public Green_CourseServiceDao getGreen_CourseServiceDao() {
        return green_CourseServiceDao;
    }

    public Green_CourseDao getGreen_CourseDao() {
        return green_CourseDao;
    }

    public Green_CourseUnitDao getGreen_CourseUnitDao() {
        return green_CourseUnitDao;
    }

    public Green_UserInfoDao getGreen_UserInfoDao() {
        return green_UserInfoDao;
    }

    public CourseUnit_StatusDao getCourseUnit_StatusDao() {
        return courseUnit_StatusDao;
    }

    public CartlistDao getCartlistDao() {
        return cartlistDao;
    }

    public CatgoryListDao getCatgoryListDao() {
        return catgoryListDao;
    }

    public AppTimeDao getAppTimeDao() {
        return appTimeDao;
    }

    public Green_OrderListDao getGreen_OrderListDao() {
        return green_OrderListDao;
    }

    public Green_OlderUserDao getGreen_OlderUserDao() {
        return green_OlderUserDao;
    }

    public DownloadListDao getDownloadListDao() {
        return downloadListDao;
    }

    public Green_ReceiveAddressDao getGreen_ReceiveAddressDao() {
        return green_ReceiveAddressDao;
    }

    public ShoppingCartDao getShoppingCartDao() {
        return shoppingCartDao;
    }

    /**
     * Returns the Green_LiveCourse DAO. The Green_LiveCourseNew getter below returns a different
     * object built from a different config field.
     */
    public Green_LiveCourseDao getGreen_LiveCourseDao() {
        return green_LiveCourseDao;
    }

    public Green_LiveCourseNewDao getGreen_LiveCourseNewDao() {
        return green_LiveCourseNewDao;
    }

    public Green_NotificationUnitDao getGreen_NotificationUnitDao() {
        return green_NotificationUnitDao;
    }

    /**
     * Returns the Green_LastPlayRecord DAO. getGreen_LastPlayRecordSharkDao() returns a separate
     * DAO with its own config and registration.
     */
    public Green_LastPlayRecordDao getGreen_LastPlayRecordDao() {
        return green_LastPlayRecordDao;
    }

    public SharkKaoYanCourseDao getSharkKaoYanCourseDao() {
        return sharkKaoYanCourseDao;
    }

    public SharkGaoKaoCourseDao getSharkGaoKaoCourseDao() {
        return sharkGaoKaoCourseDao;
    }

    public Green_LastPlayRecordSharkDao getGreen_LastPlayRecordSharkDao() {
        return green_LastPlayRecordSharkDao;
    }

    public SharkUploadVideoProcessDao getSharkUploadVideoProcessDao() {
        return sharkUploadVideoProcessDao;
    }

    public SharkDownloadListDao getSharkDownloadListDao() {
        return sharkDownloadListDao;
    }

    public SharkGKCityDao getSharkGKCityDao() {
        return sharkGKCityDao;
    }

    public ChuGuoYaSiCourseDao getChuGuoYaSiCourseDao() {
        return chuGuoYaSiCourseDao;
    }

    public ChuGuoDownloadListDao getChuGuoDownloadListDao() {
        return chuGuoDownloadListDao;
    }

    public ChuGuoCourseMoudleDao getChuGuoCourseMoudleDao() {
        return chuGuoCourseMoudleDao;
    }

    /**
     * Returns the DAO built from courseServiceDaoConfig and registered for CourseService. It is
     * distinct from the object getGreen_CourseServiceDao() returns.
     */
    public CourseServiceDao getCourseServiceDao() {
        return courseServiceDao;
    }

    public ChuGuoTuoFuCourseDao getChuGuoTuoFuCourseDao() {
        return chuGuoTuoFuCourseDao;
    }

    public AdmissionTestDao getAdmissionTestDao() {
        return admissionTestDao;
    }

    /**
     * First of three Green_General getters. Each returns a DAO for its own entity class,
     * registered and cleared on its own, so changes cached under one are not seen through the
     * other two.
     */
    public Green_GeneralCourseDao getGreen_GeneralCourseDao() {
        return green_GeneralCourseDao;
    }

    public Green_GeneralCourseUnitDao getGreen_GeneralCourseUnitDao() {
        return green_GeneralCourseUnitDao;
    }

    /**
     * Last getter. Like the others, it only reads a final field, so it is valid from the moment
     * the constructor returns and adds no state of its own.
     */
    public Green_GeneralCourseServiceDao getGreen_GeneralCourseServiceDao() {
        return green_GeneralCourseServiceDao;
    }

}
