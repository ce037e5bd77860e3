package com.ixleria.android.mycourse.shark.dao.kaoyan;

import com.ixleria.android.database.AppOpenHelper;
import com.ixleria.greendao.dao.SharkKaoYanCourse;

/**
 * The stored Shark KaoYan lessons (the old course screens' table), looked up by node id.
 */
public class SharkKaoYanCourseDao {

    public SharkKaoYanCourse getCourse(long nodeId) {
        return AppOpenHelper.getOldDaoSession().getSharkKaoYanCourseDao().load(nodeId);
    }
}
