package com.ixleria.android.selectcourse.coursedetail;

import android.app.Activity;
import android.content.Context;

import com.ixleria.android.event.BusEvent;
import com.ixleria.android.selectcourse.modle.ProductDetail;

/**
 * The product detail screen as its presenter sees it.
 */
public interface ProductDetailView extends ProductRequestView {

    Context getContext();

    Activity getHostActivity();

    void onMessage(BusEvent busEvent);

    void onDetailLoaded(ProductDetail productDetail);

    /** The address of the category's online service (乐语). */
    void onLeYuIdLoaded(String s);
}
