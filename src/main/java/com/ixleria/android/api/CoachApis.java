/*
 * Declares make-up lesson, reservation, tutor, weekly task and course-list calls as one Retrofit
 * interface and serves a single proxy of it through coachService(). Callers pass form fields as a
 * string map. The path-based calls also take ids such as productId, orderNo, seasonId, productLine
 * or week, which Retrofit writes into the URL by placeholder name. Every method but getLiveParam
 * returns an RxJava Observable; getLiveParam returns a Retrofit Call, which the caller runs with
 * execute() or enqueue(). The static proxy field is the only shared state: it is filled on the
 * first coachService() call and reused afterwards.
 */
package com.ixleria.android.api;

import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.chuguobj.model.CGBJIndexResponse;
import com.ixleria.android.chuguobj.model.CGBJServiceResponse;
import com.ixleria.android.chuguobj.model.CGBJWeekTaskResponse;
import com.ixleria.android.chuguobj.model.ChuGuoBJPagerResponse;
import com.ixleria.android.course.live.model.KLiveCourseResponse;
import com.ixleria.android.course.live.model.LiveParam;
import com.ixleria.android.course.model.CourseListResponse;
import com.ixleria.android.course_xuanxiu.model.XuanXiuCourseListResponse;
import com.ixleria.android.fudaofuwu.changereserveinfo.model.ChangeUserInfoResponse;
import com.ixleria.android.fudaofuwu.changereserveinfo.model.GetUserInfoResponse;
import com.ixleria.android.fudaofuwu.model.AppointmentTutorListResponse;
import com.ixleria.android.fudaofuwu.model.CanceledDetailResponse;
import com.ixleria.android.fudaofuwu.model.ClassListResponse;
import com.ixleria.android.fudaofuwu.model.CoachFailResponse;
import com.ixleria.android.fudaofuwu.model.CoachReportResponse;
import com.ixleria.android.fudaofuwu.model.CourseNameListResponse;
import com.ixleria.android.fudaofuwu.model.CourseTimeListResponse;
import com.ixleria.android.fudaofuwu.model.RemedialRecordResponse;
import com.ixleria.android.fudaofuwu.model.ReserveInfo;
import com.ixleria.android.fudaofuwu.model.TeacherDetailResponse;
import com.ixleria.android.fudaofuwu.model.TutorRecordsListResponse;
import com.ixleria.android.fudaofuwu.reservetime.model.ReserveTimeListResponse;
import com.ixleria.android.model.KaoYanCourseResponse;
import com.ixleria.android.model.TopHideModel;

import io.reactivex.Observable;

import java.util.Map;

import net.ixleria.lib.net.NetworkManager;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Coaching, study-abroad and course-list endpoints. Unlike the other Api classes, the proxy is
 * kept in a plain static field rather than a holder class, and it is built from
 * IxleriaApp.getInstance() instead of BaseApplication.
 */
public class CoachApis {

    /**
     * Stays null until the first coachService() call, then holds the proxy that every caller
     * shares. Nothing here resets it, so the proxy stays bound to the Retrofit instance obtained
     * on that first call.
     */
    private static CoachService service;

    /**
     * Returns the cached proxy and creates it on demand. The Retrofit comes from the
     * NetworkManager looked up with IxleriaApp.getInstance(), and that lookup happens only when
     * the field is still null.
     */
    public static CoachService coachService() {
        // A null field means no proxy has been made yet. Once one has, later calls skip straight
        // to the return.
        if (service == null) {
            // Retrofit.create builds a dynamic proxy for CoachService. Each annotated method is
            // parsed into a request template the first time it is invoked, so an invalid
            // annotation fails at that call rather than here, unless eager validation is enabled
            // on this Retrofit.
            service = NetworkManager.getInstance(IxleriaApp.getInstance()).getRetrofit().create(CoachService.class);
        }
        // After the first call this is always the same object, so callers may keep it or fetch it
        // again each time.
        return service;
    }

    public interface CoachService {

        /**
         * 保存补课
         */
        @FormUrlEncoded
        @POST("/ixleria/coach/student/save/makeup/lesson")
        Observable<BaseResponseMode> saveMakeupLesson(@FieldMap Map<String, String> params);

        /**
         * 回访记录
         */
        @FormUrlEncoded
        @POST("/ixleria/coach/student/report/record")
        Observable<CoachReportResponse> getReportRecords(@FieldMap Map<String, String> params);

        /**
         * 失败原因
         */
        @FormUrlEncoded
        @POST("/ixleria/coach/student/failure/reason")
        Observable<CoachFailResponse> getFailureReasons(@FieldMap Map<String, String> params);

        /**
         * 班级列表
         */
        @FormUrlEncoded
        @POST("/ixleria/coach/student/class/list")
        Observable<ClassListResponse> getClassList(@FieldMap Map<String, String> params);

        /**
         * 查看具体补课时间
         */
        @FormUrlEncoded
        @POST("/ixleria/coach/student/course/class/times")
        Observable<CourseTimeListResponse> getClassTimes(@FieldMap Map<String, String> params);

        /**
         * 查看补课课程
         */
        @FormUrlEncoded
        @POST("/ixleria/coach/student/course/list")
        Observable<CourseNameListResponse> getCoachCourseList(@FieldMap Map<String, String> params);

        /**
         * 取消补课
         */
        @FormUrlEncoded
        @POST("/ixleria/coach/student/cancel/makeup/lesson")
        Observable<BaseResponseMode> cancelMakeupLesson(@FieldMap Map<String, String> params);

        /*
          获取补课列表
         */
        @FormUrlEncoded
        @POST("/ixleria/coach/student/makeup/lesson/list")
        Observable<RemedialRecordResponse> getMakeupLessons(@FieldMap Map<String, String> params);

        /**
         * 取消预约
         */

        @FormUrlEncoded
        @POST("/ixleria/coach/student/cancel/{lessonRecordId}/reserve")
        Observable<BaseResponseMode> cancelReserve(@Path("lessonRecordId") long lessonRecordId, @FieldMap Map<String, String> params);

        /**
         * 检查能否取消预约
         */
        @FormUrlEncoded
        @POST("/ixleria/coach/student/check/cancel/{lessonRecordId}/reserve")
        Observable<BaseResponseMode> checkCancelReserve(@Path("lessonRecordId") long lessonRecordId, @FieldMap Map<String, String> params);

        /**
         * 取消预约详情
         */
        @FormUrlEncoded
        @POST("/ixleria/coach/student/cancel/detail")
        Observable<CanceledDetailResponse> getCancelDetail(@FieldMap Map<String, String> params);

        /**
         * 保存预约
         */
        @FormUrlEncoded
        @POST("/ixleria/coach/student/save/reserve")
        Observable<BaseResponseMode> saveReserve(@FieldMap Map<String, String> params);

        /**
         * 修改学生信息
         */
        @FormUrlEncoded
        @POST("/ixleria/coach/update/user/info")
        Observable<ChangeUserInfoResponse> updateUserInfo(@FieldMap Map<String, String> params);

        /**
         * 学生信息
         */
        @FormUrlEncoded
        @POST("/ixleria/coach/user/info")
        Observable<GetUserInfoResponse> getCoachUserInfo(@FieldMap Map<String, String> params);

        /**
         * 获取预约当前上课信息
         */
        @FormUrlEncoded
        @POST("/ixleria/coach/student/reserve/info")
        Observable<ReserveInfo> getReserveInfo(@FieldMap Map<String, String> params);

        /**
         * 出国首页
         */
        @FormUrlEncoded
        @POST("/ixleria/chuguo/{orderNo}/{productId}/index")
        Observable<CGBJIndexResponse> getChuGuoIndex(@Path("productId") long productId, @Path("orderNo") String orderNo, @FieldMap Map<String, String> params);

        /**
         * 教师列表
         */
        @FormUrlEncoded
        @POST("/ixleria/coach/student/service/list")
        Observable<AppointmentTutorListResponse> getServiceList(@FieldMap Map<String, String> params);

        /**
         * 去预约获取时间列表
         */
        @FormUrlEncoded
        @POST("/ixleria/coach/student/toReserve")
        Observable<ReserveTimeListResponse> getReservableTimes(@FieldMap Map<String, String> params);

        /**
         * 预约记录
         */
        @FormUrlEncoded
        @POST("/ixleria/coach/student/reserve/list")
        Observable<TutorRecordsListResponse> getReserveList(@FieldMap Map<String, String> params);

        /**
         * 老师详情
         */
        @FormUrlEncoded
        @POST("/ixleria/teacher/{teacherId}/detail")
        Observable<TeacherDetailResponse> getTeacherDetail(@Path("teacherId") long teacherId, @FieldMap Map<String, String> params);

        /**
         * 重新添加辅导
         */
        @FormUrlEncoded
        @POST("/ixleria/dropout/resume")
        Observable<BaseResponseMode> resumeDropout(@FieldMap Map<String, String> params);

        /**
         * 科目选择
         */
        @FormUrlEncoded
        @POST("/ixleria/schedule/subjectChoose")
        Observable<BaseResponseMode> chooseSubject(@FieldMap Map<String, String> params);

        /**
         * 备考周
         */
        @FormUrlEncoded
        @POST("/ixleria/chuguo/week/{productId}/{orderNo}")
        Observable<ChuGuoBJPagerResponse> getChuGuoWeek(@Path("productId") long productId, @Path("orderNo") String orderNo, @FieldMap Map<String, String> params);

        /**
         * 服务周页面服务
         */
        @FormUrlEncoded
        @POST("/ixleria/chuguo/{productId}/{orderNo}/services/v1")
        Observable<CGBJServiceResponse> getChuGuoServices(@Path("productId") long productId, @Path("orderNo") String orderNo, @FieldMap Map<String, String> params);

        /**
         * 某一周预习复习任务
         */
        @FormUrlEncoded
        @POST("/ixleria/chuguo/course/{productId}/{orderNo}/{week}")
        Observable<CGBJWeekTaskResponse> getChuGuoWeekTask(@Path("productId") long productId, @Path("orderNo") String orderNo, @Path("week") int week, @FieldMap Map<String, String> params);

        /**
         * 置顶课程
         */
        @FormUrlEncoded
        @POST("/ixleria/courseList/top/{productId}/{orderNo}")
        Observable<TopHideModel> getTopCourses(@Path("productId") long productId, @Path("orderNo") String orderNo, @FieldMap Map<String, String> params);

        /**
         * 隐藏课程
         */
        @FormUrlEncoded
        @POST("/ixleria/courseList/hide/{productId}/{orderNo}")
        Observable<TopHideModel> getHideCourses(@Path("productId") long productId, @Path("orderNo") String orderNo, @FieldMap Map<String, String> params);

        /**
         * 新选修接口
         */
        @FormUrlEncoded
        @POST("/ixleria/kaoyan/option/course/{seasonId}/{productLine}")
        Observable<XuanXiuCourseListResponse> getOptionCourses(@Path("seasonId") int seasonId, @Path("productLine") int productLine, @FieldMap Map<String, String> params);

        /**
         * 新选修课
         */
        @FormUrlEncoded
        @POST("/ixleria/option/course/{productId}/{orderNo}")
        Observable<XuanXiuCourseListResponse> getOptionCourseList(@Path("productId") long productId, @Path("orderNo") String orderNo, @FieldMap Map<String, String> params);

        /**
         * 获取直播参数
         */
        @FormUrlEncoded
        @POST("/product/queryLiveParams")
        Call<LiveParam> getLiveParam(@FieldMap Map<String, String> params);

        /**
         * Same shape as getKaoYanCourses but on the qiuji v3 path. Here seasonId and productLine
         * are ints, whereas the catalog hide/top calls take them as long. For example, seasonId 12
         * and productLine 3 give /ixleria/kaoyan/qiuji/v3/12/3.
         */
        @FormUrlEncoded
        @POST("/ixleria/kaoyan/qiuji/v3/{seasonId}/{productLine}")
        Observable<KaoYanCourseResponse> getQiujiCourses(@Path("seasonId") int seasonId, @Path("productLine") int productLine, @FieldMap Map<String, String> params);

        /**
         * 隐藏课程
         **/
        @FormUrlEncoded
        @POST("/ixleria/courseList/catalog/hide/{seasonId}/{productLine}")
        Observable<TopHideModel> getHideCourseList(@Path("seasonId") long seasonId, @Path("productLine") long productLine, @FieldMap Map<String, String> params);

        /**
         * 置顶课程
         **/
        @FormUrlEncoded
        @POST("/ixleria/courseList/catalog/top/{seasonId}/{productLine}")
        Observable<TopHideModel> getTopCourseList(@Path("seasonId") long seasonId, @Path("productLine") long productLine, @FieldMap Map<String, String> params);


        /**
         * 老班直播课程
         */
        @FormUrlEncoded
        @POST("/ixleria/oldClass/live/{accountId}")
        Observable<KLiveCourseResponse> getOldClassLive(@Path("accountId") long accountId, @FieldMap Map<String, String> params);

        /**
         * 老班直播及服务
         */
        @FormUrlEncoded
        @POST("/ixleria/oldClass/liveWithService/{accountId}")
        Observable<KLiveCourseResponse> getOldClassLiveWithService(@Path("accountId") long accountId, @FieldMap Map<String, String> params);

        /**
         * 获取课程列表 v5
         */
        @FormUrlEncoded
        @POST("/koolearn/courseList/v5")
        Observable<CourseListResponse> getCourseList(@FieldMap Map<String, String> params);

        /**
         * 考研接口
         */
        @FormUrlEncoded
        @POST("/ixleria/kaoyan/v5/{seasonId}/{productLine}")
        Observable<KaoYanCourseResponse> getKaoYanCourses(@Path("seasonId") int seasonId, @Path("productLine") int productLine, @FieldMap Map<String, String> params);

    }


}
