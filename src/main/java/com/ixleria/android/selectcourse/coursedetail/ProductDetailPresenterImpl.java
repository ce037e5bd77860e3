package com.ixleria.android.selectcourse.coursedetail;

import com.ixleria.android.api.ProductApis;
import com.ixleria.android.selectcourse.modle.ProductDetail;

import java.util.HashMap;
import java.util.Map;

/**
 * ProductDetailPresenter on ProductApis; answers that arrive after detachView are dropped.
 */
public class ProductDetailPresenterImpl implements ProductDetailPresenter {

    private ProductDetailView view;

    @Override
    public void attachView(ProductDetailView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void loadProductDetail(String productId, String versionId) {
        Map<String, String> params = new HashMap<>();
        params.put("product_id", productId);
        params.put("version_id", versionId);
        view.refreshData();
        ProductApis.request(ProductApis.productService().getProductDetail(ProductApis.sign(params)), new ProductApis.Callback<ProductDetail>() {
            @Override
            public void onLoaded(ProductDetail data) {
                if (view != null) {
                    view.onDetailLoaded(data);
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

    @Override
    public void loadLeYuId(String categoryId) {
        Map<String, String> params = new HashMap<>();
        params.put("category_id", categoryId);
        ProductApis.request(ProductApis.productService().getLeYuId(ProductApis.sign(params)), new ProductApis.Callback<ProductApis.LeYuResponse>() {
            @Override
            public void onLoaded(ProductApis.LeYuResponse data) {
                if (view != null) {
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
