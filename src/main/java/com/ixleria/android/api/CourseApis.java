/*
 * Groups course-catalog, schedule-progress, live-parameter and live-evaluation calls into one
 * Retrofit interface and exposes a single proxy of it through courseService(). Callers supply form
 * fields as a string map plus any ids the URL needs. Each call becomes a form-encoded POST whose
 * reply is parsed into the declared response model.
 */
package com.ixleria.android.api;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.course.generalcourse.model.GeneralCourseResponse;
import com.ixleria.android.course.live.model.LiveEvaluateResponse;
import com.ixleria.android.course.live.model.LiveParam;
import com.ixleria.android.course.model.IxleriaServiceList;
import com.ixleria.android.course.model.LearningRecordResponse;
import com.ixleria.android.model.SharkCityInfo;

import io.reactivex.Observable;

import java.util.Map;

import net.ixleria.lib.net.NetworkManager;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

public class CourseApis {


    /**
     * Reading the holder's field starts the holder's one-time initialisation on the first call;
     * later calls return the same proxy.
     */
    public static CourseService courseService() {
        return CourseServiceHolder.instance;
    }

    private static class CourseServiceHolder {
        /**
         * Built from the shared NetworkManager Retrofit, so the base URL and converters come from
         * there. Methods returning Observable only work if that Retrofit has a call adapter for that
         * type.
         */
        private static final CourseService instance = NetworkManager.getInstance(BaseApplication.getBaseApplication())
                .getRetrofit()
                .create(CourseService.class);
    }

    public interface CourseService {


        /**
         * The courseId long is written into the path as decimal text, e.g. 1024 gives
         * /ixleria/option/schedule/v1/1024.
         */
        @FormUrlEncoded
        @POST("/ixleria/option/schedule/v1/{courseId}")
        Observable<GeneralCourseResponse> getOptionSchedule(@Path("courseId")long courseId , @FieldMap Map<String, String> param);

        /** The provinces of a GaoKao season (the city picker of the shark GaoKao course). */
        @FormUrlEncoded
        @POST("/ixleria/gaokao/city/{seasonId}")
        Observable<SharkCityInfo> getGaoKaoCities(@Path("seasonId") int seasonId, @FieldMap Map<String, String> params);

        /**
         * 获取直播课地址直播参数
         */
        @FormUrlEncoded
        @POST("/product/queryLiveParams")
        Observable<LiveParam> getProductLiveParams(@FieldMap Map<String, String> params);

        /**
         * Returns the same LiveParam model as getProductLiveParams, but under the /ixleria prefix
         * rather than /product. CoachService.getLiveParam posts to the /product path and returns a
         * Retrofit Call instead of an Observable.
         */
        @FormUrlEncoded
        @POST("/ixleria/queryLiveParams")
        Observable<LiveParam> getLiveParams(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("/ixleria/catalog/live/process/{seasonId}/{productLine}")
        Observable<LearningRecordResponse> getLiveRecordProcess(@FieldMap Map<String, String> params, @Path("seasonId") long seasonId, @Path("productLine")long productLine);

        /**
         * The reply is read only as BaseResponseMode, so no record-specific payload is parsed from
         * it.
         */
        @FormUrlEncoded
        @POST("/ixleria/service/add/user/live/record")
        Observable<BaseResponseMode> addLiveRecord(@FieldMap Map<String, String> params);

        /**
         * productId 8 with orderNo "B-2" gives /ixleria/tongyong/course/v6/8/B-2. Because orderNo
         * is path-encoded, reserved characters in it cannot add path segments.
         */
        @FormUrlEncoded
        @POST("/ixleria/tongyong/course/v6/{productId}/{orderNo}")
        Observable<GeneralCourseResponse> getTongyongCourse(@Path("productId") long productId, @Path("orderNo") String orderNo, @FieldMap Map<String, String> params);

        /**
         * 专业课
         */
        @FormUrlEncoded
        @POST("/ixleria/kaoyan/2019/course/v1/{productId}/{orderNo}")
        Observable<GeneralCourseResponse> getGeneralCourse(@Path("productId") long productId, @Path("orderNo") String orderNo, @FieldMap Map<String, String> params);

        /**
         * 课程学习进度
         */
        @FormUrlEncoded
        @POST("/ixleria/course/schedule/process")
        Observable<LearningRecordResponse> getCourseScheduleProcess(@FieldMap Map<String, String> params);

        /** 直播评价*/
        @FormUrlEncoded
        @POST("/ixleria/live/teacher/evaluate/{productId}")
        Observable<LiveEvaluateResponse> getLiveEvaluate(@Path("productId") long productId, @FieldMap Map<String, String> params);

        /**
         * 点评提交
         */
        @FormUrlEncoded
        @POST("/ixleria/live/teacher/evaluate/submit")
        Observable<BaseResponseMode> submitLiveEvaluate(@FieldMap Map<String, String> params);

        /**
         * 显示进度条接口
         */
        @FormUrlEncoded
        @POST("/ixleria/option/schedule/process")
        Observable<LearningRecordResponse> getScheduleProcess(@FieldMap Map<String, String> params);

        /**
         * 高端班接口v1
         */
        @FormUrlEncoded
        @POST("/ixleria/directTrain/course/v1/{productId}/{orderNo}")
        Observable<GeneralCourseResponse> getDirectTrainCourse(@Path("productId") long productId, @Path("orderNo") String orderNo, @FieldMap Map<String, String> params);

        /**
         * 老班获取考研商品信息接口
         */
        @FormUrlEncoded
        @POST("/ixleria/oldClass/service/{accountId}")
        Observable<IxleriaServiceList> getOldClassService(@Path("accountId") long accountId, @FieldMap Map<String, String> params);

        /**
         * Form POST to /ixleria/option/{courseId}; the reply is read as a plain BaseResponseMode
         * with no course-specific payload type.
         */
        @FormUrlEncoded
        @POST("/ixleria/option/{courseId}")
        Observable<BaseResponseMode> getCourseOption(@Path("courseId") long courseId, @FieldMap Map<String, String> params);

    }
}
