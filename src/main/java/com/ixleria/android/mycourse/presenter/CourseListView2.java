package com.ixleria.android.mycourse.presenter;

import com.ixleria.greendao.dao.Green_Course;

/**
 * The my-course screen as its course tabs see it (CourseListHost): the tabs' load asks the screen
 * for its presenter, a course opens in the course unit screen, and a change of the rows chosen
 * sets the select-all mark.
 */
public interface CourseListView2 extends CourseListHost {

    void initPresenter();

    void openCourseUnit(Green_Course course, long accountId, long lastLearnId, int productId, int versionId);

    void setSelectAll(boolean selected);

    @Override
    default void loadCourses() {
        initPresenter();
    }

    @Override
    default void openCourse(Green_Course course, long accountId, long lastLearnId, int productId, int versionId) {
        openCourseUnit(course, accountId, lastLearnId, productId, versionId);
    }

    @Override
    default void onCourseChecked(boolean allSelected) {
        setSelectAll(allSelected);
    }
}
