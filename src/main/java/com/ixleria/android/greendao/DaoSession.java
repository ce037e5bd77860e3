/*
 * Builds one greenDAO session over a database: for each entity type it takes that DAO's DaoConfig
 * from the map passed in, clones it, gives the clone an identity scope of the requested type,
 * wraps it in the entity's DAO and registers the DAO under the entity class. Callers then reach
 * tables either through the typed getters or through the generic entity-based operations that
 * AbstractDaoSession routes through those registrations. All 26 configs and DAOs are final and set
 * once in the constructor, so a session's DAOs and their identity scopes live exactly as long as
 * the session. The constructor has to run its three phases in order: configs, then DAOs, then
 * registration.
 */
package com.ixleria.android.greendao;

import com.ixleria.android.model.CourseJsonContent;
import com.ixleria.android.model.LastLearning;
import com.ixleria.android.model.LastLearningCGBJ;
import com.ixleria.android.model.StudyRecord;
import com.ixleria.android.model.StudyRecord_Live;
import com.ixleria.android.model.User;
import com.ixleria.android.model.entry.CGBJHomeDBCacheData;
import com.ixleria.android.model.entry.CGBJModule;
import com.ixleria.android.model.entry.CGBJNode;
import com.ixleria.android.model.entry.ChuGuoModule;
import com.ixleria.android.model.entry.ChuGuoNode;
import com.ixleria.android.model.entry.CourseList;
import com.ixleria.android.model.entry.GeneralCourse;
import com.ixleria.android.model.entry.GeneralNode;
import com.ixleria.android.model.entry.KaoYanNode2018;
import com.ixleria.android.model.entry.IxleriaCourse;
import com.ixleria.android.model.entry.IxleriaNode;
import com.ixleria.android.model.entry.IxleriaVideoPlayRecord;
import com.ixleria.android.model.entry.LiveCourse;
import com.ixleria.android.model.entry.NearestLive;
import com.ixleria.android.model.entry.PlayRecord;
import com.ixleria.android.model.entry.ProductList;
import com.ixleria.android.model.entry.SubjectProduct;
import com.ixleria.android.model.entry.VideoProcess;
import com.ixleria.android.model.entry.XuanXiuModel;
import com.ixleria.android.model.entry.ZTCHomeDBCacheData;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Extends AbstractDaoSession, which keeps the database and the entity-class-to-DAO map that
 * registerDao fills.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of each table's DaoConfig; holding the clones here ties each identity
     * scope to this session rather than to the shared map given to the constructor.
     */
    private final DaoConfig courseJsonContentConfig;
    private final DaoConfig cgbjHomeDBCacheDataConfig;
    private final DaoConfig cgbjModuleConfig;
    private final DaoConfig cgbjNodeConfig;
    private final DaoConfig chuGuoModuleConfig;
    private final DaoConfig chuGuoNodeConfig;
    private final DaoConfig courseListConfig;
    private final DaoConfig generalCourseConfig;
    private final DaoConfig generalNodeConfig;
    private final DaoConfig kaoYanNode2018Config;
    private final DaoConfig ixleriaCourseConfig;
    private final DaoConfig ixleriaNodeConfig;
    private final DaoConfig ixleriaVideoPlayRecordConfig;
    private final DaoConfig liveCourseConfig;
    private final DaoConfig nearestLiveConfig;
    private final DaoConfig playRecordConfig;
    private final DaoConfig productListConfig;
    private final DaoConfig subjectProductConfig;
    private final DaoConfig videoProcessConfig;
    private final DaoConfig xuanXiuModelConfig;
    private final DaoConfig zTCHomeDBCacheDataConfig;
    private final DaoConfig lastLearningConfig;
    private final DaoConfig lastLearningCGBJConfig;
    private final DaoConfig studyRecordConfig;
    private final DaoConfig studyRecordLiveConfig;
    private final DaoConfig userConfig;

    /**
     * One DAO per entity, each built from the config field of the matching name, e.g. userDao from
     * userConfig; pairing a DAO with another table's config would point it at that table's name,
     * columns and identity scope.
     */
    private final CourseJsonContentDao courseJsonContentDao;
    private final CGBJHomeDBCacheDataDao cgbjHomeDBCacheDataDao;
    private final CGBJModuleDao cgbjModuleDao;
    private final CGBJNodeDao cgbjNodeDao;
    private final ChuGuoModuleDao chuGuoModuleDao;
    private final ChuGuoNodeDao chuGuoNodeDao;
    private final CourseListDao courseListDao;
    private final GeneralCourseDao generalCourseDao;
    private final GeneralNodeDao generalNodeDao;
    private final KaoYanNode2018Dao kaoYanNode2018Dao;
    private final IxleriaCourseDao ixleriaCourseDao;
    private final IxleriaNodeDao ixleriaNodeDao;
    private final IxleriaVideoPlayRecordDao ixleriaVideoPlayRecordDao;
    private final LiveCourseDao liveCourseDao;
    private final NearestLiveDao nearestLiveDao;
    private final PlayRecordDao playRecordDao;
    private final ProductListDao productListDao;
    private final SubjectProductDao subjectProductDao;
    private final VideoProcessDao videoProcessDao;
    private final XuanXiuModelDao xuanXiuModelDao;
    private final ZTCHomeDBCacheDataDao zTCHomeDBCacheDataDao;
    private final LastLearningDao lastLearningDao;
    private final LastLearningCGBJDao lastLearningCGBJDao;
    private final StudyRecordDao studyRecordDao;
    private final StudyRecord_LiveDao studyRecordLiveDao;
    private final UserDao userDao;

    /**
     * The map must hold an entry for every DAO class looked up below; a missing key makes get
     * return null and the following clone call throw NullPointerException, so the session is never
     * created. The same IdentityScopeType is applied to every table, e.g. passing
     * IdentityScopeType.None turns off entity caching for all 26 DAOs at once.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base session keeps the database for its own helpers such as runInTx.
        super(db);

        // Cloning leaves the map's entry untouched, so several sessions built from the same map
        // each get a separate identity scope instead of sharing one cache; the same
        // clone-then-initialize pair repeats for every table below.
        courseJsonContentConfig = daoConfigMap.get(CourseJsonContentDao.class).clone();
        // This has to happen before the DAO is constructed from this config, because the DAO picks
        // up the identity scope from the config when it is created.
        courseJsonContentConfig.initIdentityScope(type);

        cgbjHomeDBCacheDataConfig = daoConfigMap.get(CGBJHomeDBCacheDataDao.class).clone();
        cgbjHomeDBCacheDataConfig.initIdentityScope(type);

        cgbjModuleConfig = daoConfigMap.get(CGBJModuleDao.class).clone();
        cgbjModuleConfig.initIdentityScope(type);

        cgbjNodeConfig = daoConfigMap.get(CGBJNodeDao.class).clone();
        cgbjNodeConfig.initIdentityScope(type);

        chuGuoModuleConfig = daoConfigMap.get(ChuGuoModuleDao.class).clone();
        chuGuoModuleConfig.initIdentityScope(type);

        chuGuoNodeConfig = daoConfigMap.get(ChuGuoNodeDao.class).clone();
        chuGuoNodeConfig.initIdentityScope(type);

        courseListConfig = daoConfigMap.get(CourseListDao.class).clone();
        courseListConfig.initIdentityScope(type);

        generalCourseConfig = daoConfigMap.get(GeneralCourseDao.class).clone();
        generalCourseConfig.initIdentityScope(type);

        generalNodeConfig = daoConfigMap.get(GeneralNodeDao.class).clone();
        generalNodeConfig.initIdentityScope(type);

        kaoYanNode2018Config = daoConfigMap.get(KaoYanNode2018Dao.class).clone();
        kaoYanNode2018Config.initIdentityScope(type);

        ixleriaCourseConfig = daoConfigMap.get(IxleriaCourseDao.class).clone();
        ixleriaCourseConfig.initIdentityScope(type);

        ixleriaNodeConfig = daoConfigMap.get(IxleriaNodeDao.class).clone();
        ixleriaNodeConfig.initIdentityScope(type);

        ixleriaVideoPlayRecordConfig = daoConfigMap.get(IxleriaVideoPlayRecordDao.class).clone();
        ixleriaVideoPlayRecordConfig.initIdentityScope(type);

        liveCourseConfig = daoConfigMap.get(LiveCourseDao.class).clone();
        liveCourseConfig.initIdentityScope(type);

        nearestLiveConfig = daoConfigMap.get(NearestLiveDao.class).clone();
        nearestLiveConfig.initIdentityScope(type);

        playRecordConfig = daoConfigMap.get(PlayRecordDao.class).clone();
        playRecordConfig.initIdentityScope(type);

        productListConfig = daoConfigMap.get(ProductListDao.class).clone();
        productListConfig.initIdentityScope(type);

        subjectProductConfig = daoConfigMap.get(SubjectProductDao.class).clone();
        subjectProductConfig.initIdentityScope(type);

        videoProcessConfig = daoConfigMap.get(VideoProcessDao.class).clone();
        videoProcessConfig.initIdentityScope(type);

        xuanXiuModelConfig = daoConfigMap.get(XuanXiuModelDao.class).clone();
        xuanXiuModelConfig.initIdentityScope(type);

        zTCHomeDBCacheDataConfig = daoConfigMap.get(ZTCHomeDBCacheDataDao.class).clone();
        zTCHomeDBCacheDataConfig.initIdentityScope(type);

        lastLearningConfig = daoConfigMap.get(LastLearningDao.class).clone();
        lastLearningConfig.initIdentityScope(type);

        lastLearningCGBJConfig = daoConfigMap.get(LastLearningCGBJDao.class).clone();
        lastLearningCGBJConfig.initIdentityScope(type);

        studyRecordConfig = daoConfigMap.get(StudyRecordDao.class).clone();
        studyRecordConfig.initIdentityScope(type);

        studyRecordLiveConfig = daoConfigMap.get(StudyRecord_LiveDao.class).clone();
        studyRecordLiveConfig.initIdentityScope(type);

        userConfig = daoConfigMap.get(UserDao.class).clone();
        userConfig.initIdentityScope(type);

        // DAOs are built only after every config is ready. Each one receives its config and this
        // session, which is still mid-construction here, so the DAO fields assigned after it are
        // still null at that moment.
        courseJsonContentDao = new CourseJsonContentDao(courseJsonContentConfig, this);
        cgbjHomeDBCacheDataDao = new CGBJHomeDBCacheDataDao(cgbjHomeDBCacheDataConfig, this);
        cgbjModuleDao = new CGBJModuleDao(cgbjModuleConfig, this);
        cgbjNodeDao = new CGBJNodeDao(cgbjNodeConfig, this);
        chuGuoModuleDao = new ChuGuoModuleDao(chuGuoModuleConfig, this);
        chuGuoNodeDao = new ChuGuoNodeDao(chuGuoNodeConfig, this);
        courseListDao = new CourseListDao(courseListConfig, this);
        generalCourseDao = new GeneralCourseDao(generalCourseConfig, this);
        generalNodeDao = new GeneralNodeDao(generalNodeConfig, this);
        kaoYanNode2018Dao = new KaoYanNode2018Dao(kaoYanNode2018Config, this);
        ixleriaCourseDao = new IxleriaCourseDao(ixleriaCourseConfig, this);
        ixleriaNodeDao = new IxleriaNodeDao(ixleriaNodeConfig, this);
        ixleriaVideoPlayRecordDao = new IxleriaVideoPlayRecordDao(ixleriaVideoPlayRecordConfig, this);
        liveCourseDao = new LiveCourseDao(liveCourseConfig, this);
        nearestLiveDao = new NearestLiveDao(nearestLiveConfig, this);
        playRecordDao = new PlayRecordDao(playRecordConfig, this);
        productListDao = new ProductListDao(productListConfig, this);
        subjectProductDao = new SubjectProductDao(subjectProductConfig, this);
        videoProcessDao = new VideoProcessDao(videoProcessConfig, this);
        xuanXiuModelDao = new XuanXiuModelDao(xuanXiuModelConfig, this);
        zTCHomeDBCacheDataDao = new ZTCHomeDBCacheDataDao(zTCHomeDBCacheDataConfig, this);
        lastLearningDao = new LastLearningDao(lastLearningConfig, this);
        lastLearningCGBJDao = new LastLearningCGBJDao(lastLearningCGBJConfig, this);
        studyRecordDao = new StudyRecordDao(studyRecordConfig, this);
        studyRecordLiveDao = new StudyRecord_LiveDao(studyRecordLiveConfig, this);
        userDao = new UserDao(userConfig, this);

        // Registration maps each entity class to its DAO so base-class methods that take an
        // entity, such as insert or delete, can find the right DAO from the object's class; an
        // entity class left out here would fail in those generic calls even though its typed
        // getter still works.
        registerDao(CourseJsonContent.class, courseJsonContentDao);
        registerDao(CGBJHomeDBCacheData.class, cgbjHomeDBCacheDataDao);
        registerDao(CGBJModule.class, cgbjModuleDao);
        registerDao(CGBJNode.class, cgbjNodeDao);
        registerDao(ChuGuoModule.class, chuGuoModuleDao);
        registerDao(ChuGuoNode.class, chuGuoNodeDao);
        registerDao(CourseList.class, courseListDao);
        registerDao(GeneralCourse.class, generalCourseDao);
        registerDao(GeneralNode.class, generalNodeDao);
        registerDao(KaoYanNode2018.class, kaoYanNode2018Dao);
        registerDao(IxleriaCourse.class, ixleriaCourseDao);
        registerDao(IxleriaNode.class, ixleriaNodeDao);
        registerDao(IxleriaVideoPlayRecord.class, ixleriaVideoPlayRecordDao);
        registerDao(LiveCourse.class, liveCourseDao);
        registerDao(NearestLive.class, nearestLiveDao);
        registerDao(PlayRecord.class, playRecordDao);
        registerDao(ProductList.class, productListDao);
        registerDao(SubjectProduct.class, subjectProductDao);
        registerDao(VideoProcess.class, videoProcessDao);
        registerDao(XuanXiuModel.class, xuanXiuModelDao);
        registerDao(ZTCHomeDBCacheData.class, zTCHomeDBCacheDataDao);
        registerDao(LastLearning.class, lastLearningDao);
        registerDao(LastLearningCGBJ.class, lastLearningCGBJDao);
        registerDao(StudyRecord.class, studyRecordDao);
        registerDao(StudyRecord_Live.class, studyRecordLiveDao);
        // The base stores registrations in a map keyed by entity class, so order does not matter,
        // and registering one class twice would keep only the later DAO.
        registerDao(User.class, userDao);
    }

    /**
     * Each getter hands out the same DAO instance on every call for the life of the session, since
     * the fields are final and assigned only in the constructor.
     */
    public CourseJsonContentDao getCourseJsonContentDao() {
        return courseJsonContentDao;
    }

    public CGBJHomeDBCacheDataDao getCGBJHomeDBCacheDataDao() {
        return cgbjHomeDBCacheDataDao;
    }

    public CGBJModuleDao getCGBJModuleDao() {
        return cgbjModuleDao;
    }

    public CGBJNodeDao getCGBJNodeDao() {
        return cgbjNodeDao;
    }

    public ChuGuoModuleDao getChuGuoModuleDao() {
        return chuGuoModuleDao;
    }

    public ChuGuoNodeDao getChuGuoNodeDao() {
        return chuGuoNodeDao;
    }

    public CourseListDao getCourseListDao() {
        return courseListDao;
    }

    public GeneralCourseDao getGeneralCourseDao() {
        return generalCourseDao;
    }

    public GeneralNodeDao getGeneralNodeDao() {
        return generalNodeDao;
    }

    public KaoYanNode2018Dao getKaoYanNode2018Dao() {
        return kaoYanNode2018Dao;
    }

    public IxleriaCourseDao getIxleriaCourseDao() {
        return ixleriaCourseDao;
    }

    public IxleriaNodeDao getIxleriaNodeDao() {
        return ixleriaNodeDao;
    }

    public IxleriaVideoPlayRecordDao getIxleriaVideoPlayRecordDao() {
        return ixleriaVideoPlayRecordDao;
    }

    public LiveCourseDao getLiveCourseDao() {
        return liveCourseDao;
    }

    public NearestLiveDao getNearestLiveDao() {
        return nearestLiveDao;
    }

    public PlayRecordDao getPlayRecordDao() {
        return playRecordDao;
    }

    public ProductListDao getProductListDao() {
        return productListDao;
    }

    public SubjectProductDao getSubjectProductDao() {
        return subjectProductDao;
    }

    public VideoProcessDao getVideoProcessDao() {
        return videoProcessDao;
    }

    public XuanXiuModelDao getXuanXiuModelDao() {
        return xuanXiuModelDao;
    }

    public ZTCHomeDBCacheDataDao getZTCHomeDBCacheDataDao() {
        return zTCHomeDBCacheDataDao;
    }

    public LastLearningDao getLastLearningDao() {
        return lastLearningDao;
    }

    public LastLearningCGBJDao getLastLearningCGBJDao() {
        return lastLearningCGBJDao;
    }

    public StudyRecordDao getStudyRecordDao() {
        return studyRecordDao;
    }

    /**
     * Returns the studyRecordLiveDao field; the underscore in the method name follows the entity
     * and DAO class names, not the field name.
     */
    public StudyRecord_LiveDao getStudyRecord_LiveDao() {
        return studyRecordLiveDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

}
