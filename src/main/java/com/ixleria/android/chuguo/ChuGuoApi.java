/*
 * Lazily builds and caches a Retrofit client for the three course endpoints, using the Retrofit
 * instance from the shared NetworkManager. Each call posts a form-encoded body built from the
 * given map and returns an RxJava Observable, which does nothing until it is subscribed.
 */
package com.ixleria.android.chuguo;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.chuguo.model.ChuGuoCourseResponse;
import com.ixleria.android.chuguo.model.ChuGuoIsRecommendEntity;

import io.reactivex.Observable;

import java.util.Map;

import net.ixleria.lib.net.NetworkManager;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

public class ChuGuoApi {

    private static ChuGuoService service;

    public static ChuGuoService getService() {
        if (service == null) {
            service = NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRetrofit().create(ChuGuoService.class);
        }
        return service;
    }

    public interface ChuGuoService {

        /**
         * productId and orderNo fill the two path segments, and the map becomes the form fields.
         */
        @FormUrlEncoded
        @POST("/ixleria/chuguo/course/v5/{productId}/{orderNo}")
        Observable<ChuGuoCourseResponse> getCourse(@Path("productId") long productId, @Path("orderNo") String orderNo, @FieldMap Map<String, String> headMap);

        @FormUrlEncoded
        @POST("/ixleria/chuguo/recommend")
        Observable<ChuGuoIsRecommendEntity> getRecommend(@FieldMap Map<String, String> headMap);

        @FormUrlEncoded
        @POST("/ixleria/chuguo/updateRecommend")
        Observable<ChuGuoIsRecommendEntity> updateRecommend(@FieldMap Map<String, String> headMap);
    }
}
