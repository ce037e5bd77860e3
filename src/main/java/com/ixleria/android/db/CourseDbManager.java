package com.ixleria.android.db;

import com.ixleria.android.VideoDownLoadStatus;
import com.ixleria.android.database.AppOpenHelper;
import com.ixleria.android.utils.UserManager;
import com.ixleria.greendao.dao.DaoSession;
import com.ixleria.greendao.dao.DownloadList;
import com.ixleria.greendao.dao.DownloadListDao;
import com.ixleria.greendao.dao.Green_Course;
import com.ixleria.greendao.dao.Green_CourseDao;
import com.ixleria.greendao.dao.Green_CourseUnit;

import java.util.List;

/**
 * The old course tables (the recorded courses, their units and the old download list) of the old
 * database session.
 */
public class CourseDbManager {

    private static CourseDbManager instance;

    public static synchronized CourseDbManager getInstance() {
        if (instance == null) {
            instance = new CourseDbManager();
        }
        return instance;
    }

    private DaoSession session() {
        return AppOpenHelper.getOldDaoSession();
    }

    public Green_CourseUnit getCourseUnit(long cuId) {
        return session().getGreen_CourseUnitDao().load(cuId);
    }

    /** The course that holds the service (a unit's service id). */
    public Green_Course getCourse(long serviceId) {
        List<Green_Course> courses = session().getGreen_CourseDao().queryBuilder()
                .where(Green_CourseDao.Properties.ServiceId.eq(serviceId)).limit(1).list();
        return courses.isEmpty() ? null : courses.get(0);
    }

    /** The current user's fully downloaded units of the old download list. */
    public List<DownloadList> getDownloadedList() {
        return session().getDownloadListDao().queryBuilder()
                .where(DownloadListDao.Properties.Download_type.eq(VideoDownLoadStatus.DOWNLOAD_FINISHED.code),
                        DownloadListDao.Properties.User_id.eq(UserManager.getInstance().getUserId())).list();
    }

    public long getDownloadedCount() {
        return getDownloadedList().size();
    }

    public void deleteDownloadList(DownloadList downloadList) {
        session().getDownloadListDao().delete(downloadList);
    }
}
