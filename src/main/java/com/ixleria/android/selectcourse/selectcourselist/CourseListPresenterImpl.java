/*
 * Keeps the current order and whether the sub-categories have loaded. loadCourses stores the
 * order, requests the sub-categories until one such request has succeeded, then loads page 0
 * through loadMoreCourses. loadMoreCourses signs the category, the order's name and the page into
 * a getCategoryProducts request. Answers reach the view only while it is attached.
 */
package com.ixleria.android.selectcourse.selectcourselist;

import com.ixleria.android.api.ProductApis;
import com.ixleria.android.selectcourse.modle.CategoryProductList;
import com.ixleria.android.selectcourse.modle.ProductCategoryList;

import java.util.HashMap;
import java.util.Map;

/**
 * CourseListPresenter on ProductApis; answers that arrive after detachView are dropped.
 */
public class CourseListPresenterImpl implements CourseListPresenter {

    /** The orders of the filter: 人气, 价格 (low first), 默认. */
    public static final String[] SORTS = {"popular", "price", ""};
    /**
     * Indexes the third entry of SORTS, the one shown as 默认排序.
     */
    public static final int SORT_DEFAULT = 2;

    private ActivityView view;
    /**
     * Held between calls so that every later loadMoreCourses page keeps the order of the last
     * loadCourses; it starts at the default.
     */
    private int sort = SORT_DEFAULT;
    /**
     * Set only on a successful answer, so a failed category request is sent again by the next
     * loadCourses.
     */
    private boolean categoriesLoaded;

    @Override
    public void attachView(ActivityView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void loadCourses(String categoryId, int sort) {
        // sort must be 0 to 2 because it indexes SORTS; CategoryFilterCallback maps a negative
        // choice to SORT_DEFAULT before calling.
        this.sort = sort;
        if (!categoriesLoaded) {
            loadCategories(categoryId);
        }
        loadMoreCourses(categoryId, 0);
    }

    private void loadCategories(String categoryId) {
        Map<String, String> params = new HashMap<>();
        params.put("category_id", categoryId);
        ProductApis.request(ProductApis.productService().getCategories(ProductApis.sign(params)), new ProductApis.Callback<ProductCategoryList>() {
            @Override
            public void onLoaded(ProductCategoryList data) {
                categoriesLoaded = true;
                if (view != null) {
                    view.onCategoriesLoaded(data);
                }
            }

            // A failed category request is silent, and the progress indicator belongs to the
            // product request alone.
            @Override
            public void onFailed(String msg) {
            }

            @Override
            public void onDone() {
            }
        });
    }

    @Override
    public void loadMoreCourses(String categoryId, int pageIndex) {
        Map<String, String> params = new HashMap<>();
        params.put("category_id", categoryId);
        // For example sort 1 sends "price".
        params.put("sort", SORTS[sort]);
        // Pages count from 0, which is the page loadCourses asks for.
        params.put("page_num", String.valueOf(pageIndex));
        view.showProgress();
        ProductApis.request(ProductApis.productService().getCategoryProducts(ProductApis.sign(params)), new ProductApis.Callback<CategoryProductList>() {
            @Override
            public void onLoaded(CategoryProductList data) {
                if (view != null) {
                    view.onProductsLoaded(data);
                }
            }

            @Override
            public void onFailed(String msg) {
                if (view != null) {
                    view.showToast(msg);
                }
            }

            // Ends the progress shown before the request.
            @Override
            public void onDone() {
                if (view != null) {
                    view.hideProgress();
                }
            }
        });
    }
}
