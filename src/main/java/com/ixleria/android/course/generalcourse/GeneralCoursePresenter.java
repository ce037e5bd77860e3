/*
 * Presenter that fetches general course data through GeneralCourseLoader and the course service
 * API, and hands results to its view as EventMessage objects. Each loader call runs inside an
 * Observable on a background scheduler, and a successful response is handled on the main thread.
 * There, a response with a body is posted as an event with what 10002, while a response without
 * one becomes a failure toast. Loader failures never enter the stream: onLoadFail schedules its
 * own main-thread work to hide loading and toast the error detail. Streams are registered with
 * addSubscrebe.
 */
package com.ixleria.android.course.generalcourse;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseResponseCallback;
import com.ixleria.android.R;
import com.ixleria.android.api.CourseApis;
import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.course.generalcourse.data.GeneralCourseLoader;
import com.ixleria.android.course.generalcourse.model.GeneralCourseResponse;
import com.ixleria.android.course.model.IxleriaServiceList;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.utils.AppPrefs;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class GeneralCoursePresenter extends BaseGeneralCoursePresenter {

    /** A failed request ends the loading and says the data could not be fetched. */
    private final Consumer<Throwable> fetchFailed = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable t) {
            if (getView() != null) {
                getView().hideLoading();
                getView().toast(getView().getContext().getString(R.string.data_fetch_fail));
            }
        }
    };

    @Override
    public void loadCourseDetail(final int courseType, final String userId, final long userProductId,
                                 final long productId, final String courseId, final long subjectId, final boolean useLocalCache) {

        // The loader is built for the course type and string course id, given the subject id, and
        // run on the computation scheduler with the caller's cache choice. observeOn is given
        // delayError true, so an error is delivered only after values already queued for the main
        // thread.
        addSubscrebe(Observable.create(new ObservableOnSubscribe<GeneralCourseResponse>() {
            @Override
            public void subscribe(final ObservableEmitter<GeneralCourseResponse> emitter) {
                GeneralCourseLoader loader = new GeneralCourseLoader(courseType,userId,
                        userProductId, productId, courseId);
                loader.subjectId = subjectId;
                loader.load(new LoadCallback() {
                    @Override
                    public void onLoadSuccess(Object obj) {
                        handleResponse((GeneralCourseResponse) obj);

                    }

                    public void handleResponse(GeneralCourseResponse obj) {
                        if (emitter != null && !emitter.isDisposed()) {
                            emitter.onNext(obj);
                        }
                    }

                    @Override
                    public void onLoadFail(final IxleriaException e) {
                        // The failure never reaches the stream, so it is shown from a fresh
                        // main-thread worker: an attached view stops loading and shows the
                        // exception's detail text.
                        AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {

                            @Override
                            public void run() {
                                if (getView() != null) {
                                    getView().hideLoading();
                                    getView().toast(e.getDetail());
                                }
                            }
                        });
                    }
                }, useLocalCache);
            }
        })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread(), true)
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        handleResult((GeneralCourseResponse) o);
                    }

                    public void handleResult(GeneralCourseResponse obj) {
                        if(getView() != null) {
                            // Only a response with a non-null body becomes an event; otherwise the
                            // view gets the generic fetch-failure toast. With no view attached,
                            // the result is dropped.
                            if (obj != null && obj.getObj() != null) {
                                EventMessage message = EventMessage.obtain(getView());
                                message.what = 10002;
                                message.obj = obj;
                                message.send();
                            } else {
                                getView().toast(getView().getContext().getString(R.string.data_fetch_fail));
                            }
                        }
                    }
                }, fetchFailed));
    }

    @Override
    public void loadCourseDetailDefault(int courseType, String userId, long userProductId, long productId, String courseId, boolean useLocalCache) {
        // Passes 0 as the subject id; every other argument goes through unchanged.
        loadCourseDetail(courseType,userId, userProductId, productId, courseId, 0, useLocalCache);
    }

    /**
     * Differs from loadCourseDetail in three ways: it uses the four-argument loader with a numeric
     * course id, it sets no subject id, and it runs on the io scheduler. Failure and result
     * handling are the same.
     */
    @Override
    public void loadCourseInfo(final String userId, final long userProductId, final long productId, final long courseId, final boolean useLocalCache) {
        addSubscrebe(Observable.create(new ObservableOnSubscribe<GeneralCourseResponse>() {
            @Override
            public void subscribe(final ObservableEmitter<GeneralCourseResponse> emitter) {
                GeneralCourseLoader loader = new GeneralCourseLoader(userId, userProductId, productId, courseId);
                loader.load(new LoadCallback() {
                    @Override
                    public void onLoadSuccess(Object obj) {
                        handleResponse((GeneralCourseResponse) obj);
                    }

                    public void handleResponse(GeneralCourseResponse obj) {
                        if (emitter != null) {
                            emitter.onNext(obj);
                        }
                    }

                    @Override
                    public void onLoadFail(final IxleriaException e) {
                        AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {

                            @Override
                            public void run() {
                                if (getView() != null) {
                                    getView().hideLoading();
                                    getView().toast(e.getDetail());
                                }
                            }
                        });
                    }
                }, useLocalCache);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), true)
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        handleResult((GeneralCourseResponse) o);
                    }

                    public void handleResult(GeneralCourseResponse obj) {
                        if (getView() != null) {
                            if (obj != null && obj.getObj() != null) {
                                EventMessage message = EventMessage.obtain(getView());
                                message.what = 10002;
                                message.obj = obj;
                                message.send();
                            } else {
                                getView().toast(getView().getContext().getString(R.string.data_fetch_fail));
                            }
                        }
                    }
                }, fetchFailed));
    }

    @Override
    public void prefetchCourseInfo(final String userId, final long userProductId, final long productId, final long courseId, final boolean useLocalCache) {
        addSubscrebe(Observable.create(new ObservableOnSubscribe<GeneralCourseResponse>() {
            @Override
            public void subscribe(final ObservableEmitter<GeneralCourseResponse> emitter) {
                GeneralCourseLoader loader = new GeneralCourseLoader(userId, userProductId, productId, courseId);
                loader.load(new LoadCallback() {
                    @Override
                    public void onLoadSuccess(Object obj) {
                        handleResponse((GeneralCourseResponse) obj);
                    }

                    public void handleResponse(GeneralCourseResponse obj) {
                    }

                    @Override
                    public void onLoadFail(final IxleriaException e) {
                        AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {

                            @Override
                            public void run() {
                                //不处理
                            }
                        });
                    }
                }, useLocalCache);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), true)
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        handleResult((GeneralCourseResponse) o);
                    }

                    public void handleResult(GeneralCourseResponse obj) {

                    }
                }));
    }

    @Override
    public void loadServiceList(long productid) {
        Map<String, String> infoMap = new HashMap<>();
        infoMap.put("sid", AppPrefs.getSid());
        Observable<IxleriaServiceList> observable = CourseApis.courseService().getOldClassService(productid, NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(infoMap));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback() {

            @Override
            public void requestSuccess(Object t) {
                handleServiceList((IxleriaServiceList) t);
            }

            @Override
            public void onRequestPre() {
            }

            public void handleServiceList(IxleriaServiceList serviceList) {
                // Posted with the same what value, 10002, as the course loads, so a 10002 handler
                // may receive either a GeneralCourseResponse or an IxleriaServiceList. The event
                // is sent even when no view is attached.
                EventMessage message = EventMessage.obtain(getView());
                message.what = 10002;
                message.obj = serviceList;
                message.send();
            }

            @Override
            public void onRequestError(IxleriaException exception) {
                // On error, an attached view shows the exception's string form and then stops
                // loading.
                if (getView() != null) {
                    getView().toast(exception.toString());
                    getView().hideLoading();
                }
            }

            @Override
            public void onRequestComplete() {

            }
        });
    }
}
