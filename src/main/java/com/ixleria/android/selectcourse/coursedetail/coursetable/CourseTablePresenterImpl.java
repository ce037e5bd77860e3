/*
 * Loads a product's course table through load, which tells the view of the start, any failure and
 * the end; the courses in the answer go to showCourses.
 */
package com.ixleria.android.selectcourse.coursedetail.coursetable;

import com.ixleria.android.api.ProductApis;
import com.ixleria.android.selectcourse.coursedetail.ProductRequestPresenter;
import com.ixleria.android.selectcourse.modle.SearchCourseTable;

/**
 * CourseTablePresenter on ProductApis; answers that arrive after detachView are dropped.
 */
public class CourseTablePresenterImpl extends ProductRequestPresenter<CourseTableView> implements CourseTablePresenter {

    @Override
    public void loadCourseTable(String productId, String versionId) {
        // A view must be attached first, because load calls refreshData on it without a check.
        load(ProductApis.productService().getCourseTable(productParams(productId, versionId)), new Answer<SearchCourseTable>() {
            @Override
            public void onLoaded(SearchCourseTable data) {
                // Checked again because detachView may have run before the answer arrived.
                if (view != null) {
                    view.showCourses(data.getObj());
                }
            }
        });
    }
}
