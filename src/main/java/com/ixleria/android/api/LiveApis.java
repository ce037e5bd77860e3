/*
 * Declares the live-class listing endpoints for the different product kinds, every one parsed into
 * LiveCourseResponse, and serves one shared Retrofit proxy through liveService(). Each call is a
 * form POST whose body is the caller's string map. Most URLs are keyed by productId and orderNo or
 * by seasonId and productLine; getLiveQjCourse instead combines productId with productLine.
 */
package com.ixleria.android.api;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.course.live.model.LiveCourseResponse;

import io.reactivex.Observable;

import java.util.Map;

import net.ixleria.lib.net.NetworkManager;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

public class LiveApis {


    /**
     * The first call initialises LiveServiceHolder and so builds the proxy; every later call
     * returns that same instance.
     */
    public static LiveService liveService(){
        return LiveServiceHolder.instance;
    }

    private static class LiveServiceHolder {
        /**
         * Built from the shared NetworkManager Retrofit; the Observable return types depend on the call
         * adapter registered there.
         */
        private static final LiveService instance = NetworkManager.getInstance(BaseApplication.getBaseApplication())
                .getRetrofit()
                .create(LiveService.class);
    }

    public interface LiveService {

        @FormUrlEncoded
        @POST("/ixleria/live/v3/{productId}/{orderNo}")
        Observable<LiveCourseResponse> getLiveCourse(@Path(value = "productId") long productId, @Path(value = "orderNo") String orderNo, @FieldMap Map<String, String> params);

        /**
         * 高端班
         */
        @FormUrlEncoded
        @POST("/ixleria/directTrain/live/{productId}/{orderNo}")
        Observable<LiveCourseResponse> getDirectTrainLiveCourse(@Path("productId") long productId, @Path("orderNo") String orderNo, @FieldMap Map<String, String> params);

        /**
         * 考研
         */
        @FormUrlEncoded
        @POST("/ixleria/catalog/service/live/v1/{seasonId}/{productLine}")
        Observable<LiveCourseResponse> getLiveCatalog(@Path("seasonId") int seasonId, @Path("productLine") int productLine, @FieldMap Map<String, String> params);

        /**
         * 新选修接口
         */
        @FormUrlEncoded
        @POST("/ixleria/catalog/option/live/v1/{seasonId}/{productLine}")
        Observable<LiveCourseResponse> getOptionLiveCatalog(@Path("seasonId") int seasonId, @Path("productLine") int productLine, @FieldMap Map<String, String> params);

        /**
         * 大学目录接口
         */
        @FormUrlEncoded
        @POST("/ixleria/tongyong/live/v6/{productId}/{orderNo}")
        Observable<LiveCourseResponse> getTongyongLiveCourse(@Path("productId") long productId, @Path("orderNo") String orderNo, @FieldMap Map<String, String> params);

        /**
         * 辅导课程跟前置班商品对等
         */
        @FormUrlEncoded
        @POST("/ixleria/service/live/v1/{productId}/{orderNo}")
        Observable<LiveCourseResponse> getServiceLiveCourse(@Path("productId") long productId, @Path("orderNo") String orderNo, @FieldMap Map<String, String> params);

        /**
         * 老学员前置直播
         */
        @FormUrlEncoded
        @POST("/ixleria/catalog/service/liveqj/member/v1/{seasonId}/{productLine}")
        Observable<LiveCourseResponse> getMemberLiveCatalog(@Path("seasonId") int seasonId, @Path("productLine") int productLine, @FieldMap Map<String, String> params);

        /**
         * 前置班直播
         */
        @FormUrlEncoded
        @POST("/ixleria/catalog/service/liveqj/v1/{productId}/{productLine}")
        Observable<LiveCourseResponse> getLiveQjCourse(@Path("productId") long productId, @Path("productLine") int productLine, @FieldMap Map<String, String> params);

        /**
         * 新选修直播
         */
        @FormUrlEncoded
        @POST("/ixleria/option/live/v1/{productId}/{orderNo}")
        Observable<LiveCourseResponse> getOptionLiveCourse(@Path("productId") long productId, @Path("orderNo") String orderNo, @FieldMap Map<String, String> params);
    }
}
