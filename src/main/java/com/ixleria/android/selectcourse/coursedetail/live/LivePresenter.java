package com.ixleria.android.selectcourse.coursedetail.live;

import com.ixleria.android.model.ProductLive;

/**
 * Loads a product's lives for LiveView and turns them into one list of live lessons.
 */
public interface LivePresenter {

    void attachView(LiveView view);

    void detachView();

    void loadProductLive(String productId, String versionId);

    void parseLiveUnits(ProductLive productLive);
}
