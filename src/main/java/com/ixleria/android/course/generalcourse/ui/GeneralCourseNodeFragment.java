/*
 * Node-playing fragment for general courses. It reports product type 20001, the value
 * GeneralCourseActivity sends when loading course detail. In initNodePresenter it creates a
 * DownloadPresenter and a CoursePresenter2 and attaches both to itself.
 */
package com.ixleria.android.course.generalcourse.ui;

import android.os.Bundle;

import com.ixleria.android.course.CoursePresenter2;
import com.ixleria.android.course.GeneralBaseCourseNodeFragment;
import com.ixleria.android.course.generalcourse.DownloadPresenter;

/**
 * 学习路径播放显示页面
 */

public class GeneralCourseNodeFragment extends GeneralBaseCourseNodeFragment {

    public static  GeneralCourseNodeFragment createInstance(Bundle bundle) {
        GeneralCourseNodeFragment fragment = new GeneralCourseNodeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getProductType() {
            return  20001;
    }

    @Override
    protected void initNodePresenter() {
        downLoadPresenter = new DownloadPresenter();
        downLoadPresenter.attachView(this);
        prsenter = new CoursePresenter2();
        prsenter.attachView(this);
    }
}
