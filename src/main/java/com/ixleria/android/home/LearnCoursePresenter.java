package com.ixleria.android.home;

import com.ixleria.android.event.LoadCallback;

/** Loads the user's bought courses for the bought list (home/view/LearnCourseFragment). */
public interface LearnCoursePresenter {
    void attachView(LoadCallback view);

    void detachView();

    /** The kept list first, then the server's. */
    void loadCourses();

    /** The server's list. */
    void refreshCourses();
}
