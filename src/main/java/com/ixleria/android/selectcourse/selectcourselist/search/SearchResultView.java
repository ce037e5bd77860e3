package com.ixleria.android.selectcourse.selectcourselist.search;

import android.app.Activity;
import android.content.Context;

import com.ixleria.android.event.BusEvent;
import com.ixleria.android.selectcourse.modle.CategoryProductList;
import com.ixleria.android.selectcourse.modle.SearchProduct;

/**
 * A search screen as its presenter sees it.
 */
public interface SearchResultView {

    Context getContext();

    Activity getActivity();

    void showToast(String msg);

    void showLoading();

    void hideLoading();

    void onEvent(BusEvent busEvent);

    /** A page of the products found in all categories. */
    void onSearchLoaded(SearchProduct result);

    /** A page of the products found in one category. */
    void onCategoryLoaded(CategoryProductList result);
}
