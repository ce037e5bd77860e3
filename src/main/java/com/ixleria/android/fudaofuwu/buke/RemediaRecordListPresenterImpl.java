/*
 * Loads and changes make-up lesson data for the make-up screens and reports each result to the
 * attached view as an EventMessage with a numeric code. Every method puts the session id from
 * AppPrefs and its own fields into a String map. It passes the map through
 * NetworkManager.getRequestMap, gets an Observable from CoachApis.coachService(), and hands both
 * to requestByRxJava with an anonymous callback. Callbacks check getView() for null before
 * touching it, hide the loading indicator, then send a message or toast the error detail. The view
 * can tell results apart only by the what code, so these codes must match its handler.
 */
package com.ixleria.android.fudaofuwu.buke;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseResponseCallback;
import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.api.CoachApis;
import com.ixleria.android.fudaofuwu.model.CoachFailResponse;
import com.ixleria.android.fudaofuwu.model.CoachReportResponse;
import com.ixleria.android.fudaofuwu.model.CourseNameListResponse;
import com.ixleria.android.fudaofuwu.model.CourseTimeListResponse;
import com.ixleria.android.fudaofuwu.model.RemedialRecordResponse;
import com.ixleria.android.fudaofuwu.model.ReserveInfo;
import com.ixleria.android.fudaofuwu.model.TeacherDetailResponse;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.utils.AppPrefs;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;
import net.ixleria.lib.net.RequestListener;

/**
 * Holds no state of its own; the view comes from getView() of the parent presenter and is checked
 * for null in every callback, because a response can arrive after the screen is gone.
 */
public class RemediaRecordListPresenterImpl extends AbsRemediaRecordListPresenter {

    /**
     * Fetches the make-up records for one order and product and, on a non-empty response, sends
     * code 40001 with the unwrapped payload. It uses RequestListener, so its success hook is
     * onRequestSuccess rather than the requestSuccess used by every other method here.
     */
    @Override
    public void getRemediaRecordList(String coachOrderNo, long productId) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", AppPrefs.getSid());
        params.put("orderNo", coachOrderNo);
        // Numbers are sent as decimal text, e.g. productId 12 becomes "12".
        params.put("productId", productId+"");
        Observable<RemedialRecordResponse> mCall = CoachApis.coachService().getMakeupLessons(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params));
        NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(mCall, new RequestListener<RemedialRecordResponse>() {
            @Override
            public void onRequestPre() {

            }

            @Override
            public void onRequestSuccess(RemedialRecordResponse obj) {
                // Nothing to update once the view is detached, so the response is dropped.
                if (getView() == null)
                    return;


                // Only a response with a non-null body produces code 40001, carrying obj.getObj()
                // rather than the wrapper; otherwise loading is only hidden, so the spinner is not
                // left running.
                if (obj != null && obj.getObj() != null) {
                    getView().hideLoading();
                    EventMessage eventMessage = EventMessage.obtain();
                    eventMessage.what = 40001;
                    eventMessage.obj = obj.getObj();
                    getView().handleMessage(eventMessage);
                }else{
                    getView().hideLoading();
                }
            }

            @Override
            public void onRequestError(IxleriaException e) {
                // Returns without touching the view when either the view or the exception is null;
                // otherwise it hides loading and shows the server's detail text.
                if (getView() == null || e == null)
                    return;
                getView().hideLoading();
                getView().toast(e.getDetail());


            }

            @Override
            public void onRequestComplete() {

            }

        });

    }

    /**
     * 取消补课
     * @param lessonRemedyApplyId
     */
    @Override
    public void cancleMakeUp(final long lessonRemedyApplyId) {
        // Cancels one make-up application; on success code 40002 carries the same
        // lessonRemedyApplyId, read from the final parameter, so the view learns which record
        // changed without any server payload.
        Map<String, String> params = new HashMap<>();
        params.put("sid", AppPrefs.getSid());
        params.put("lessonRemedyApplyId", lessonRemedyApplyId+"");
        Observable<BaseResponseMode> mCall = CoachApis.coachService().cancelMakeupLesson(NetworkManager.getInstance(IxleriaApp.getInstance()).getRequestMap(params));
        NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(mCall, new BaseResponseCallback<BaseResponseMode>() {
            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(BaseResponseMode obj) {
                // The response body is not read here, so there is no payload check, only the view
                // check.
                if (getView() != null) {
                    getView().hideLoading();
                    EventMessage eventMessage = EventMessage.obtain();
                    eventMessage.what = 40002;
                    eventMessage.obj = lessonRemedyApplyId;
                    getView().handleMessage(eventMessage);
                }
            }

            @Override
            public void onRequestError(IxleriaException e) {
                if (getView() != null) {
                    getView().hideLoading();
                    getView().toast(e.getDetail());
                }
            }

            @Override
            public void onRequestComplete() {

            }
        });
    }

    /**
     * Loads the course names for an order and product and sends code 40003 with
     * getObj().getCourseList(), the inner list rather than the wrapper.
     */
    @Override
    public void getCourseNameList(String coachOrderNo, long productId) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", AppPrefs.getSid());
        params.put("orderNo", coachOrderNo);
        params.put("productId", productId+"");
        Observable<CourseNameListResponse> mCall = CoachApis.coachService().getCoachCourseList(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params));
        NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(mCall, new BaseResponseCallback<CourseNameListResponse>() {
            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(CourseNameListResponse obj) {
                if (getView() == null)
                    return;

                // Only obj and getObj() are checked; whatever getCourseList() returns, including
                // null, is passed on as the message obj.
                if (obj != null && obj.getObj() != null) {
                    getView().hideLoading();
                    EventMessage eventMessage = EventMessage.obtain();
                    eventMessage.what = 40003;
                    eventMessage.obj = obj.getObj().getCourseList();
                    getView().handleMessage(eventMessage);
                }else{
                    getView().hideLoading();
                }
            }

            @Override
            public void onRequestError(IxleriaException e) {
                if (getView() == null || e == null)
                    return;
                getView().hideLoading();
                getView().toast(e.getDetail());

            }

            @Override
            public void onRequestComplete() {

            }
        });
    }

    /**
     * Loads class times keyed by the numeric coachOrderId, unlike the name list, which uses order
     * number plus product. A non-empty result sends code 40004 with the inner course list.
     */
    @Override
    public void getCourseTimeList(long coachOrderId) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", AppPrefs.getSid());
        params.put("coachOrderId", coachOrderId+"");

        Observable<CourseTimeListResponse> mCall = CoachApis.coachService().getClassTimes(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params));
        NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(mCall, new BaseResponseCallback<CourseTimeListResponse>() {
            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(CourseTimeListResponse obj) {
                if (getView() == null)
                    return;

                if (obj != null && obj.getObj() != null) {
                    getView().hideLoading();
                    EventMessage eventMessage = EventMessage.obtain();
                    eventMessage.what = 40004;
                    eventMessage.obj = obj.getObj().getCourseList();
                    getView().handleMessage(eventMessage);
                }else{
                    getView().hideLoading();
                }
            }

            @Override
            public void onRequestError(IxleriaException e) {
                if (getView() == null || e == null)
                    return;
                getView().hideLoading();
                getView().toast(e.getDetail());

            }

            @Override
            public void onRequestComplete() {

            }
        });
    }

    /**
     * Submits a make-up request for one original lesson with a reason text; success sends code
     * 40005 with no obj, so the view must rely on its own state to know what was applied for.
     */
    @Override
    public void applyMakeUp(long originLessonRecordId, String reasonRemedy) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", AppPrefs.getSid());
        params.put("originLessonRecordId", originLessonRecordId+"");
        // The reason goes in as given; HashMap accepts a null value, so the request content then
        // depends on getRequestMap.
        params.put("reasonRemedy", reasonRemedy);
        Observable<BaseResponseMode> mCall = CoachApis.coachService().saveMakeupLesson(NetworkManager.getInstance(IxleriaApp.getInstance()).getRequestMap(params));
        NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(mCall, new BaseResponseCallback<BaseResponseMode>() {
            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(BaseResponseMode obj) {
                if (getView() != null) {
                    getView().hideLoading();
                    EventMessage eventMessage = EventMessage.obtain();
                    eventMessage.what = 40005;
                    getView().handleMessage(eventMessage);
                }
            }

            @Override
            public void onRequestError(IxleriaException e) {
                if (getView() != null) {
                    getView().hideLoading();
                    getView().toast(e.getDetail());
                }
            }

            @Override
            public void onRequestComplete() {

            }
        });
    }

    /**
     * Loads the report for one lesson record and sends code 40007 with the whole response object,
     * without unwrapping or a null check on obj.
     */
    @Override
    public void getCoachReport(long lessonRecordId) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", AppPrefs.getSid());
        params.put("lessonRecordId", lessonRecordId+"");
        Observable<CoachReportResponse> mCall = CoachApis.coachService().getReportRecords(NetworkManager.getInstance(IxleriaApp.getInstance()).getRequestMap(params));
        NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(mCall, new BaseResponseCallback<CoachReportResponse>() {
            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(CoachReportResponse obj) {
                if (getView() != null) {
                    getView().hideLoading();
                    EventMessage eventMessage = EventMessage.obtain();
                    eventMessage.what = 40007;
                    eventMessage.obj = obj;
                    getView().handleMessage(eventMessage);
                }
            }

            @Override
            public void onRequestError(IxleriaException e) {
                if (getView() != null) {
                    getView().hideLoading();
                    getView().toast(e.getDetail());
                }
            }

            @Override
            public void onRequestComplete() {

            }
        });
    }

    /**
     * Also uses code 40007, the same as getCoachReport, so the runtime class of obj
     * (CoachReportResponse or CoachFailResponse) is the only thing that separates the two results.
     */
    @Override
    public void getCoachFailReason(long lessonRecordId) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", AppPrefs.getSid());
        params.put("lessonRecordId", lessonRecordId+"");
        Observable<CoachFailResponse> mCall = CoachApis.coachService().getFailureReasons(NetworkManager.getInstance(IxleriaApp.getInstance()).getRequestMap(params));
        NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(mCall, new BaseResponseCallback<CoachFailResponse>() {
            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(CoachFailResponse obj) {
                if (getView() != null) {
                    getView().hideLoading();
                    EventMessage eventMessage = EventMessage.obtain();
                    eventMessage.what = 40007;
                    eventMessage.obj = obj;
                    getView().handleMessage(eventMessage);
                }
            }

            @Override
            public void onRequestError(IxleriaException e) {
                if (getView() != null) {
                    getView().hideLoading();
                    getView().toast(e.getDetail());
                }
            }

            @Override
            public void onRequestComplete() {

            }
        });
    }

    /**
     * Sends code 40008 with the full teacher detail response on success.
     */
    @Override
    public void getTeacherDetail(long teacherId) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", AppPrefs.getSid());
        params.put("teacherId", teacherId+"");
        // teacherId is passed both as its own argument to getTeacherDetail and inside the
        // parameter map.
        Observable<TeacherDetailResponse> mCall = CoachApis.coachService().getTeacherDetail(teacherId,NetworkManager.getInstance(IxleriaApp.getInstance()).getRequestMap(params));
        NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(mCall, new BaseResponseCallback<TeacherDetailResponse>() {
            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(TeacherDetailResponse obj) {
                if (getView() != null) {
                    getView().hideLoading();
                    EventMessage eventMessage = EventMessage.obtain();
                    eventMessage.what = 40008;
                    eventMessage.obj = obj;
                    getView().handleMessage(eventMessage);
                }
            }

            @Override
            public void onRequestError(IxleriaException e) {
                if (getView() != null) {
                    getView().hideLoading();
                    getView().toast(e.getDetail());
                }
            }

            @Override
            public void onRequestComplete() {

            }
        });
    }

    /**
     * Saves a lesson reservation. Success sends code 50001 with no payload; failure both toasts
     * and sends 50002 with the error code.
     */
    @Override
    public void submitReserve(long coachOrderId, int coachType, String coachTypeValue, String endTime, long originLessonRecordId, String startTime, long subjectId, long teacherId) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", AppPrefs.getSid());
        // The original record id is sent only when it is positive. For example, 0 yields eight
        // keys (sid, coachOrderId, coachType, coachTypeValue, endTime, startTime, subjectId,
        // teacherId), while 57 adds originLessonRecordId "57" for nine.
        if (originLessonRecordId > 0) {
            params.put("originLessonRecordId", originLessonRecordId + "");
        }
        params.put("coachOrderId", coachOrderId+"");
        params.put("coachType", coachType+"");
        params.put("coachTypeValue", coachTypeValue);
        params.put("endTime", endTime);
        params.put("startTime", startTime);
        params.put("subjectId", subjectId+"");
        params.put("teacherId", teacherId+"");
        Observable<BaseResponseMode> mCall = CoachApis.coachService().saveReserve(NetworkManager.getInstance(IxleriaApp.getInstance()).getRequestMap(params));
        NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(mCall, new BaseResponseCallback<BaseResponseMode>() {
            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(BaseResponseMode obj) {
                if (getView() != null) {
                    getView().hideLoading();
                    EventMessage eventMessage = EventMessage.obtain();
                    eventMessage.what = 50001;
                    getView().handleMessage(eventMessage);
                }
            }

            @Override
            public void onRequestError(IxleriaException e) {
                // Besides the toast, code 50002 carries e.getCode() so the view can branch on the
                // server error code.
                if (getView() != null) {
                    getView().hideLoading();
                    getView().toast(e.getDetail());
                    EventMessage eventMessage = EventMessage.obtain();
                    eventMessage.what = 50002;
                    eventMessage.obj = e.getCode();
                    getView().handleMessage(eventMessage);
                }
            }

            @Override
            public void onRequestComplete() {

            }
        });
    }

    /**
     * Loads reservation info for an order, adding originLessonRecordId under the same
     * positive-only rule as submitReserve.
     */
    @Override
    public void getReserveInfo(long coachOrderId, long originLessonRecordId) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", AppPrefs.getSid());
        if (originLessonRecordId > 0) {
            params.put("originLessonRecordId", originLessonRecordId + "");
        }
        params.put("coachOrderId", coachOrderId+"");
        Observable<ReserveInfo> mCall = CoachApis.coachService().getReserveInfo(NetworkManager.getInstance(IxleriaApp.getInstance()).getRequestMap(params));
        NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(mCall, new BaseResponseCallback<ReserveInfo>() {
            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(ReserveInfo obj) {
                if (getView() == null)
                    return;

                // A non-empty result sends code 40016 with the whole ReserveInfo, not its
                // getObj(), so the view unwraps it itself.
                if (obj != null && obj.getObj() != null) {
                    getView().hideLoading();
                    EventMessage eventMessage = EventMessage.obtain();
                    eventMessage.obj = obj;
                    eventMessage.what = 40016;
                    getView().handleMessage(eventMessage);
                }else{
                    getView().hideLoading();
                }
            }

            @Override
            public void onRequestError(IxleriaException e) {
                if (getView() != null) {
                    getView().hideLoading();
                    getView().toast(e.getDetail());
                }
            }

            @Override
            public void onRequestComplete() {

            }
        });
    }


}
