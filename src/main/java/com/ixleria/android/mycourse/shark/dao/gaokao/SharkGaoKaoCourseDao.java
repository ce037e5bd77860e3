package com.ixleria.android.mycourse.shark.dao.gaokao;

import com.ixleria.android.database.AppOpenHelper;
import com.ixleria.greendao.dao.SharkGaoKaoCourse;

/**
 * The stored Shark GaoKao lessons (the old course screens' table), looked up by node id (and
 * video id).
 */
public class SharkGaoKaoCourseDao {

    public SharkGaoKaoCourse getCourse(long nodeId) {
        return AppOpenHelper.getOldDaoSession().getSharkGaoKaoCourseDao().load(nodeId);
    }

    /** The lesson of the node when it plays this video; null otherwise. */
    public SharkGaoKaoCourse findCourse(long nodeId, long videoId) {
        SharkGaoKaoCourse course = getCourse(nodeId);
        return course != null && course.getVideoId() == videoId ? course : null;
    }
}
