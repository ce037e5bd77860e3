/*
 * Detail screen for one elective course; it reuses the general course screen and only changes how
 * the course info is requested.
 */
package com.ixleria.android.course_xuanxiu;

import android.os.Bundle;

import com.ixleria.android.course.generalcourse.ui.GeneralCourseBaseActivity;
import com.ixleria.android.utils.AppPrefs;

/**
 * 选修课目录列表的详情页（视频/录播）
 */
public class XuanXiuGeneralCourseActivity extends GeneralCourseBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadCourseDetail() {
        // The ids and recordId come from the base activity, and the request is tied to the current
        // user id from preferences.
        presenter.loadCourseInfo(AppPrefs.getUserId(), userProductId, productId, recordId, true);
    }
}
