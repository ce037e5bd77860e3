package com.ixleria.android.mycourse.data.loader;

import com.ixleria.android.model.CourseNodeTypeEnum;
import com.ixleria.android.model.entry.ChuGuoNode;
import com.ixleria.android.mycourse.contract.callback.CourseDownloadManager;
import com.ixleria.android.mycourse.model.ChuGuoYaSiCourseDao;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.database.AppOpenHelper;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.greendao.dao.ChuGuoYaSiCourse;

import java.util.List;

/** The IELTS course detail screen's work: its lessons are ChuGuoYaSiCourse rows. */
public class CourseLoader extends CourseDownloadManager<ChuGuoYaSiCourse> {

    @Override
    protected IxleriaDownLoadProductType productType() {
        return IxleriaDownLoadProductType.CHUGUO_YASI;
    }

    @Override
    protected ChuGuoYaSiCourse toCourse(ChuGuoNode node, long productId, long courseId) {
        ChuGuoYaSiCourse course = new ChuGuoYaSiCourse(AppPrefs.getUserId(), productId, courseId, node.getNodeId(), 0,
                node.getIsFree(), node.getType(), node.getVideoID(), node.getName(), node.getCwCode(),
                node.getType() == CourseNodeTypeEnum.VIDEO.value || (node.getAttachments() != null && node.getAttachments().isSupport()), node.isRecommend() ? 1 : 0, node.getParentId());
        course.setHlsType(node.getHlsType());
        return course;
    }

    @Override
    protected long nodeId(ChuGuoYaSiCourse course) {
        return course.getNodeId();
    }

    @Override
    protected long parentId(ChuGuoYaSiCourse course) {
        return course.getParentId();
    }

    @Override
    protected long videoId(ChuGuoYaSiCourse course) {
        return course.getVideoID();
    }

    @Override
    protected String name(ChuGuoYaSiCourse course) {
        return course.getName();
    }

    @Override
    protected int type(ChuGuoYaSiCourse course) {
        return course.getType();
    }

    @Override
    protected void store(List<ChuGuoYaSiCourse> courses) {
        AppOpenHelper.getOldDaoSession().getChuGuoYaSiCourseDao().insertOrReplaceInTx(courses);
    }

    @Override
    protected Object toEventData(List<ChuGuoYaSiCourse> all, List<ChuGuoYaSiCourse> downloaded) {
        return new ChuGuoYaSiCourseDao(all, downloaded);
    }
}
