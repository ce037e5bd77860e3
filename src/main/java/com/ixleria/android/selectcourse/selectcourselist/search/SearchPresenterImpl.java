/*
 * Runs signed product queries: a keyword over all products through searchProducts, or a keyword
 * within one category through getCategoryProducts. Each page goes to the view's matching callback.
 * The shared Answer base shows a failure as a toast and hides loading on done, and each of these
 * view calls is skipped once the view is detached. openProductDetail starts ProductDetailActivity
 * with the same extras as the course list.
 */
package com.ixleria.android.selectcourse.selectcourselist.search;

import android.content.Intent;

import com.ixleria.android.api.ProductApis;
import com.ixleria.android.selectcourse.coursedetail.ProductDetailActivity;
import com.ixleria.android.selectcourse.modle.CategoryProductList;
import com.ixleria.android.selectcourse.modle.SearchProduct;
import com.ixleria.android.util.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * SearchPresenter on ProductApis; answers that arrive after detachView are dropped.
 */
public class SearchPresenterImpl implements SearchPresenter {

    /**
     * Null between detachView and the next attachView.
     */
    private SearchResultView view;

    @Override
    public void attachView(SearchResultView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void search(String keyword, int pageIndex) {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        // Each call fetches one page; the caller keeps track of the page index.
        params.put("page_num", String.valueOf(pageIndex));
        ProductApis.request(ProductApis.productService().searchProducts(ProductApis.sign(params)), new Answer<SearchProduct>() {
            @Override
            public void onLoaded(SearchProduct data) {
                if (view != null) {
                    view.onSearchLoaded(data);
                }
            }
        });
    }

    @Override
    public void searchInCategory(String categoryId, String keyword, int pageIndex) {
        Map<String, String> params = new HashMap<>();
        // This is the same endpoint as the course list, but with a keyword added and no sort
        // parameter.
        params.put("category_id", categoryId);
        params.put("keyword", keyword);
        params.put("page_num", String.valueOf(pageIndex));
        ProductApis.request(ProductApis.productService().getCategoryProducts(ProductApis.sign(params)), new Answer<CategoryProductList>() {
            @Override
            public void onLoaded(CategoryProductList data) {
                if (view != null) {
                    view.onCategoryLoaded(data);
                }
            }
        });
    }

    @Override
    public void openProductDetail(CategoryProductList.ProductChildEntity product, String categoryId) {
        // Without network only a toast is shown and nothing is opened.
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showToast("无网络,请检查网络设置");
            return;
        }
        // The extra keys are the ones CourseItemClickListener uses, so the detail screen reads
        // them the same way from both screens.
        view.getActivity().startActivity(new Intent(view.getActivity(), ProductDetailActivity.class)
                .putExtra("product_id", product.getProductId())
                .putExtra("version_id", product.getVersionId())
                .putExtra("imgIconURl", product.getIconFileUrl())
                .putExtra("name", product.getName())
                .putExtra("strPrice", product.getPrice())
                .putExtra("strLesson", product.getLessonNum2())
                .putExtra("category_id", categoryId));
    }

    /** A failure is told, and the loading ends either way. */
    private abstract class Answer<M> implements ProductApis.Callback<M> {
        /**
         * The failure message is shown to the user as it arrives.
         */
        @Override
        public void onFailed(String msg) {
            if (view != null) {
                view.showToast(msg);
            }
        }

        @Override
        public void onDone() {
            if (view != null) {
                view.hideLoading();
            }
        }
    }
}
