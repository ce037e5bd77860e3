/*
 * Loads a product's live data through ProductRequestPresenter's load and hands the raw response to
 * the view. parseLiveUnits is a separate step that takes such a response and flattens its groups
 * into one lesson list for the view. Both results reach the view only while it is attached,
 * because view is non-null only then.
 */
package com.ixleria.android.selectcourse.coursedetail.live;

import com.ixleria.android.api.ProductApis;
import com.ixleria.android.model.ProductLive;
import com.ixleria.android.selectcourse.coursedetail.ProductRequestPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * LivePresenter on ProductApis; answers that arrive after detachView are dropped.
 */
public class LivePresenterImpl extends ProductRequestPresenter<LiveView> implements LivePresenter {

    @Override
    public void loadProductLive(String productId, String versionId) {
        // productParams builds the request fields from the two ids, and the Answer receives the
        // parsed ProductLive.
        load(ProductApis.productService().getProductLive(productParams(productId, versionId)), new Answer<ProductLive>() {
            @Override
            public void onLoaded(ProductLive data) {
                if (view != null) {
                    view.showProductLive(data);
                }
            }
        });
    }

    /** The lessons of every group, in order. */
    @Override
    public void parseLiveUnits(ProductLive productLive) {
        List<ProductLive.LiveCourseGroup.LiveCourseUnit> units = new ArrayList<>();
        // A missing group list gives an empty list, and a group without units is skipped rather
        // than failing. For example, groups of 2 and 3 units give 5 units, in group order.
        if (productLive.getObj() != null) {
            for (ProductLive.LiveCourseGroup group : productLive.getObj()) {
                if (group.getLiveCourseUnit() != null) {
                    units.addAll(group.getLiveCourseUnit());
                }
            }
        }
        if (view != null) {
            view.showUnits(units);
        }
    }
}
