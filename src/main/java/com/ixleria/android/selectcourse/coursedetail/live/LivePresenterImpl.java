package com.ixleria.android.selectcourse.coursedetail.live;

import com.ixleria.android.api.ProductApis;
import com.ixleria.android.model.ProductLive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * LivePresenter on ProductApis; answers that arrive after detachView are dropped.
 */
public class LivePresenterImpl implements LivePresenter {

    private LiveView view;

    @Override
    public void attachView(LiveView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void loadProductLive(String productId, String versionId) {
        Map<String, String> params = new HashMap<>();
        params.put("product_id", productId);
        params.put("version_id", versionId);
        view.refreshData();
        ProductApis.request(ProductApis.productService().getProductLive(ProductApis.sign(params)), new ProductApis.Callback<ProductLive>() {
            @Override
            public void onLoaded(ProductLive data) {
                if (view != null) {
                    view.showProductLive(data);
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

    /** The lessons of every group, in order. */
    @Override
    public void parseLiveUnits(ProductLive productLive) {
        List<ProductLive.LiveCourseGroup.LiveCourseUnit> units = new ArrayList<>();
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
