package com.ixleria.android.selectcourse.selectcourselist;

import android.app.Activity;
import android.content.Context;

import com.ixleria.android.event.BusEvent;
import com.ixleria.android.selectcourse.modle.CategoryProductList;
import com.ixleria.android.selectcourse.modle.ProductCategoryList;

/**
 * The category course list as its presenter sees it.
 */
public interface ActivityView {

    Context getContext();

    Activity getActivity();

    void showToast(String msg);

    void showProgress();

    void hideProgress();

    void onEvent(BusEvent busEvent);

    /** The sub-categories, for the filter. */
    void onCategoriesLoaded(ProductCategoryList result);

    /** A page of the category's products. */
    void onProductsLoaded(CategoryProductList result);
}
