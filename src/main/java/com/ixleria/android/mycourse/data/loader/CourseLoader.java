/*
 * Turns the IELTS module's nodes into ChuGuoYaSiCourse rows for the shared CourseDownloadManager
 * flow: the constructor hands it the row accessors, toCourse builds each row, store writes rows to
 * the old database session, and toEventData wraps the full and downloaded lists for the screen's
 * event.
 */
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

    public CourseLoader() {
        super(IxleriaDownLoadProductType.CHUGUO_YASI, ChuGuoYaSiCourse::getNodeId, ChuGuoYaSiCourse::getParentId,
                ChuGuoYaSiCourse::getVideoID, ChuGuoYaSiCourse::getName, ChuGuoYaSiCourse::getType);
    }

    @Override
    protected ChuGuoYaSiCourse toCourse(ChuGuoNode node, long productId, long courseId) {
        // Each row is built for the current user; the flag after the courseware code is true for a
        // video node or one whose attachments report support, and the recommend flag is stored as
        // 1 or 0.
        ChuGuoYaSiCourse course = new ChuGuoYaSiCourse(AppPrefs.getUserId(), productId, courseId, node.getNodeId(), 0,
                node.getIsFree(), node.getType(), node.getItemId(), node.getName(), node.getCwCode(),
                node.getType() == CourseNodeTypeEnum.VIDEO.value || (node.getAttachments() != null && node.getAttachments().isSupport()), node.isRecommend() ? 1 : 0, node.getParentId());
        course.setHlsType(node.getHlsType());
        return course;
    }

    @Override
    protected void store(List<ChuGuoYaSiCourse> courses) {
        // insertOrReplace lets a reload overwrite rows with an existing key rather than fail on
        // them.
        AppOpenHelper.getOldDaoSession().getChuGuoYaSiCourseDao().insertOrReplaceInTx(courses);
    }

    @Override
    protected Object toEventData(List<ChuGuoYaSiCourse> all, List<ChuGuoYaSiCourse> downloaded) {
        return new ChuGuoYaSiCourseDao(all, downloaded);
    }
}
