/*
 * Loads a course for a view and delivers it as an EventMessage. loadCourse wraps a
 * CourseRepository load in an Observable run on the computation scheduler. Each successful load,
 * from cache and then possibly from network, is emitted and handled on the main thread. Load
 * failures are posted to the main thread apart from the stream, and the view hides its loading
 * state and shows a toast. The subscription is registered with the base presenter through
 * addSubscrebe.
 */
package com.ixleria.android.kouyu.course;

import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.kouyu.course.data.CourseRepository;
import com.ixleria.android.kouyu.model.KouYuCourseResponse;
import com.ixleria.android.message.BasePresenter;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.message.EventMessage;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.Map;

import net.ixleria.lib.net.IxleriaException;

class CourseListPresenter extends BasePresenter<BaseView> {
    /**
     * useNetwork is passed through to the repository; when false only the local cache is read.
     */
    public void loadCourse(final long productId, final long courseId, final String path,
                           final Map<String, String> params, final boolean useNetwork) {
        addSubscrebe(Observable.create(new ObservableOnSubscribe<KouYuCourseResponse>() {
            @Override
            public void subscribe(final ObservableEmitter<KouYuCourseResponse> e) {
                // The repository may call onLoadSuccess twice, once from cache and once from
                // network, so the stream can emit two responses and never completes.
                new CourseRepository(productId, courseId, path, params).load(new LoadCallback<KouYuCourseResponse>() {
                    @Override
                    public void onLoadSuccess(KouYuCourseResponse data) {
                        deliverResponse(data);
                    }

                    public void deliverResponse(KouYuCourseResponse data) {
                        // Drops responses that arrive after the subscription has been disposed, so
                        // a late network reply does not reach a view that has gone.
                        if (e != null && !e.isDisposed()) {
                            e.onNext(data);
                        }
                    }
                    @Override
                    public void onLoadFail(final IxleriaException exception) {
                        // Failures bypass the Rx stream and are posted to the main thread
                        // directly, so the stream stays open and a later success can still arrive.
                        io.reactivex.android.schedulers.AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                            @Override
                            public void run() {
                                if (getView() != null) {
                                    getView().hideLoading();
                                    getView().toast(exception.getDetail());
                                }
                            }
                        });
                    }
                }, useNetwork);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread(), true).subscribe(new Consumer() {
            @Override
            public void accept(Object o) {
                handleResult((KouYuCourseResponse) o);
            }

            // Sends the response to the view as message what 10001; nothing is sent if the view is
            // already detached.
            public void handleResult(KouYuCourseResponse response) {
                if (getView() != null) {
                    EventMessage message = EventMessage.obtain(getView());
                    message.what = 10001;
                    message.obj = response;
                    message.dispatch();
                }
            }
        }, new Consumer() {
            @Override
            public void accept(Object o) {
                handleError((Throwable) o);
            }

            // Handles errors thrown inside the stream, such as a failed cast or an exception from
            // the repository, showing the throwable's message.
            public void handleError(Throwable throwable) {
                if (getView() != null) {
                    getView().hideLoading();
                    getView().toast(throwable.getMessage());
                }
            }
        }));
    }
}
