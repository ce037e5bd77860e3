package com.ixleria.android.selectcourse.selectcourselist;

/**
 * Loads a category's sub-categories and its products, page by page, for ActivityView.
 */
public interface CourseListPresenter {

    void attachView(ActivityView view);

    void detachView();

    /**
     * The first page of the category's products in that order (SORT_*), and, once, the
     * category's sub-categories.
     */
    void loadCourses(String categoryId, int sort);

    /** A further page, in the order of the last loadCourses. */
    void loadMoreCourses(String categoryId, int pageIndex);
}
