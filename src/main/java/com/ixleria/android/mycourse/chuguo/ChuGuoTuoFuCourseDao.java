package com.ixleria.android.mycourse.chuguo;

import com.ixleria.android.database.AppOpenHelper;
import com.ixleria.greendao.dao.ChuGuoTuoFuCourse;

/**
 * The stored TOEFL lessons (the old course screens' table), looked up by node id.
 */
public class ChuGuoTuoFuCourseDao {

    public ChuGuoTuoFuCourse getCourse(long nodeId) {
        return AppOpenHelper.getOldDaoSession().getChuGuoTuoFuCourseDao().load(nodeId);
    }
}
