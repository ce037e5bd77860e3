/*
 * Declares the Retrofit endpoints for the schedule, home, weekly live and recorded course, and
 * class service data. getApiService builds a proxy for ZTCApiService from the shared
 * NetworkManager Retrofit instance. Each method sends a form-encoded POST: its path segments come
 * from the arguments, and its form body comes from the params map. Each method returns an RxJava
 * Observable of the parsed response model.
 */
package com.ixleria.android.zhitongche.api;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.zhitongche.model.ZTCClassServeResponse;
import com.ixleria.android.zhitongche.model.ZTCHomeData;
import com.ixleria.android.zhitongche.model.ZTCHomeExpressData;
import com.ixleria.android.zhitongche.model.ZTCHomePagerDataResponse;
import com.ixleria.android.zhitongche.model.ZTCLiveCourseResponse;
import com.ixleria.android.zhitongche.model.ZTCLuBoCourseResponse;

import io.reactivex.Observable;

import java.util.Map;

import net.ixleria.lib.net.NetworkManager;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

public class ZTCApiProvider {

    public static ZTCApiService getApiService() {
        // A new proxy is created on every call, so callers that make many requests can hold on to
        // one instance.
        return NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRetrofit().create(ZTCApiService.class);
    }


    public interface ZTCApiService {

        /**
         * The month and week schedule and express home calls take productId as a String, while the
         * directTrain and services calls take it as a long; Retrofit URL-encodes each path value.
         */
        @FormUrlEncoded
        @POST("/ixleria/ztc/schedule/month/{productId}/{orderNo}/info")
        Observable<ZTCHomeData> getMonthSchedule(@Path("productId") String productId, @Path("orderNo") String orderNo, @FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("/ixleria/ztc/schedule/week/{productId}/{orderNo}/data")
        Observable<ZTCHomePagerDataResponse> getWeekSchedule(@Path("productId") String productId, @Path("orderNo") String orderNo, @FieldMap Map<String, String> params);


        @FormUrlEncoded
        @POST("/ixleria/kaoyan/index/{productId}/{orderNo}")
        Observable<ZTCHomeExpressData> getExpressHome(@Path("productId") String productId, @Path("orderNo") String orderNo, @FieldMap Map<String, String> params);

        /**
         * The weekly live and course endpoints share the same path shape, productId, orderNo and
         * subjectId, and differ only in the live or course segment and in their response type.
         */
        @FormUrlEncoded
        @POST("/ixleria/directTrain/week/live/{productId}/{orderNo}/{subjectId}")
      Observable<ZTCLiveCourseResponse> getWeekLive(@Path("productId") long productId, @Path("orderNo") String orderNo, @Path("subjectId") long subjectId, @FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("/ixleria/directTrain/week/course/{productId}/{orderNo}/{subjectId}")
        Observable<ZTCLuBoCourseResponse> getWeekCourse(@Path("productId") long productId, @Path("orderNo") String orderNo, @Path("subjectId") long subjectId, @FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("/ixleria/kaoyan/ztc/{productId}/{orderNo}/services/v3")
        Observable<ZTCClassServeResponse> getServices(@Path("productId") long productId, @Path("orderNo") String orderNo, @FieldMap Map<String, String> params);
    }
}
