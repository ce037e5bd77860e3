/*
 * Specialises the shared course-node fragment for one product. It reports a fixed product type and
 * attaches a NodeDownLoadPresenter and a CoursePresenter2 to itself. Before the base download
 * handling runs, it copies the fragment's seasonId and productLine onto the node. It also opens
 * the batch download screen with a trimmed course.
 */
package com.ixleria.android.zhitongche.allcourse.node;

import android.os.Bundle;

import com.ixleria.android.course.CoursePresenter2;
import com.ixleria.android.course.GeneralBaseCourseNodeFragment;
import com.ixleria.android.download.batchdownload.zhitongche.node.ZhiTongCheCoursNodeDownLoadActivity;
import com.ixleria.android.model.entry.GeneralCourse;
import com.ixleria.android.model.entry.GeneralNode;

public class ZTCCourseNodeFragment extends GeneralBaseCourseNodeFragment {

    public static ZTCCourseNodeFragment newInstance(Bundle args) {
        ZTCCourseNodeFragment fragment = new ZTCCourseNodeFragment();
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    protected int getProductType() {
        return 20005;
    }

    @Override
    protected void initNodePresenter() {
        downLoadPresenter = new NodeDownLoadPresenter();
        downLoadPresenter.attachView(this);
        prsenter = new CoursePresenter2();
        prsenter.attachView(this);
    }
    
    @Override
    public void onBtnDownLoadClick(GeneralNode node) {
        // Routes through the two-argument form with isTest false, so seasonId and productLine are
        // set on this path too.
        onBtnDownLoadClick(node,false);
    }

    @Override
    public void onBtnDownLoadClick(GeneralNode node, boolean isTest) {
        // The node carries these two values onward; NodeDownLoadPresenter.downloadNode reads them
        // to build the local path.
        node.seasonId = seasonId;
        node.productLine = productLine;
        super.onBtnDownLoadClick(node, isTest);
    }

    @Override
    public void onDownLoadClick(){
        // Only five id fields are copied into a new GeneralCourse, which goes into the bundle with
        // seasonId and productLine.
        GeneralCourse course =new GeneralCourse();
        course.setUserId(mCurrentCourse.getUserId());
        course.setUserProductId(mCurrentCourse.getUserProductId());
        course.setId(mCurrentCourse.getId());
        course.setCourseId(mCurrentCourse.getCourseId());
        course.setLearningSubjectId(mCurrentCourse.getLearningSubjectId());
        Bundle bundle = new Bundle();
        bundle.putInt("seasonId", seasonId);
        bundle.putInt("productLine", productLine);
        bundle.putSerializable("current_select_course", course);
        getCommonPperation().openActivity(ZhiTongCheCoursNodeDownLoadActivity.class, bundle);

    }
}
