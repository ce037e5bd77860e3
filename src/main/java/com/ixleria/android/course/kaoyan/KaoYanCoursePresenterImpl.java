/*
 * Implements the course presenter by running three requests and turning their results into view
 * messages. loadCourse wraps a KaoYanCourseLoader in an RxJava Observable subscribed on the io
 * scheduler, so the cached copy and then the network copy can each be emitted and are forwarded on
 * the main thread as EventMessage 10002. loadOrderStatus sends the order's product and subject to
 * chooseSubject and, on success, posts message 1020 carrying the refresh flag on RxBus.
 * loadLearningRecord downloads live-lesson progress, stores it locally per purchased product, and
 * signals with EventMessage 10024.
 */
package com.ixleria.android.course.kaoyan;

import android.os.Message;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseResponseCallback;
import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.course.kaoyan.data.KaoYanCourseLoader;
import com.ixleria.android.course.model.LearningRecordResponse;
import com.ixleria.android.api.CoachApis;
import com.ixleria.android.api.CourseApis;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.KaoYanCourseResponse;
import com.ixleria.android.model.StudyRecordDataSource_Live;
import com.ixleria.android.model.StudyRecord_Live;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.RxBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class KaoYanCoursePresenterImpl extends KaoYanCoursePresenter {

    @Override
    public void loadCourse(final int requestType, final String userId, int seasonId,int productLine, boolean isNetworkAvailable) {
        // The loader runs inside subscribe, so with subscribeOn(io) both the cache read and the
        // network call start off the main thread; the cache answers first and the network result
        // may follow, giving up to two onNext calls per subscription.
        Observable<KaoYanCourseResponse> loader = Observable.create(new ObservableOnSubscribe<KaoYanCourseResponse>() {
            @Override
            public void subscribe(final ObservableEmitter<KaoYanCourseResponse> e) throws Exception {
                KaoYanCourseLoader courseLoader = new KaoYanCourseLoader(requestType, userId, seasonId, productLine);
                courseLoader.load(new LoadCallback() {
                    @Override
                    public void onLoadSuccess(Object o) {
                        handleResponse((KaoYanCourseResponse) o);
                    }

                    public void handleResponse(KaoYanCourseResponse response) {
                        // Emission is skipped once the subscription is disposed, since the network
                        // result can arrive on a background thread well after subscribing.
                        if (e != null && !((ObservableEmitter) e).isDisposed()) {
                            ((ObservableEmitter) e).onNext(response);
                        }
                    }

                    @Override
                    public void onLoadFail(final IxleriaException exception) {
                        // Failures are not passed to the emitter as errors; they are shown
                        // directly on the main thread, so the stream itself never ends with
                        // onError.
                        AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                            @Override
                            public void run() {
                                if (getView() != null) {
                                    getView().hideLoading();
                                    getView().toast(exception.getDetail());
                                }
                            }
                        });
                    }
                }, isNetworkAvailable);
            }
        });
        // observeOn the main thread hands each response to the Consumer there, whichever thread
        // the loader emitted it from.
        addSubscrebe(loader
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), true)
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        publishResponse((KaoYanCourseResponse) o);
                    }

                    public void publishResponse(KaoYanCourseResponse response) {
                        // Responses that arrive after the view detaches are dropped here rather
                        // than queued.
                        if (getView() != null) {
                            EventMessage message = EventMessage.obtain(getView());
                            message.what = 10002;
                            message.obj = response;
                            message.send();
                        }
                    }
                }));
    }

    @Override
    public void loadOrderStatus(String orderNo, long productId, long subjectId, final boolean isRefresh) {
        // showLoading is called without a null check, so a view must be attached when this method
        // is invoked; the later callbacks check getView() before hiding the spinner.
        getView().showLoading();
        // Ids are sent as strings, e.g. productId 42 becomes "42"; getRequestMap then wraps the
        // whole map before the chooseSubject call.
        Map param = new HashMap();
        param.put("sid", AppPrefs.getSid());
        param.put("orderNo", orderNo);
        param.put("productId", productId + "");
        param.put("subjectId", subjectId + "");
        Observable<BaseResponseMode> observable = CoachApis.coachService().chooseSubject(NetworkManager.getInstance(IxleriaApp.getInstance()).getRequestMap(param));

        NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(observable, new BaseResponseCallback() {

            @Override
            public void onRequestPre() {
            }

            @Override
            public void onRequestError(IxleriaException e) {
                // Errors hide the spinner and toast getMessage(), whereas loadCourse toasts
                // getDetail().
                if (getView() != null) {
                    getView().hideLoading();
                    getView().toast(e.getMessage());
                }
            }

            @Override
            public void onRequestComplete() {

            }

            @Override
            public void requestSuccess(Object object) {
                handleOrderStatus((BaseResponseMode) object);
            }

            // The response body is not inspected: any success hides the spinner and posts message
            // 1020 on RxBus with isRefresh boxed as a Boolean in obj.
            public void handleOrderStatus(BaseResponseMode response) {
                if (getView() != null) {
                    getView().hideLoading();
                    Message message = Message.obtain();
                    message.what = 1020;
                    message.obj = isRefresh;
                    RxBus.getDefault().post(message);
                }
            }
        });
    }

    @Override
    public void loadLearningRecord(long productId, long seasonId, long productLine) {
        // seasonId and productLine go both into the parameter map and as separate arguments of
        // getLiveRecordProcess.
        Map param = new HashMap();
        String sid = AppPrefs.getSid();
        param.put("sid", sid);
        param.put("productLine", "" + productLine);
        param.put("seasonId", "" + seasonId);
        Observable<LearningRecordResponse> observable =
                CourseApis.courseService().getLiveRecordProcess(NetworkManager.getInstance(BaseApplication.getBaseApplication())
                        .getRequestMap(param), seasonId, productLine);

        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback() {

            @Override
            public void onRequestPre() {
            }

            // Failures are only printed: no view message is sent, so callers receive no 10024 on
            // error.
            @Override
            public void onRequestError(IxleriaException e) {
                e.printStackTrace();
            }

            @Override
            public void onRequestComplete() {

            }

            @Override
            public void requestSuccess(Object baseResp) {
                handleRecords((LearningRecordResponse) baseResp);
            }

            // Nothing is stored or signalled when the response or its obj is null; otherwise 10024
            // is sent even when the record list is empty.
            public void handleRecords(LearningRecordResponse response) {
                if (response != null && response.getObj() != null) {
                    String uid = AppPrefs.getUserId();
                    if (response.getObj().getLiveRecordList() != null && response.getObj().getLiveRecordList().size() > 0) {
                        for (LearningRecordResponse.ObjBean.StudyLiveRecordListBean studyLiveRecordListBean : response.getObj().getLiveRecordList()) {
                            if (studyLiveRecordListBean.getLiveRecordMap() != null) {
                                long productId = studyLiveRecordListBean.getProductId();
                                String orderNo = studyLiveRecordListBean.getOrderNo();
                                long productBuyId = studyLiveRecordListBean.getUserProductId();//UserProductId
                                ArrayList<StudyRecord_Live> liveRecordList = new ArrayList<>();
                                // Each map entry becomes one StudyRecord_Live; the key is parsed
                                // with Integer.valueOf, so a non-numeric key throws
                                // NumberFormatException, e.g. entry "3" to "120" yields a record
                                // holding the integer 3 and the value "120".
                                for (Map.Entry<String, String> stringStringEntry : studyLiveRecordListBean.getLiveRecordMap().entrySet()) {
                                    StudyRecord_Live studyRecord_live = new StudyRecord_Live(uid, productBuyId, Integer.valueOf(stringStringEntry.getKey()), stringStringEntry.getValue());
                                    liveRecordList.add(studyRecord_live);
                                }
                                if (liveRecordList != null && liveRecordList.size() > 0) {
                                    // Records are written once per purchased product, keyed by the
                                    // current user id and that product's userProductId.
                                    StudyRecordDataSource_Live dataSource = new StudyRecordDataSource_Live();
                                    dataSource.insert(uid, productBuyId, liveRecordList);
                                }

                            }
                        }
                    }
                    // Sent after the loop, so it follows every insert call made above.
                    EventMessage eventMessage = EventMessage.obtain(getView());
                    eventMessage.what = 10024;
                    eventMessage.send();
                }
            }
        });
    }
}
