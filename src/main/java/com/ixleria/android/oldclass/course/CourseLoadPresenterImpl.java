/*
 * Loads the course list by wrapping OldClassLoader's callback in an RxJava Observable, runs the
 * load on an IO thread and delivers the response on the main thread. The response goes to the view
 * as an EventMessage with what 10002. Loader failures skip the stream and go straight to the view
 * as a toast. Any Throwable raised inside the stream reaches the error consumer instead. Every
 * view access checks getView() for null, so results that arrive after detachView are dropped.
 */
package com.ixleria.android.oldclass.course;

import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.oldclass.data.OldClassLoader;
import com.ixleria.android.oldclass.model.IxleriaResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.ixleria.lib.net.IxleriaException;

public class CourseLoadPresenterImpl extends CourseLoadPresenter{
    @Override
    public void loadCourses(final String userId, final long accountId, final String productName, final boolean isVip) {
        // subscribeOn(io) keeps OldClassLoader off the main thread. The true flag in observeOn
        // delays errors, so an error is delivered only after any response already queued.
        addSubscrebe(Observable.create(new ObservableOnSubscribe<IxleriaResponse>() {
            @Override
            public void subscribe(final ObservableEmitter<IxleriaResponse> e) throws Exception {
                // Success feeds the response into the stream with onNext. Failure never touches
                // the emitter, so the error consumer below does not see loader failures.
                new OldClassLoader(userId, accountId, productName).load(new LoadCallback<IxleriaResponse>() {
                    @Override
                    public void onLoadSuccess(IxleriaResponse response) {
                        if(e != null)
                            e.onNext(response);
                    }

                    @Override
                    public void onLoadFail(final IxleriaException ex) {
                        // The subscribe body runs on an IO thread, so the failure is posted to a
                        // main-thread worker before it touches the view.
                        AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                            @Override
                            public void run() {
                                if(getView() != null) {
                                    getView().hideLoading();
                                    getView().toast(ex.getDetail());
                                }
                            }
                        });
                    }
                },isVip);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread(),true)
                .subscribe(new Consumer<IxleriaResponse>() {
                    @Override
                    public void accept(IxleriaResponse ixleriaResponse) throws Exception {
                        if(getView() != null){
                            //课程数据加载完成，交给界面的handleMessage处理
                            EventMessage message = EventMessage.obtain(getView());
                            // This code must match case 10002 in
                            // IxleriaCourseActivity.handleMessage, which casts obj back to
                            // IxleriaResponse.
                            message.what = 10002;
                            message.obj = ixleriaResponse;
                            message.send();
                        }
                    }
                },new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if(getView() != null){

                            getView().hideLoading();
                            // Throwables here come from Observable.create catching an exception
                            // thrown inside subscribe, or from the success consumer above
                            // throwing.
                            getView().toast(throwable.getMessage());

                        }
                    }
                }));
    }

}
