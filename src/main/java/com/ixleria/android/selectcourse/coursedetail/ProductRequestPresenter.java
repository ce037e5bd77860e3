package com.ixleria.android.selectcourse.coursedetail;

import com.ixleria.android.BaseResponse;
import com.ixleria.android.api.ProductApis;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

/**
 * A presenter of the product screen or one of its tabs, on ProductApis; answers that arrive after
 * detachView are dropped.
 */
public abstract class ProductRequestPresenter<V extends ProductRequestView> {

    protected V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    /** The signed params of a product's request. */
    protected static Map<String, String> productParams(String productId, String versionId) {
        Map<String, String> params = new HashMap<>();
        params.put("product_id", productId);
        params.put("version_id", versionId);
        return ProductApis.sign(params);
    }

    /** The view is told that the request starts; the answer goes to onLoaded. */
    protected <M extends BaseResponse> void load(Observable<M> observable, Answer<M> answer) {
        view.refreshData();
        ProductApis.request(observable, answer);
    }

    /** A failure is shown, and the view told of the end either way. */
    protected abstract class Answer<M> implements ProductApis.Callback<M> {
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
    }
}
