package com.ixleria.android.selectcourse.selectcourselist.search;

import com.ixleria.android.selectcourse.modle.CategoryProductList;

/**
 * Searches the products by keyword, page by page, for SearchResultView, and opens a found one.
 */
public interface SearchPresenter {

    void attachView(SearchResultView view);

    void detachView();

    void search(String keyword, int pageIndex);

    void searchInCategory(String categoryId, String keyword, int pageIndex);

    void openProductDetail(CategoryProductList.ProductChildEntity product, String categoryId);
}
