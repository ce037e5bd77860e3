/*
 * Loads the elective course list off the main thread and posts each result to the attached view as
 * an EventMessage with what 10001. loadCourses shows the loading indicator, then runs
 * XuanXiuCourseLoader on an io thread, and the loader's cache and network results become items of
 * an Observable. Items are observed on the main thread and turned into messages. Failures do not
 * go through the stream; they are scheduled straight onto the main thread to hide the loader and
 * show a toast.
 */
package com.ixleria.android.course_xuanxiu;

import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.course_xuanxiu.model.XuanXiuCourseListResponse;
import com.ixleria.android.message.EventMessage;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import net.ixleria.lib.net.IxleriaException;

public class XuanXiuCoursePresenterImpl extends XuanXiuCoursePresenter {

    @Override
    public void loadCourses(final long userProductId, final long productId, final String orderNo, final int seasonId, final int productLine, final boolean loadFromNetwork) {
        // getView() must be non-null here, so loadCourses needs the view to be attached first.
        getView().showLoading();
        // The subscription is registered with the base presenter through addSubscrebe.
        addSubscrebe(Observable.create(new ObservableOnSubscribe<XuanXiuCourseListResponse>() {
            @Override
            public void subscribe(final io.reactivex.ObservableEmitter<XuanXiuCourseListResponse> emitter) {
                // orderNo is passed as the loader's product code.
                XuanXiuCourseLoader loader = new XuanXiuCourseLoader(orderNo, userProductId, productId, seasonId, productLine);
                loader.load(new LoadCallback<XuanXiuCourseListResponse>() {
                    @Override
                    public void onLoadSuccess(XuanXiuCourseListResponse response) {
                        deliver(response);
                    }

                    public void deliver(XuanXiuCourseListResponse response) {
                        if (emitter != null) {
                            // onNext can be called twice (cache, then network), and the emitter is
                            // never completed.
                            emitter.onNext(response);
                        }
                    }

                    @Override
                    public void onLoadFail(final IxleriaException e) {
                        // A failure skips the Observable and hides the loader directly on the main
                        // thread; the view check covers a view that has since been detached.
                        io.reactivex.android.schedulers.AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                            @Override
                            public void run() {
                                if (getView() != null) {
                                    getView().hideLoading();
                                    getView().toast(e.getDetail());
                                }
                            }
                        });
                    }
                }, loadFromNetwork);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread(), true).subscribe(new io.reactivex.functions.Consumer<XuanXiuCourseListResponse>() {
            @Override
            public void accept(XuanXiuCourseListResponse response) {
                postResult(response);
            }

            public void postResult(XuanXiuCourseListResponse response) {
                if (getView() != null) {
                    EventMessage message = EventMessage.obtain(getView());
                    // 10001 must match the case in XuanXiuCourseListActivity.handleMessage.
                    message.what = 10001;
                    message.obj = response;
                    message.send();
                    getView().hideLoading();
                }
            }
        }));
    }


}
