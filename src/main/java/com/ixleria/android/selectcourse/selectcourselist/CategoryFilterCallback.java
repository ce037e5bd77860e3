package com.ixleria.android.selectcourse.selectcourselist;

import com.ixleria.android.selectcourse.modle.ProductCategoryList$ResultEntity;

/**
 * Applies the filter's choice to the course list: the chosen category (the first entry, 全部课程,
 * is the category the screen was opened with) and order, then loads its first page anew.
 */
class CategoryFilterCallback {

    private final SelectCourseListCourseActivity activity;

    CategoryFilterCallback(SelectCourseListCourseActivity activity) {
        this.activity = activity;
    }

    void onFilterSelected(int categoryIndex, ProductCategoryList$ResultEntity category, int sortIndex) {
        activity.categoryIndex = categoryIndex;
        activity.sortIndex = sortIndex;
        if (categoryIndex == 0) {
            activity.categoryId = activity.getIntent().getStringExtra("category_id");
            activity.tv_category.setText("全部课程");
        } else {
            activity.categoryId = String.valueOf(category.getId());
            activity.tv_category.setText(category.getName());
        }
        if (sortIndex >= 0) {
            activity.tv_screen.setText(CategoryFilterPopup.SORT_NAMES[sortIndex]);
        }
        activity.pageIndex = 0;
        activity.presenter.loadCourses(activity.categoryId, sortIndex < 0 ? CourseListPresenterImpl.SORT_DEFAULT : sortIndex);
    }
}
