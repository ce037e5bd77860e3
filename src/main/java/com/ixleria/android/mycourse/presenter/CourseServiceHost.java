package com.ixleria.android.mycourse.presenter;

/**
 * The course screen, as its services tab sees it.
 */
public interface CourseServiceHost {

    /** The tab's list is ready: the screen loads the course and hands the tab its services. */
    void loadData();
}
