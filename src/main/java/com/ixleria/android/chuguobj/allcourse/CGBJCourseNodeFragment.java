/*
 * Course node list that plugs a CGBJNodeDownloadPresenterImpl for downloads and a CoursePresenter2
 * for course data into the GeneralBaseCourseNodeFragment base. Downloads started here carry the
 * fragment's seasonId and productLine, and the batch download action opens
 * ZhiTongCheCoursNodeDownLoadActivity with a trimmed copy of the current course.
 */
package com.ixleria.android.chuguobj.allcourse;

import android.os.Bundle;

import com.download.DownloadTask;
import com.ixleria.android.course.CoursePresenter2;
import com.ixleria.android.course.GeneralBaseCourseNodeFragment;
import com.ixleria.android.download.batchdownload.zhitongche.node.ZhiTongCheCoursNodeDownLoadActivity;
import com.ixleria.android.model.entry.GeneralCourse;
import com.ixleria.android.model.entry.GeneralNode;
import com.ixleria.android.utils.LiveStatusUtils;

public class CGBJCourseNodeFragment extends GeneralBaseCourseNodeFragment {


    public static CGBJCourseNodeFragment newInstance(Bundle bundle) {
        CGBJCourseNodeFragment fragment = new CGBJCourseNodeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int getProductType() {
        // Same product type code 20011 that CGBJLuboCourseFragment sends when it loads course
        // detail.
        return 20011;
    }


    @Override
    protected void initNodePresenter() {
        // Each presenter is attached to this fragment so that its results come back through this
        // fragment's view callbacks.
        downLoadPresenter = new CGBJNodeDownloadPresenterImpl();
        downLoadPresenter.attachView(this);

        prsenter = new CoursePresenter2();
        prsenter.attachView(this);
    }

    @Override
    protected DownloadTask getGKEntity(GeneralNode node) {
        return LiveStatusUtils.toDownloadTask(node);
    }

    @Override
    public void onBtnDownLoadClick(GeneralNode node) {
        onBtnDownLoadClick(node, false);
    }

    @Override
    public void onBtnDownLoadClick(GeneralNode data, boolean needShowToast) {
        // seasonId and productLine are copied onto the node before delegating because the download
        // presenter writes them into the download's local path.
        data.seasonId = seasonId;
        data.productLine = productLine;
        super.onBtnDownLoadClick(data, needShowToast);
    }

    /**
     * 进入二级页下载页面
     */
    @Override
    public void onDownLoadClick() {
        // Only the user, user product, record, course and learning subject ids are copied into the
        // course passed on, together with seasonId and productLine in the bundle.
        GeneralCourse currentSelectCourse = new GeneralCourse();
        currentSelectCourse.setUserId(mCurrentCourse.getUserId());
        currentSelectCourse.setUserProductId(mCurrentCourse.getUserProductId());
        currentSelectCourse.setId(mCurrentCourse.getId());
        currentSelectCourse.setCourseId(mCurrentCourse.getCourseId());
        currentSelectCourse.setLearningSubjectId(mCurrentCourse.getLearningSubjectId());
        Bundle bundle = new Bundle();
        bundle.putInt("seasonId", seasonId);
        bundle.putInt("productLine", productLine);
        bundle.putSerializable("current_select_course", currentSelectCourse);
        getCommonPperation().openActivity(ZhiTongCheCoursNodeDownLoadActivity.class, bundle);
    }
}
