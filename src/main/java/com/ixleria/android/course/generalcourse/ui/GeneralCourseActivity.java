/*
 * Concrete general-course screen: GeneralCourseBaseActivity does the work, and this class only
 * requests course detail with 20001, the current user id and the inherited userProductId,
 * productId and orderNo.
 */
package com.ixleria.android.course.generalcourse.ui;

import android.os.Bundle;

import com.ixleria.android.utils.AppPrefs;

public class GeneralCourseActivity extends GeneralCourseBaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadCourseDetail() {
        presenter.loadCourseDetailDefault(20001, AppPrefs.getUserId(), userProductId, productId, orderNo, true);
    }

    @Override
    public void onBtnPlayClick() {

    }
}
