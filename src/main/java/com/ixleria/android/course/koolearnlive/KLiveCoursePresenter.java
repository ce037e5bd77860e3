/*
 * Fetches data for LiveCourseView screens along two paths. loadLiveCourses wraps
 * LiveCourseRepository's callback in an RxJava Observable, run on an IO thread and observed on the
 * main thread. It turns failures into a response with code 3001 and sends usable results to the
 * view as an EventMessage with what 100. loadLiveParam requests room parameters through CourseApis
 * and NetworkManager and hands them to onLiveParamLoaded along with the caller's operation code.
 * Both paths show the view's loading indicator first, hide it on each outcome they handle, and do
 * nothing unless a view is attached.
 */
package com.ixleria.android.course.koolearnlive;

import android.text.TextUtils;

import com.ixleria.android.BaseResponseCallback;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.api.CourseApis;
import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.course.live.LiveCourseView;
import com.ixleria.android.course.koolearnlive.data.LiveCourseRepository;
import com.ixleria.android.course.live.model.KLiveCourseResponse;
import com.ixleria.android.course.live.model.LiveParam;
import com.ixleria.android.message.BasePresenter;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.utils.AppPrefs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

/**
 * Loads live course lists and live room parameters for a LiveCourseView.
 * Presenter for the live course screen. Every callback checks getView() first, because results can
 * arrive after the view has gone.
 */
public class KLiveCoursePresenter extends BasePresenter<LiveCourseView> {
    /**
     * Created once per presenter and shared by every loadLiveParam call.
     */
    private CourseApis.CourseService api = CourseApis.courseService();

    public void loadLiveCourses(final int type, final String key,
                                final long userId, final String operation, final boolean hitNetwork) {
        // Returns early, with no load and no loading indicator, when no view is attached.
        if (getView() == null)
            return;
        getView().showLoading();
        Observable.create(new ObservableOnSubscribe<KLiveCourseResponse>() {
            @Override
            public void subscribe(final ObservableEmitter<KLiveCourseResponse> emitter) throws Exception {
                // The first four arguments go to the repository in the order received, and
                // hitNetwork is passed through to its load call.
                new LiveCourseRepository(type, key, userId, operation).load(new LoadCallback<KLiveCourseResponse>() {

                    @Override
                    public void onLoadSuccess(KLiveCourseResponse data) {
                        deliver(data);
                    }

                    void deliver(KLiveCourseResponse data) {
                        if (emitter != null)
                            emitter.onNext(data);
                    }

                    @Override
                    public void onLoadFail(IxleriaException exception) {
                        // Failures are emitted as a normal item with code 3001 and the exception
                        // detail, so they reach the success consumer rather than the error
                        // consumer.
                        if (emitter != null) {
                            KLiveCourseResponse response = new KLiveCourseResponse();
                            response.setCode(3001);
                            response.setMessage(exception.getDetail());
                            emitter.onNext(response);
                        }
                    }
                }, hitNetwork);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Hands the subscription's Disposable to BasePresenter through
                        // addSubscrebe.
                        addSubscrebe(disposable);
                    }
                }).subscribe(new Consumer<KLiveCourseResponse>() {
            @Override
            public void accept(KLiveCourseResponse response) throws Exception {
                if (getView() == null)
                    return;
                getView().hideLoading();
                // Outcomes in order: a null response gives a generic failure toast; code 3001
                // shows its message only when it is non-empty; a null obj gives the failure toast;
                // anything else goes to the view as message 100.
                if (response == null) {
                    getView().toast(IxleriaApp.getInstance().getResources().getString(R.string.data_fetch_fail));
                } else if (response.getCode() == 3001) {
                    if (!TextUtils.isEmpty(response.getMessage())) {
                        getView().toast(response.getMessage());
                    }
                } else {
                    if (response.getObj() == null) {
                        getView().toast(IxleriaApp.getInstance().getResources().getString(R.string.data_fetch_fail));
                    } else {
                        // The message targets the current view; KLiveCourseActivity handles what
                        // 100 in handleMessage.
                        EventMessage message = EventMessage.obtain(getView());
                        message.what = 100;
                        message.obj = response;
                        message.send();
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Errors raised inside the chain end here: the loading indicator is hidden and the
                // throwable's message is shown as a toast.
                if (getView() == null)
                    return;
                getView().hideLoading();
                getView().toast(throwable.getMessage());
            }
        });

    }

    /**
     * KLiveCourseActivity passes 1011 for a live in progress and 1012 for replay.
     * Does nothing when no view is attached. productId is sent as both "type" and "consumerType".
     */
    public void loadLiveParam(int productId, int knowledgeId, int operation) {

        if (getView() == null)
            return;
        getView().showLoading();
        // Example: productId 2 and knowledgeId 57 give type "2", consumerType "2", knowledge_id
        // "57" and user_type "1", plus the current sid; the map then goes through getRequestMap
        // before the call.
        Map<String, String> map = new HashMap<>();
        map.put("sid", AppPrefs.getSid());
        map.put("type", String.valueOf(productId));
        map.put("knowledge_id", String.valueOf(knowledgeId));
        map.put("consumerType", String.valueOf(productId));
        map.put("user_type", "1");

        Observable<LiveParam> responseObservable =
                api.getProductLiveParams(NetworkManager.getInstance(IxleriaApp.getInstance()).getRequestMap(map));
        NetworkManager.getInstance(IxleriaApp.getInstance())
                .requestByRxJava(responseObservable, new BaseResponseCallback() {

                    @Override
                    public void onRequestPre() {

                    }

                    @Override
                    public void onRequestComplete() {
                    }

                    @Override
                    public void onRequestError(IxleriaException exception) {
                        // Hides the loading indicator only while a view is still attached.
                        if (getView() == null)
                            return;
                        getView().hideLoading();
                        // No toast here; the exception is handed to IxleriaApp.dealWithException.
                        IxleriaApp.dealWithException(exception);
                    }

                    @Override
                    public void requestSuccess(Object data) {
                        // The response is cast to LiveParam; handleParam repeats the view check
                        // because the request may finish after detachView.
                        handleParam((LiveParam) data);
                    }

                    void handleParam(LiveParam responseObj) {
                        if (getView() == null)
                            return;
                        getView().hideLoading();
                        // operation comes back unchanged as the view's liveOrReplay, knowledgeId
                        // fills the third argument, and -1 the last.
                        getView().onLiveParamLoaded(
                                responseObj, operation, knowledgeId, -1);

                    }
                });
    }
}
