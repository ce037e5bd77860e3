package com.ixleria.android.mycourse.chuguo;

import com.ixleria.android.database.AppOpenHelper;
import com.ixleria.greendao.dao.ChuGuoTuoFuCourse;

/**
 * The stored TOEFL lessons (the old course screens' table), looked up by node id (and
 * video id).
 */
public class ChuGuoTuoFuCourseDao {

    public ChuGuoTuoFuCourse getCourse(long nodeId) {
        return AppOpenHelper.getOldDaoSession().getChuGuoTuoFuCourseDao().load(nodeId);
    }

    /** The lesson of the node when it plays this video; null otherwise. */
    public ChuGuoTuoFuCourse findCourse(long nodeId, long videoId) {
        ChuGuoTuoFuCourse course = getCourse(nodeId);
        return course != null && course.getItem() != null && course.getVideoID() == videoId ? course : null;
    }
}
