package com.ixleria.android.mycourse.presenter;

import com.ixleria.android.model.KooelarnCourseServiceList;

/**
 * A course's services tab, as its presenter sees it.
 */
public interface CourseServiceView {

    void showMessage(String message);

    void showProgress();

    void hideProgress();

    void onCourseServiceListLoaded(KooelarnCourseServiceList courseServices);
}
