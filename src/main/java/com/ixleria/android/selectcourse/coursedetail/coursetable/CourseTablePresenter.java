package com.ixleria.android.selectcourse.coursedetail.coursetable;

/**
 * Loads a product's course table for CourseTableView.
 */
public interface CourseTablePresenter {

    void attachView(CourseTableView view);

    void detachView();

    void loadCourseTable(String productId, String versionId);
}
