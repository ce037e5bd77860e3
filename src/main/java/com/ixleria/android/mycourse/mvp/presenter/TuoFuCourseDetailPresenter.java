/*
 * Binds the study-abroad course-download work to the TOEFL product. It gives the base class
 * accessors for a ChuGuoTuoFuCourse row, a way to build a row from a course node, a way to save
 * rows in their table, and the object that carries the loaded lists.
 */
package com.ixleria.android.mycourse.mvp.presenter;

import com.ixleria.android.model.CourseNodeTypeEnum;
import com.ixleria.android.model.entry.ChuGuoNode;
import com.ixleria.android.mycourse.contract.callback.CourseDownloadManager;
import com.ixleria.android.mycourse.entity.ChuGuoTuoFuCourseDao;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.database.AppOpenHelper;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.greendao.dao.ChuGuoTuoFuCourse;

import java.util.List;

/** The TOEFL course detail screen's work: its lessons are ChuGuoTuoFuCourse rows. */
public class TuoFuCourseDetailPresenter extends CourseDownloadManager<ChuGuoTuoFuCourse> {

    public TuoFuCourseDetailPresenter() {
        // CHUGUO_TUOFU marks the downloads made from these rows; this row type exposes its video
        // id through getVideoID.
        super(IxleriaDownLoadProductType.CHUGUO_TUOFU, ChuGuoTuoFuCourse::getNodeId, ChuGuoTuoFuCourse::getParentId,
                ChuGuoTuoFuCourse::getVideoID, ChuGuoTuoFuCourse::getName, ChuGuoTuoFuCourse::getType);
    }

    @Override
    protected ChuGuoTuoFuCourse toCourse(ChuGuoNode node, long productId, long courseId) {
        // The flag after cwCode is true for a node of the VIDEO type, or for any node whose
        // attachments are present and supported; recommend is stored as 1 or 0.
        ChuGuoTuoFuCourse course = new ChuGuoTuoFuCourse(AppPrefs.getUserId(), productId, courseId, node.getNodeId(), 0,
                node.getIsFree(), node.getType(), node.getItemId(), node.getName(), node.getCwCode(),
                node.getType() == CourseNodeTypeEnum.VIDEO.value || (node.getAttachments() != null && node.getAttachments().isSupport()), node.isRecommend() ? 1 : 0, node.getParentId());
        course.setHlsType(node.getHlsType());
        return course;
    }

    @Override
    protected void store(List<ChuGuoTuoFuCourse> courses) {
        // Insert-or-replace in one transaction, so a reload rewrites existing rows instead of
        // failing on their keys.
        AppOpenHelper.getOldDaoSession().getChuGuoTuoFuCourseDao().insertOrReplaceInTx(courses);
    }

    @Override
    protected Object toEventData(List<ChuGuoTuoFuCourse> all, List<ChuGuoTuoFuCourse> downloaded) {
        // Both lists go into a single ChuGuoTuoFuCourseDao, the object this method returns.
        return new ChuGuoTuoFuCourseDao(all, downloaded);
    }
}
