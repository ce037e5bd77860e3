/*
 * loadProductDetail goes through load, so the view is told of the start, any failure and the end.
 * loadLeYuId calls ProductApis.request with its own callback, which only reports a successful
 * answer.
 */
package com.ixleria.android.selectcourse.coursedetail;

import com.ixleria.android.api.ProductApis;
import com.ixleria.android.selectcourse.modle.ProductDetail;

import java.util.HashMap;
import java.util.Map;

/**
 * ProductDetailPresenter on ProductApis; answers that arrive after detachView are dropped.
 */
public class ProductDetailPresenterImpl extends ProductRequestPresenter<ProductDetailView> implements ProductDetailPresenter {

    @Override
    public void loadProductDetail(String productId, String versionId) {
        // load calls view.refreshData without a null check, so a view must be attached when this
        // is called.
        load(ProductApis.productService().getProductDetail(productParams(productId, versionId)), new Answer<ProductDetail>() {
            @Override
            public void onLoaded(ProductDetail data) {
                if (view != null) {
                    view.onDetailLoaded(data);
                }
            }
        });
    }

    @Override
    public void loadLeYuId(String categoryId) {
        Map<String, String> params = new HashMap<>();
        params.put("category_id", categoryId);
        // Not through load: no start or end is shown, and a failure is ignored.
        ProductApis.request(ProductApis.productService().getLeYuId(ProductApis.sign(params)), new ProductApis.Callback<ProductApis.LeYuResponse>() {
            @Override
            public void onLoaded(ProductApis.LeYuResponse data) {
                if (view != null) {
                    // getObj carries the address handed to onLeYuIdLoaded.
                    view.onLeYuIdLoaded(data.getObj());
                }
            }

            @Override
            public void onFailed(String msg) {
            }

            @Override
            public void onDone() {
            }
        });
    }
}
