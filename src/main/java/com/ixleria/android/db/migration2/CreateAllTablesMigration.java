/*
 * Creates seventeen tables through their greenDAO DAOs, one after another. Because ifNotExists is
 * false each call issues a plain CREATE TABLE, which fails when the table already exists. Nothing
 * here catches that, so the exception leaves migrate and the creations after the failing one do
 * not run. The order of the calls therefore decides which tables exist after a partial failure;
 * for example, a failure on GeneralNodeDao leaves the two ChuGuo tables and the GeneralCourse
 * table created and none of the rest.
 */
package com.ixleria.android.db.migration2;

import com.ixleria.android.greendao.ChuGuoModuleDao;
import com.ixleria.android.greendao.ChuGuoNodeDao;
import com.ixleria.android.greendao.CourseJsonContentDao;
import com.ixleria.android.greendao.CourseListDao;
import com.ixleria.android.greendao.GeneralCourseDao;
import com.ixleria.android.greendao.GeneralNodeDao;
import com.ixleria.android.greendao.KaoYanNode2018Dao;
import com.ixleria.android.greendao.IxleriaCourseDao;
import com.ixleria.android.greendao.IxleriaNodeDao;
import com.ixleria.android.greendao.LastLearningDao;
import com.ixleria.android.greendao.LiveCourseDao;
import com.ixleria.android.greendao.NearestLiveDao;
import com.ixleria.android.greendao.PlayRecordDao;
import com.ixleria.android.greendao.SubjectProductDao;
import com.ixleria.android.greendao.UserDao;
import com.ixleria.android.greendao.VideoProcessDao;
import com.ixleria.android.greendao.XuanXiuModelDao;

public class CreateAllTablesMigration implements Migration {

    @Override
    public void migrate(org.greenrobot.greendao.database.Database db) {
        ChuGuoModuleDao.createTable(db, false);
        ChuGuoNodeDao.createTable(db, false);
        GeneralCourseDao.createTable(db, false);
        GeneralNodeDao.createTable(db, false);
        KaoYanNode2018Dao.createTable(db, false);
        IxleriaCourseDao.createTable(db, false);
        IxleriaNodeDao.createTable(db, false);
        LiveCourseDao.createTable(db, false);
        NearestLiveDao.createTable(db, false);
        LastLearningDao.createTable(db, false);
        XuanXiuModelDao.createTable(db, false);
        CourseListDao.createTable(db, false);
        CourseJsonContentDao.createTable(db, false);
        UserDao.createTable(db, false);
        PlayRecordDao.createTable(db, false);

        VideoProcessDao.createTable(db, false);

        SubjectProductDao.createTable(db, false);
    }
}
