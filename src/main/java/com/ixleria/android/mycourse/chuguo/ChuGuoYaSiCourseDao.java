package com.ixleria.android.mycourse.chuguo;

import com.ixleria.android.database.AppOpenHelper;
import com.ixleria.greendao.dao.ChuGuoYaSiCourse;

/**
 * The stored IELTS lessons (the old course screens' table), looked up by node id.
 */
public class ChuGuoYaSiCourseDao {

    public ChuGuoYaSiCourse getCourse(long nodeId) {
        return AppOpenHelper.getOldDaoSession().getChuGuoYaSiCourseDao().load(nodeId);
    }
}
