package com.ixleria.android.api;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseResponse;
import com.ixleria.android.model.ProductLive;
import com.ixleria.android.selectcourse.modle.CategoryProductList;
import com.ixleria.android.selectcourse.modle.ProductCategoryList;
import com.ixleria.android.selectcourse.modle.ProductDetail;
import com.ixleria.android.selectcourse.modle.ProductTeacher;
import com.ixleria.android.selectcourse.modle.SearchCourseTable;
import com.ixleria.android.selectcourse.modle.SearchProduct;

import io.reactivex.Observable;

import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;
import net.ixleria.lib.net.RequestListener;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Product (选课) endpoints: the catalogue's categories, product lists and search, and a product's
 * detail, course table, lives and teachers. Same holder pattern as the other Api classes.
 */
public class ProductApis {

    public static ProductService productService() {
        return ProductServiceHolder.instance;
    }

    private static class ProductServiceHolder {
        private static final ProductService instance = NetworkManager.getInstance(BaseApplication.getBaseApplication())
                .getRetrofit()
                .create(ProductService.class);
    }

    /**
     * Sends the request (params signed by NetworkManager) and hands its answer to the callback on
     * the main thread: onLoaded for code 0, else onFailed with the server's or the network's message.
     */
    public static <M extends BaseResponse> void request(Observable<M> observable, final Callback<M> callback) {
        NetworkManager manager = NetworkManager.getInstance(BaseApplication.getBaseApplication());
        manager.requestByRxJava(observable, new RequestListener<M>() {
            @Override
            public void onRequestPre() {
            }

            @Override
            public void onRequestSuccess(M data) {
                if (data.getCode() == 0) {
                    callback.onLoaded(data);
                } else {
                    callback.onFailed(data.getMessage());
                }
            }

            @Override
            public void onRequestError(IxleriaException e) {
                callback.onFailed(e.getMessage());
            }

            @Override
            public void onRequestComplete() {
                callback.onDone();
            }
        });
    }

    public static Map<String, String> sign(Map<String, String> params) {
        return NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params);
    }

    public interface Callback<M> {
        void onLoaded(M data);

        void onFailed(String msg);

        /** After either of the two. */
        void onDone();
    }

    public interface ProductService {

        /** 产品详情 (product_id, version_id) */
        @FormUrlEncoded
        @POST("/product/detail")
        Observable<ProductDetail> getProductDetail(@FieldMap Map<String, String> params);

        /** 分类的在线客服(乐语)地址 (category_id); obj is the address. */
        @FormUrlEncoded
        @POST("/product/leyu")
        Observable<LeYuResponse> getLeYuId(@FieldMap Map<String, String> params);

        /** 产品课程表 (product_id, version_id) */
        @FormUrlEncoded
        @POST("/product/course_table")
        Observable<SearchCourseTable> getCourseTable(@FieldMap Map<String, String> params);

        /** 产品直播课 (product_id, version_id) */
        @FormUrlEncoded
        @POST("/product/lives")
        Observable<ProductLive> getProductLive(@FieldMap Map<String, String> params);

        /** 产品讲师 (product_id, version_id) */
        @FormUrlEncoded
        @POST("/product/teachers")
        Observable<ProductTeacher> getProductTeachers(@FieldMap Map<String, String> params);

        /** 子分类 (category_id) */
        @FormUrlEncoded
        @POST("/product/categories")
        Observable<ProductCategoryList> getCategories(@FieldMap Map<String, String> params);

        /** 分类下的产品 (category_id, keyword, sort, page_num; pages of 10) */
        @FormUrlEncoded
        @POST("/product/category_products")
        Observable<CategoryProductList> getCategoryProducts(@FieldMap Map<String, String> params);

        /** 搜索产品 (keyword, page_num; pages of 10) */
        @FormUrlEncoded
        @POST("/product/search")
        Observable<SearchProduct> searchProducts(@FieldMap Map<String, String> params);
    }

    public static class LeYuResponse extends BaseResponse {
        private String obj;

        public String getObj() {
            return obj;
        }
    }
}
