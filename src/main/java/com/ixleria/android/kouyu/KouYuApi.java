/*
 * Declares the form-encoded POST endpoints for phonetic courses, lesson details, lesson words,
 * sentences and max-score upload, and hands out one shared Retrofit implementation of them.
 * getService builds that implementation on its first call from NetworkManager's Retrofit instance
 * and returns the same object afterwards; each endpoint returns an RxJava Observable that the
 * caller subscribes to.
 */
package com.ixleria.android.kouyu;

import com.ixleria.android.ApiResponse;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.kouyu.model.KouYuCourseResponse;
import com.ixleria.android.kouyu.model.SenDetailResponse;
import com.ixleria.android.kouyu.spoken.model.LessonWordsData;
import com.ixleria.android.kouyu.spoken.model.TrainHomeData;
import com.ixleria.android.kouyu.spoken.model.WordsSteady;

import io.reactivex.Observable;

import java.util.Map;

import net.ixleria.lib.net.NetworkManager;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

public class KouYuApi {
    /**
     * Null until the first getService call, then reused for every later call.
     */
    private static KouYuService service;


    /**
     * Each interface path begins with a slash, so Retrofit resolves it against the host of the
     * configured base URL and drops any path that base URL carries.
     */
    public static KouYuService getService() {
        if (null == service) {
            NetworkManager retrofitApi = NetworkManager.getInstance(BaseApplication.getBaseApplication());
            service = retrofitApi.getRetrofit().create(KouYuService.class);
        }
        return service;
    }

    public interface KouYuService {
        @FormUrlEncoded
        @POST("/ixleria/phonetic/course/{productId}/{orderNo}")
        Observable<KouYuCourseResponse> fetchCourse(@Path("productId") long productId,
                                                               @Path("orderNo") String oderNo,
                                                               @FieldMap Map<String, String> params);

        /**
         * Unlike fetchCourse, the result comes wrapped in ApiResponse, with the lesson payload as
         * its type parameter.
         */
        @FormUrlEncoded
        @POST("/ixleria/phonetic/lesson/detail/{productId}/{orderNo}/{lessonId}")
        Observable<ApiResponse<TrainHomeData>> fetchLessonDetail(@Path("productId") long productId,
                                                                            @Path("orderNo") String oderNo,
                                                                            @Path("lessonId") int lessonId,
                                                                            @FieldMap Map<String, String> params);
        @FormUrlEncoded
        @POST("/ixleria/phonetic/lesson/words/{lessonId}")
        Observable<ApiResponse<LessonWordsData>> fetchLessonWords(
                                                                            @Path("lessonId") int lessonId,
                                                                            @FieldMap Map<String, String> params);
        @FormUrlEncoded
        @POST("/ixleria/phonetic/lesson/words/consolid/{lessonId}")
        Observable<ApiResponse<WordsSteady>> fetchConsolidatedWords(@Path("lessonId") int lessonId,
                                                               @FieldMap Map<String, String> params);
        /**
         * lessonId is a long here, but an int in the other lesson endpoints.
         */
        @FormUrlEncoded
        @POST("/ixleria/phonetic/lesson/sentences/{lessonId}")
        Observable<SenDetailResponse> fetchSentences(@Path("lessonId") long  lessonId,
                                            @FieldMap Map<String, String> params);
        /**
         * Has no path variables, so everything it sends travels in the form fields.
         */
        @FormUrlEncoded
        @POST("/ixleria/phonetic/lesson/upload/maxScore")
        Observable<BaseResponseMode> uploadMaxScore(@FieldMap Map<String, String> params);

    }
}
