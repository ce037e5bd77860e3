/*
 * Sends course-screen network requests and turns each response into saved local state or an event
 * for the view. Each public method builds a map holding the session id from AppPrefs, passes it
 * through NetworkManager's getRequestMap, gets an Observable from an API service, and hands it to
 * requestByRxJava with an anonymous callback. In that callback, requestSuccess casts the result
 * and passes it to a local handle method. Results go to AppPrefs (trailer URL, share counts), to
 * the local study-record stores, or to the view as EventMessage codes 10016, 10024 and 10028. The
 * pre and complete hooks do nothing, and the error hooks only print a stack trace or do nothing.
 */
package com.ixleria.android.course;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseResponseCallback;
import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.api.ApiProvider;
import com.ixleria.android.api.CourseApis;
import com.ixleria.android.course.model.LearningRecordResponse;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.ShareTimes;
import com.ixleria.android.model.StudyRecord;
import com.ixleria.android.model.StudyRecordDataSource;
import com.ixleria.android.model.StudyRecordDataSource_Live;
import com.ixleria.android.model.StudyRecord_Live;
import com.ixleria.android.model.SurveyModel;
import com.ixleria.android.model.VideoTrailer;
import com.ixleria.android.utils.AppPrefs;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class CoursePresenter3 extends CourseContract {

    @Override
    public void requestNodeAccess(long courseId, String nodeId) {
        // A zero course id skips the survey request entirely, so no callback runs and no event is
        // sent.
        if (courseId==0){
            return;
        }
        Map<String,String> map = new HashMap<>();
        map.put("sid", AppPrefs.getSid());

        Observable<SurveyModel> maine = ApiProvider.getService().getSurvey(courseId,nodeId,NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(map));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(maine,new BaseResponseCallback(){
            @Override
            public void requestSuccess(Object object) {
                SurveyModel surveyModel = (SurveyModel)object;
                handleSurvey(surveyModel);
            }

            @Override
            public void onRequestError(IxleriaException e) {

            }

            @Override
            public void onRequestPre() {

            }

            @Override
            public void onRequestComplete() {

            }

            public void handleSurvey(SurveyModel surveyModel){
                // A null response or a missing obj is ignored. Only status 0 leads to an event;
                // any other status does nothing.
                if(surveyModel==null || surveyModel.getObj()==null)
                {
                    // error
                }else if (surveyModel.getObj().getStatus() == 0) {
                    // 可以调查
                    if (getView() != null) {
                        // The event is sent only while getView() is non-null, so a response that
                        // arrives with no view is dropped. Message 10016 carries the whole
                        // SurveyModel, not just its obj.
                        EventMessage message = EventMessage.obtain(getView());
                        message.what = 10016;
                        message.obj = surveyModel;
                        message.send();
                    }
                }
            }
        });
    }

    @Override
    public void requestNodeProgress(long courseId, String nodeId, int progress) {
        Map<String,String> map = new HashMap<>();
        map.put("sid", AppPrefs.getSid());

        // The progress value goes to the closeSurvey endpoint. On success the response reaches
        // handleResponse, whose body is empty, so nothing is stored and nothing is sent to the
        // view.
        Observable<BaseResponseMode> maine = ApiProvider.getService().closeSurvey(courseId,nodeId,progress,NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(map));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(maine,new BaseResponseCallback(){
            @Override
            public void requestSuccess(Object object) {
                BaseResponseMode responseMode = (BaseResponseMode)object;
                handleResponse(responseMode);
            }

            @Override
            public void onRequestError(IxleriaException e) {

            }

            @Override
            public void onRequestPre() {

            }

            @Override
            public void onRequestComplete() {

            }

            public void handleResponse(BaseResponseMode responseMode){
            }
        });
    }

    @Override
    public void requestCourseNodes(long courseId,long classId) {
        Map<String,String> map = new HashMap<>();
        map.put("sid", AppPrefs.getSid());

        // Only courseId goes into the request; classId is used only as the key under which the
        // trailer URL is stored.
        Observable<VideoTrailer> maine = ApiProvider.getService().getVideoTrailer(courseId,NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(map));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(maine,new BaseResponseCallback(){
            @Override
            public void requestSuccess(Object object) {
                VideoTrailer videoTrailer = (VideoTrailer)object;
                handleTrailer(videoTrailer);
            }

            @Override
            public void onRequestError(IxleriaException e) {

            }

            @Override
            public void onRequestPre() {

            }

            @Override
            public void onRequestComplete() {

            }

            public void handleTrailer(VideoTrailer videoTrailer){
                // Every outcome writes the preference. A missing response or a non-zero status
                // stores an empty string, which replaces any earlier URL for this classId. Status
                // 0 stores getAdUrl(); status 1 stores "".
                if(videoTrailer==null ||videoTrailer.getObj()==null )
                {
                    AppPrefs.setVideoTrailerUrl(classId, "");
                }else if (videoTrailer.getObj().getStatus() == 0) {
                    AppPrefs.setVideoTrailerUrl(classId, videoTrailer.getObj().getAdUrl());

                }else {
                    AppPrefs.setVideoTrailerUrl(classId, "");

                }
            }
        });
    }

    @Override
    public void requestPlayUpdate(boolean studyRecord,boolean needCourseProcess,long userProductId,long productId,String orderNo,long courseId) {
        Map<String,String> map = new HashMap<>();
        map.put("sid", AppPrefs.getSid());
        Observable<LearningRecordResponse> learningRecordRequest;
        // studyRecord chooses the endpoint. When true, only courseId is sent to
        // getScheduleProcess. When false, orderNo and productId are sent to
        // getCourseScheduleProcess and courseId is not sent.
        if(studyRecord) {
            map.put("courseId", ""+courseId);
            learningRecordRequest = CourseApis.courseService().getScheduleProcess(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(map));
        }else {
            // The needCourseProcess key is added only when the flag is false; when it is true the
            // key is left out rather than sent as "true".
            if(!needCourseProcess){
                map.put("needCourseProcess","false");
            }
            map.put("orderNo",orderNo);
            map.put("productId",""+productId);

            learningRecordRequest = CourseApis.courseService().getCourseScheduleProcess(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(map));
        }
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(learningRecordRequest,new BaseResponseCallback(){
            @Override
            public void requestSuccess(Object object) {
                LearningRecordResponse learningRecordResponse = (LearningRecordResponse)object;
                handleLearningRecords(learningRecordResponse);

            }

            @Override
            public void onRequestError(IxleriaException e) {
                // Errors are only printed, so message 10024 is not sent after a failed request.
                e.printStackTrace();
            }

            @Override
            public void onRequestPre() {

            }

            @Override
            public void onRequestComplete() {

            }
            
            public void handleLearningRecords(LearningRecordResponse learningRecordResponse) {
                if (learningRecordResponse == null || learningRecordResponse.getObj() == null) {
                    // error
                }else {

                    // userId is read once and used as the storage key for both stores;
                    // userProductId comes from the enclosing method's argument.
                    String userId = AppPrefs.getUserId();
                    if (learningRecordResponse.getObj().getStudyRecordList() != null && learningRecordResponse.getObj().getStudyRecordList().size() > 0) {
                        // Groups with a null record list are skipped. Each record in the other
                        // groups is stamped with the user and userProductId before insert, so
                        // stored rows carry the same owner as the keys passed to insert.
                        for (LearningRecordResponse.ObjBean.StudyRecordListBean recordList : learningRecordResponse.getObj().getStudyRecordList()) {
                            if (recordList.getList() != null) {
                                for (StudyRecord record : recordList.getList()) {
                                    record.setUserId(AppPrefs.getUserId());
                                    record.setUserProductId(userProductId);
                                }
                                // Records are inserted once per course group, keyed by user,
                                // userProductId and that group's courseId.
                                new StudyRecordDataSource().insert(userId, userProductId, recordList.getCourseId(), recordList.getList());
                            }

                        }
                    }
                    if (learningRecordResponse.getObj().getLiveRecordList() != null && learningRecordResponse.getObj().getLiveRecordList().size() > 0) {
                        for (LearningRecordResponse.ObjBean.StudyLiveRecordListBean liveRecordListBean : learningRecordResponse.getObj().getLiveRecordList()) {
                            if (liveRecordListBean.getLiveRecordMap() != null) {
                                liveRecordListBean.getProductId();
                                liveRecordListBean.getOrderNo();
                                ArrayList<StudyRecord_Live> records = new ArrayList<StudyRecord_Live>();
                                // Each map entry becomes one live record. The key is parsed with
                                // Integer.valueOf and the value is kept as a string; for example,
                                // entry "3" -> "x" gives StudyRecord_Live(userId, userProductId,
                                // 3, "x"). A non-numeric key throws NumberFormatException, which
                                // ends the handler before message 10024 is sent.
                                Iterator<Map.Entry<String, String>> iterator = liveRecordListBean.getLiveRecordMap().entrySet().iterator();
                                while (iterator.hasNext()) {
                                    Map.Entry<String, String> entry = iterator.next();
                                    records.add(new StudyRecord_Live(userId, userProductId, Integer.valueOf(entry.getKey()), entry.getValue()));
                                }

                                // An empty map produces an empty list, and nothing is inserted.
                                if(records!=null && records.size()>0) {
                                    new StudyRecordDataSource_Live().insert(userId, userProductId, records);
                                }
                            }
                        }
                    }

                    // This runs after both stores are written, whenever obj is non-null, even if
                    // both lists were null or empty. The message carries no payload, so the view
                    // must read the stores itself.
                    EventMessage message = EventMessage.obtain(getView());
                    message.what = 10024;
                    message.send();
                }
            }
        });
    }

    @Override
    public void requestStudyRecord(String orderNo, long productId) {
        Map<String,String> map = new HashMap<>();
        map.put("sid", AppPrefs.getSid());
        // Concatenating with "" turns a null orderNo into the text "null" in the request map.
        map.put("orderNo",orderNo+"");
        map.put("productId",productId+"");
        Observable<ShareTimes> shareTimesRequest = ApiProvider.getService().getShareTimes(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(map));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(shareTimesRequest,new BaseResponseCallback(){
            @Override
            public void requestSuccess(Object object) {
                ShareTimes shareTimes = (ShareTimes) object;

                handleShareTimes(shareTimes);
            }

            @Override
            public void onRequestError(IxleriaException e) {

            }

            @Override
            public void onRequestPre() {

            }

            @Override
            public void onRequestComplete() {

            }

            public void handleShareTimes(ShareTimes shareTimes) {
                if (shareTimes == null || shareTimes.getObj() == null) {
                    // error
                }else {
                    // Share count, total and status are cached under the (orderNo, productId) pair
                    // before message 10028 is sent, so a view can read them from AppPrefs as well
                    // as from message.obj.
                    AppPrefs.setShareTimes(orderNo, productId, shareTimes.getObj().getShareCount(), shareTimes.getObj().getTotalCount());
                    AppPrefs.setShareStatus(orderNo, productId, shareTimes.getObj().getStatus());
                    EventMessage message = EventMessage.obtain(getView());
                    message.what = 10028;
                    message.obj = shareTimes.getObj();
                    message.send();

                }
            }
        });
    }
}
