package com.ixleria.android.course.kaoyan.kaoyan2018;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.greendao.KaoYanNode2018Dao;
import com.ixleria.android.model.entry.KaoYanNode2018;

import java.util.List;

/**
 * The lessons of a user's KaoYan 2018 course as its node screen stored them (the KaoYanNode2018
 * table); empty before the course was opened.
 */
public class KaoYan2018NodeHelper {
    private final String userId;
    private final long userProductId;
    private final long courseId;

    public KaoYan2018NodeHelper(String userId, long userProductId, long courseId) {
        this.userId = userId;
        this.userProductId = userProductId;
        this.courseId = courseId;
    }

    public List<KaoYanNode2018> getNodeList() {
        return BaseApplication.getDaoSession().getKaoYanNode2018Dao().queryBuilder()
                .where(KaoYanNode2018Dao.Properties.UserId.eq(userId),
                        KaoYanNode2018Dao.Properties.UserProductId.eq(userProductId),
                        KaoYanNode2018Dao.Properties.CourseId.eq(courseId)).list();
    }
}
