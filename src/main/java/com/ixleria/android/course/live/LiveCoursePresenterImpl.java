/*
 * Presenter for live courses: it loads a user's live course list, fills in locally saved study
 * progress and hands the result to the view. It also fetches the parameters needed to enter a live
 * session and posts a live record. loadLiveList wraps LiveCourseLoader's callbacks in an RxJava
 * Observable, subscribes on the IO scheduler and observes on the main thread. Loader failures
 * become a response with code 3001, so one onNext path handles both data and errors. enterLive and
 * loadLiveDetail go straight through NetworkManager using the CourseService held in api.
 */
package com.ixleria.android.course.live;

import android.text.TextUtils;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseResponseCallback;
import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.R;
import com.ixleria.android.api.CourseApis;
import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.course.live.model.LiveBean;
import com.ixleria.android.course.live.model.LiveCourseResponse;
import com.ixleria.android.course.live.model.LiveGroup;
import com.ixleria.android.course.live.model.LiveParam;
import com.ixleria.android.course.live.source.LiveCourseLoader;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.model.StudyRecordDataSource_Live;
import com.ixleria.android.model.StudyRecord_Live;
import com.ixleria.android.utils.AppPrefs;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class LiveCoursePresenterImpl extends LiveCoursePresenter {
    /**
     * One CourseService per presenter instance, shared by enterLive and loadLiveDetail.
     */
    private CourseApis.CourseService api = CourseApis.courseService();

    /**
     * consumerType is passed to the loader as its liveType, so it selects both the cached rows and
     * the remote endpoint. Each loader callback becomes one onNext. A cache hit followed by
     * refresh=true therefore reaches handleResult twice: first the cached copy, then the remote
     * one. With refresh false and an empty cache nothing is emitted, so hideLoading is never
     * reached.
     */
    @Override
    public void loadLiveList(final int consumerType, final String userId, final long userProductId, final long productId, final String secondaryId, final int seasonId,
                             final int productLine, final String courseName, boolean refresh) {
        Observable.create(new ObservableOnSubscribe<LiveCourseResponse>() {
            @Override
            public void subscribe(final ObservableEmitter<LiveCourseResponse> emitter) {
                new LiveCourseLoader(consumerType, userId, userProductId, productId, secondaryId, seasonId, productLine, courseName)
                        .load(new LoadCallback<LiveCourseResponse>() {
                            @Override
                            public void onLoadSuccess(LiveCourseResponse data) {
                                handleResponse(data);
                            }

                            public void handleResponse(LiveCourseResponse response) {
                                if (emitter != null) {
                                    emitter.onNext(response);
                                }
                            }

                            @Override
                            public void onLoadFail(IxleriaException e) {
                                if (emitter != null) {
                                    // 3001 is the marker this presenter uses for a loader failure.
                                    // handleResult checks it and shows the exception detail
                                    // instead of treating the response as data.
                                    LiveCourseResponse response = new LiveCourseResponse();
                                    response.setCode(3001);
                                    response.setMessage(e.getDetail());
                                    emitter.onNext(response);
                                }
                            }
                        }, refresh);
            }
        }).map(new Function<LiveCourseResponse, LiveCourseResponse>() {
            @Override
            public LiveCourseResponse apply(LiveCourseResponse liveCourseResponse) {
                // Attach the locally stored study progress, keyed by liveId_userProductId
                StudyRecordDataSource_Live dataSourceLive = new StudyRecordDataSource_Live();
                // Records are read again for every emission, so progress saved after the cached
                // emission is picked up by the refreshed one.
                List<StudyRecord_Live> records = dataSourceLive.queryStudyRecord(userId);
                if (records != null && records.size() > 0) {
                    Map<String, String> map = new HashMap<>();
                    for (StudyRecord_Live bean : records) {
                        // With duplicate keys the last record's process value wins. Example:
                        // liveId 42 with userProductId 7 gives key "42_7".
                        map.put(bean.getLiveId() + "_" + bean.getUserProductId(), bean.getProcess());
                    }

                    // These checks let failure responses (code 3001, no obj) pass through the map
                    // unchanged.
                    if (liveCourseResponse != null && liveCourseResponse.getObj() != null && liveCourseResponse.getObj().getLiveGroupList() != null) {
                        List<LiveGroup> liveGroupList = liveCourseResponse.getObj().getLiveGroupList();
                        for (LiveGroup group : liveGroupList) {
                            long mUserProductId = group.getUserProductId();
                            // A group userProductId of 0 falls back to the value passed to
                            // loadLiveList. For example, lesson 42 in such a group, loaded with
                            // userProductId 7, is matched on "42_7".
                            if (group.getUserProductId() == 0) {
                                mUserProductId = userProductId;
                            }
                            if (group.getChildList() != null && group.getChildList().size() > 0) {
                                for (LiveBean bean : group.getChildList()) {
                                    if (map.containsKey(bean.getId() + "_" + mUserProductId)) {
                                        bean.setStudyProgress(map.get(bean.getId() + "_" + mUserProductId));
                                    }
                                }
                            }
                        }
                    }
                }
                // The same response object is returned, changed in place. When no study records
                // exist it passes through untouched.
                return liveCourseResponse;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        // Registers the subscription with the presenter base before the loader
                        // runs.
                        addSubscrebe(disposable);
                    }
                }).subscribe(new Consumer<LiveCourseResponse>() {
            @Override
            public void accept(LiveCourseResponse data) {
                handleResult(data);
            }

            public void handleResult(LiveCourseResponse data) {
                // With the view detached, the result is dropped entirely, toasts included.
                if (getView() != null) {
                    getView().hideLoading();

                    if (data == null) {
                        BaseApplication.toast(R.string.data_fetch_fail);
                    } else {
                        // Loader failure marker. If the detail message is empty, no toast is
                        // shown.
                        if (data.getCode() == 3001) {
                            if (!TextUtils.isEmpty(data.getMessage())) {
                                BaseApplication.toast(data.getMessage());
                            }
                        } else if (data.getObj() == null) {
                            // A normal response that has no obj is reported as a fetch failure.
                            BaseApplication.toast(R.string.data_fetch_fail);
                        } else {
                            // Good data reaches the view as an EventMessage with what 100 and the
                            // response as obj.
                            EventMessage eventMessage = EventMessage.obtain(getView());
                            eventMessage.what = 100;
                            eventMessage.obj = data;
                            eventMessage.send();
                        }
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                handleError(throwable);
            }

            public void handleError(Throwable throwable) {
                if (getView() != null) {
                    getView().hideLoading();
                    // Errors thrown inside the stream land here, such as from the study-record
                    // query or the map step. The throwable's message is toasted as it is.
                    BaseApplication.toast(throwable.getMessage());
                }
            }
        });
    }

    /**
     * Returns without any callback when the view is gone or sharkModel is null, so loading is
     * shown only when a request will actually go out. On success the view receives the LiveParam
     * plus stuOrTch, liveType and position unchanged, which tells it which item was entered.
     */
    @Override
    public void enterLive(int consumerType, final int liveType, final int liveGroupId, final int stuOrTch, final int position, SharkModel sharkModel) {
        if (getView() == null || sharkModel == null) return;
        getView().showLoading();

        Map<String, String> params = new HashMap<>();
        params.put("sid", AppPrefs.getSid());
        params.put("consumerType", String.valueOf(consumerType));
        // The liveType argument is sent as the liveId parameter.
        params.put("liveId", "" + liveType);
        params.put("liveGroupId", "" + liveGroupId);
        params.put("orderNo", sharkModel.getOrderNo());
        params.put("productId", "" + sharkModel.getProductId());
        params.put("productLine", "" + sharkModel.getProductLine());
        params.put("seasonId", "" + sharkModel.getSeasonId());
        // userType is always sent as 1.
        params.put("userType", "1");

        Observable<LiveParam> observable = api.getLiveParams(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback<LiveParam>() {
            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(LiveParam liveParam) {
                handleParam(liveParam);
            }

            public void handleParam(LiveParam data) {
                if (getView() != null) {
                    getView().hideLoading();
                    getView().onLiveParamLoaded(data, stuOrTch, liveType, position);
                }
            }

            @Override
            public void onRequestError(IxleriaException e) {
                if (getView() != null) {
                    getView().hideLoading();
                    // Error reporting is delegated to BaseApplication.dealWithException after
                    // loading is hidden.
                    BaseApplication.dealWithException(e);
                }
            }

            @Override
            public void onRequestComplete() {

            }
        });
    }

    /**
     * Sends liveId, orderNo and productId to addLiveRecord. None of the callbacks touch the view,
     * so the caller gets no report of success or error.
     */
    @Override
    public void loadLiveDetail(long liveId, String orderNo, long productId) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", AppPrefs.getSid());
        params.put("liveId", liveId + "");
        params.put("orderNo", orderNo);
        params.put("productId", productId + "");

        Observable<BaseResponseMode> observable = api.addLiveRecord(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback<BaseResponseMode>() {
            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(BaseResponseMode baseResponseMode) {
                handleResponse(baseResponseMode);
            }

            public void handleResponse(BaseResponseMode mode) {
            }

            @Override
            public void onRequestError(IxleriaException e) {
            }

            @Override
            public void onRequestComplete() {

            }
        });
    }
}
