/*
 * Binds the shared course-screen work to the shark KaoYan product. It tells the base controller
 * how to read a SharkKaoYanCourse row, how to build one from a loaded course node, how to save and
 * reread rows in their table, and how to hand the loaded lists to the screen. The base controller
 * sets the order: it sets productId and courseId, then calls toCourse and store after a load, or
 * stored when offline, and then onCourseLoaded.
 */
package com.ixleria.android.mycourse.mvp;

import com.ixleria.android.course.generalcourse.model.GeneralCourseResponse;
import com.ixleria.android.database.AppOpenHelper;
import com.ixleria.android.event.BusEvent;
import com.ixleria.android.model.entry.GeneralNode;
import com.ixleria.android.mycourse.model.shark.bean.CourseListPayload;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.greendao.dao.CourseService;
import com.ixleria.greendao.dao.SharkKaoYanCourse;
import com.ixleria.greendao.dao.SharkKaoYanCourseDao;

import java.util.List;

/** The shark KaoYan course screen's work: its lessons are SharkKaoYanCourse rows. */
public class SharkCoursePresenter2 extends CourseDownloadController<SharkKaoYanCourse> {

    public SharkCoursePresenter2() {
        // The base class reads each row's ids, name and type through these method references;
        // SHARK_KAOYAN marks the downloads made from these rows.
        super(IxleriaDownLoadProductType.SHARK_KAOYAN, SharkKaoYanCourse::getNodeId, SharkKaoYanCourse::getParentId,
                SharkKaoYanCourse::getVideoId, SharkKaoYanCourse::getName, SharkKaoYanCourse::getType);
    }

    @Override
    protected SharkKaoYanCourse toCourse(GeneralNode node, long productId, long courseId) {
        // A new row gets the current user id, and 0 and an empty string in the fixed places shown;
        // hlsType is set afterwards because the constructor takes no such value.
        SharkKaoYanCourse course = new SharkKaoYanCourse(AppPrefs.getUserId(), productId, courseId, node.getVideoID(),
                node.getNodeId(), 0, node.getIsFree(), node.getType(), node.getName(), "", node.getCwCode(), node.getParentId());
        course.setHlsType(node.getHlsType());
        return course;
    }

    @Override
    protected void store(List<SharkKaoYanCourse> courses) {
        // Insert-or-replace in one transaction, so reloading the same course rewrites its rows
        // instead of failing on keys that already exist.
        AppOpenHelper.getOldDaoSession().getSharkKaoYanCourseDao().insertOrReplaceInTx(courses);
    }

    @Override
    protected List<SharkKaoYanCourse> stored() {
        // The filter reads productId and courseId from the fields, which loadCourseList sets
        // before it calls this method.
        return AppOpenHelper.getOldDaoSession().getSharkKaoYanCourseDao().queryBuilder().where(
                SharkKaoYanCourseDao.Properties.User_id.eq(AppPrefs.getUserId()), SharkKaoYanCourseDao.Properties.Product_id.eq(productId),
                SharkKaoYanCourseDao.Properties.Course_id.eq(courseId)).list();
    }

    @Override
    protected void onCourseLoaded(GeneralCourseResponse response, List<SharkKaoYanCourse> all, List<SharkKaoYanCourse> downloaded,
                                  List<CourseService> services) {
        // The caller reaches this only while a view is attached, so view is not null here.
        view.onEvent(new BusEvent(1, new CourseListPayload(all, downloaded, services)));
    }
}
