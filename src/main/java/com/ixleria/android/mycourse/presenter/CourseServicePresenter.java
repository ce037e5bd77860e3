package com.ixleria.android.mycourse.presenter;

/**
 * Loads the services of an old-class account.
 */
public interface CourseServicePresenter {

    void attachView(CourseServiceView view);

    void loadCourseServices(String accountId);
}
