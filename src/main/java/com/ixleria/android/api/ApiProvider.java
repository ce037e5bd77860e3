/*
 * Gives the app one shared Retrofit proxy for its backend: getService builds it on first use from
 * the Retrofit instance that NetworkManager holds for the application, and later calls return the
 * same object. Every endpoint is a form-encoded POST whose body is built from the caller's Map,
 * with each entry becoming one field; three endpoints also fill path segments from their
 * arguments. All but getServerTime return an RxJava Observable, so nothing is sent until it is
 * subscribed to. getServerTime returns a Retrofit Call, which is sent only on execute() or
 * enqueue().
 */
package com.ixleria.android.api;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.model.BinsResponse;
import com.ixleria.android.model.GetShareInfo;
import com.ixleria.android.model.InitParam;
import com.ixleria.android.model.IsEvaluationApp;
import com.ixleria.android.model.IsWatchShareCourse;
import com.ixleria.android.model.LianTong;
import com.ixleria.android.model.ResponseTimeStamp;
import com.ixleria.android.model.ShareCourseList;
import com.ixleria.android.model.ShareTimes;
import com.ixleria.android.model.SurveyModel;
import com.ixleria.android.model.UnReadFeedBackResponse;
import com.ixleria.android.model.UnReadMsg;
import com.ixleria.android.model.VideoTrailer;
import com.ixleria.android.netease.DoMain;
import com.ixleria.android.player.model.SiteList;
import com.ixleria.android.ucenter.model.WxPayParams;

import io.reactivex.Observable;

import java.util.Map;

import net.ixleria.lib.net.NetworkManager;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

public class ApiProvider {

    /**
     * Cached proxy shared by all callers. It stays null until the first getService call and
     * nothing here resets it afterwards, so if NetworkManager later hands out a different
     * Retrofit, this proxy keeps using the one it was made from.
     */
    private static ApiService service;

    /**
     * @return Retrofit Service, created lazily.
     */
    public  static ApiService getService() {
        // Only the first call, while the field is null, reaches NetworkManager and the application
        // object; every later call goes straight to the return.
        if (service == null) {
            service =  NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRetrofit().create(ApiService.class);

        }
        return service;
    }

    public interface ApiService {
        /*网页的会话: 用户的 sid 是否有效 (签约页、专题页)*/
        @FormUrlEncoded
        @POST("/ci/web/session")
        io.reactivex.Observable<com.ixleria.android.SessionResponse> fetchSession(@FieldMap Map<String, String> formMap);

        /**
         * Posts to the same /ci/web/session path as fetchSession above. Only the declared type
         * differs, so this reply is read as a BaseResponse rather than a SessionResponse.
         */
        @FormUrlEncoded
        @POST("/ci/web/session")
        io.reactivex.Observable<com.ixleria.android.BaseResponse> requestPageData(@FieldMap Map<String, String> formMap);

        /*反馈发送日志*/
       @FormUrlEncoded
        @POST("/ci/feedback/collect")
        io.reactivex.Observable<BaseResponseMode> submitFeedback(@FieldMap Map<String, String> formMap);

        /*域名检测*/
        @FormUrlEncoded
        @POST("/ci/network/check/domains")
        io.reactivex.Observable<DoMain> getDomains(@FieldMap Map<String,String> formMap);

        /*视频流量接口*/
        @FormUrlEncoded
        @POST("/ixleria/freeflow/video/domain")
        io.reactivex.Observable<LianTong> getFreeflowDomain(@FieldMap Map<String, String> formMap);

        /*初始化*/

        @FormUrlEncoded
        @POST("/ci/init")
        io.reactivex.Observable<InitParam> init(@FieldMap Map<String, String> formMap);

        /*数据提交*/
        @FormUrlEncoded
        @POST("/ixleria/saveProcesses")
        io.reactivex.Observable<BaseResponseMode> saveProcesses(@FieldMap Map<String, String> formMap);

        /*获取微信签名*/
        @FormUrlEncoded
        @POST("/ixleria/verify/weixin_pay")
        io.reactivex.Observable<WxPayParams> verifyWeixinPay(@FieldMap Map<String, String> formMap);

        /*获取系统时间*/
        @FormUrlEncoded
        @POST("/common/get/time")
        Call<ResponseTimeStamp> getServerTime(@FieldMap Map<String, String> formMap);

        /*上传缓存*/
        @FormUrlEncoded
        @POST("/ixleria/uploadCache")
        io.reactivex.Observable<BaseResponseMode> uploadCache(@FieldMap Map<String, String> formMap);

        /*上传直播进度*/

        @FormUrlEncoded
        @POST("/ixleria/live/userlivepro")
        io.reactivex.Observable<BaseResponseMode> uploadLivePro(@FieldMap Map<String, String> formMap);

        /*上传播放日志批量*/

        @FormUrlEncoded
        @POST("/ixleria/live/uservodpro_batch")
        io.reactivex.Observable<BaseResponseMode> uploadVodProBatch(@FieldMap Map<String, String> formMap);


        /*上传播放日志*/
        @FormUrlEncoded
        @POST("/product/syncLessonLogs")
        io.reactivex.Observable<BaseResponseMode> syncLessonLogs(@FieldMap Map<String, String> formMap);

        /*获取站点列表*/

        @FormUrlEncoded
        @POST("/class/video/get/host/v1")
        io.reactivex.Observable<SiteList> getSiteList(@FieldMap Map<String, String> formMap);

        /*获取几次*/
        @FormUrlEncoded
        @POST("/ixleria/friends/share/times")
        io.reactivex.Observable<ShareTimes> getShareTimes(@FieldMap Map<String, String> formMap);

        /*更新状态*/
        @FormUrlEncoded
        @POST("/ixleria/friends/update/video/status")
        io.reactivex.Observable<BaseResponseMode> updateVideoStatus(@FieldMap Map<String, String> formMap);

        /*更新状态*/
        @FormUrlEncoded
        @POST("/ixleria/friends/share/update/status")
        io.reactivex.Observable<ShareTimes> updateShareStatus(@FieldMap Map<String, String> formMap);

        /*保存分享*/

        @FormUrlEncoded
        @POST("/ixleria/friends/save/share/info")
        io.reactivex.Observable<GetShareInfo> saveShareInfo(@FieldMap Map<String, String> formMap);
        /*获取课程*/

        @FormUrlEncoded
        @POST("/ixleria/friends/gift/courseList")
        io.reactivex.Observable<ShareCourseList> getShareCourseList(@FieldMap Map<String, String> formMap);


        /**
         * This method and checkEvaluationPop below share the review path prefix. This one posts to
         * choose and gets the common BaseResponseMode back; the other posts to check/pop and gets
         * an IsEvaluationApp.
         */
        @FormUrlEncoded
        @POST("/ixleria/app/review/choose")
        io.reactivex.Observable<BaseResponseMode> chooseEvaluation(@FieldMap Map<String, String> formMap);

        @FormUrlEncoded
        @POST("/ixleria/app/review/check/pop")
        io.reactivex.Observable<IsEvaluationApp> checkEvaluationPop(@FieldMap Map<String, String> formMap);

        /*看完课 分享课程*/

        @FormUrlEncoded
        @POST("/ixleria/friends/share/isWatch")
        io.reactivex.Observable<IsWatchShareCourse> isWatchShareCourse(@FieldMap Map<String, String> formMap);
        /*获取未读消息*/
        @FormUrlEncoded
        @POST("/ci//unRead/message")
        io.reactivex.Observable<UnReadMsg> getUnReadMessage(@FieldMap Map<String, String> formMap);
        /*获取反馈列表数*/

        @FormUrlEncoded
        @POST("/ci/unRead/feedbackReply")
        io.reactivex.Observable<UnReadFeedBackResponse> getFeedbackReply(@FieldMap Map<String, String> formMap);

        /*获得秘钥*/

        @FormUrlEncoded
        @POST("/class/video/get/hls/plus/key/v1")
        io.reactivex.Observable<BinsResponse> getBins(@FieldMap Map<String, String> formMap);

        @FormUrlEncoded
        @POST("/ixleria/product/trailer/ad/{productId}")
        io.reactivex.Observable<VideoTrailer> getVideoTrailer(@Path("productId") long productId, @FieldMap Map<String, String> formMap);

        /**
         * 获取问卷接口
         */
        @FormUrlEncoded
        @POST("/ixleria/survey/{productId}/{orderNo}")
        io.reactivex.Observable<SurveyModel> getSurvey(@Path("productId") long productId, @Path("orderNo") String orderNo, @FieldMap Map<String,String> formMap);

        /**
         * 关闭问卷接口
         */
        @FormUrlEncoded
        @POST("/ixleria/close/survey/{productId}/{orderNo}/{surveyId}")
        io.reactivex.Observable<BaseResponseMode> closeSurvey(@Path("productId") long productId, @Path("orderNo") String orderNo, @Path("surveyId") int surveyId, @FieldMap Map<String,String> maps);
    }
}
