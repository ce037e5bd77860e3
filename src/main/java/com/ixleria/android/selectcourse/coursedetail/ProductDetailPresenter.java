package com.ixleria.android.selectcourse.coursedetail;

/**
 * Loads the product's detail and its category's online-service address for ProductDetailView.
 */
public interface ProductDetailPresenter {

    void attachView(ProductDetailView view);

    void detachView();

    void loadProductDetail(String productId, String versionId);

    void loadLeYuId(String categoryId);
}
