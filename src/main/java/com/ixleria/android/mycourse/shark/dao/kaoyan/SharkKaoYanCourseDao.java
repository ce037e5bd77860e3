package com.ixleria.android.mycourse.shark.dao.kaoyan;

import com.ixleria.android.database.AppOpenHelper;
import com.ixleria.greendao.dao.SharkKaoYanCourse;

/**
 * The stored Shark KaoYan lessons (the old course screens' table), looked up by node id (and
 * video id).
 */
public class SharkKaoYanCourseDao {

    public SharkKaoYanCourse getCourse(long nodeId) {
        return AppOpenHelper.getOldDaoSession().getSharkKaoYanCourseDao().load(nodeId);
    }

    /** The lesson of the node when it plays this video; null otherwise. */
    public SharkKaoYanCourse findCourse(long nodeId, long videoId) {
        SharkKaoYanCourse course = getCourse(nodeId);
        return course != null && course.getVideoId() == videoId ? course : null;
    }
}
