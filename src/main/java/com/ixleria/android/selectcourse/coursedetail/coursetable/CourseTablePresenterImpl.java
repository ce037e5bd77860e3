package com.ixleria.android.selectcourse.coursedetail.coursetable;

import com.ixleria.android.api.ProductApis;
import com.ixleria.android.selectcourse.modle.SearchCourseTable;

import java.util.HashMap;
import java.util.Map;

/**
 * CourseTablePresenter on ProductApis; answers that arrive after detachView are dropped.
 */
public class CourseTablePresenterImpl implements CourseTablePresenter {

    private CourseTableView view;

    @Override
    public void attachView(CourseTableView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void loadCourseTable(String productId, String versionId) {
        Map<String, String> params = new HashMap<>();
        params.put("product_id", productId);
        params.put("version_id", versionId);
        view.refreshData();
        ProductApis.request(ProductApis.productService().getCourseTable(ProductApis.sign(params)), new ProductApis.Callback<SearchCourseTable>() {
            @Override
            public void onLoaded(SearchCourseTable data) {
                if (view != null) {
                    view.showCourses(data.getObj());
                }
            }

            @Override
            public void onFailed(String msg) {
                if (view != null) {
                    view.showError(msg);
                }
            }

            @Override
            public void onDone() {
                if (view != null) {
                    view.loadMoreData();
                }
            }
        });
    }
}
