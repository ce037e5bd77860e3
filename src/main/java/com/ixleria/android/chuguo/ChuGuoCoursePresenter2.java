/*
 * Replaces the inherited course loading with a read from cache. loadCourse runs
 * ChuGuoCourseFetchTask.loadCachedCourse on the computation scheduler. On the main thread it wraps
 * the response in an EventMessage with code 10002 and sends it to getView(). The subscription's
 * Disposable is handed to addSubscrebe as soon as the chain subscribes.
 */
package com.ixleria.android.chuguo;

import com.ixleria.android.chuguo.data.ChuGuoCourseFetchTask;
import com.ixleria.android.chuguo.model.ChuGuoCourseResponse;
import com.ixleria.android.message.EventMessage;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

public class ChuGuoCoursePresenter2 extends ChuGuoCoursePresenter {

    @Override
    public void loadCourse(final String key, final long id) {
        Observable.create(new io.reactivex.ObservableOnSubscribe<ChuGuoCourseResponse>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<ChuGuoCourseResponse> emitter) {
                // Only the key and id given to loadCourse reach the task. This runs under the
                // subscribeOn below, so the cache read stays off the UI thread.
                ChuGuoCourseResponse response = new ChuGuoCourseFetchTask(key, id).loadCachedCourse();
                if (emitter != null) emitter.onNext(response);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(new io.reactivex.functions.Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        // doOnSubscribe fires before any item arrives, so the Disposable is
                        // registered while the cache read may still be running.
                        addDisposable(disposable);
                    }

                    public void addDisposable(Disposable disposable) {
                        addSubscrebe(disposable);
                    }
                })
                .subscribe(new io.reactivex.functions.Consumer<ChuGuoCourseResponse>() {
                    @Override
                    public void accept(ChuGuoCourseResponse courseResponse) {
                        sendResponse(courseResponse);
                    }

                    public void sendResponse(ChuGuoCourseResponse courseResponse) {
                        EventMessage message = EventMessage.obtain(getView());
                        // 10002 tells the view that obj holds a ChuGuoCourseResponse; the message
                        // is built and sent on the main thread.
                        message.what = 10002;
                        message.obj = courseResponse;
                        message.send();
                    }
                });
    }
}
