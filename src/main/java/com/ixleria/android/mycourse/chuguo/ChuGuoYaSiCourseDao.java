package com.ixleria.android.mycourse.chuguo;

import com.ixleria.android.database.AppOpenHelper;
import com.ixleria.greendao.dao.ChuGuoYaSiCourse;

/**
 * The stored IELTS lessons (the old course screens' table), looked up by node id (and
 * video id).
 */
public class ChuGuoYaSiCourseDao {

    public ChuGuoYaSiCourse getCourse(long nodeId) {
        return AppOpenHelper.getOldDaoSession().getChuGuoYaSiCourseDao().load(nodeId);
    }

    /** The lesson of the node when it plays this video; null otherwise. */
    public ChuGuoYaSiCourse findCourse(long nodeId, long videoId) {
        ChuGuoYaSiCourse course = getCourse(nodeId);
        return course != null && course.getItem() != null && course.getVideoID() == videoId ? course : null;
    }
}
