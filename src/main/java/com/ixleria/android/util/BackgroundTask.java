package com.ixleria.android.util;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Runs a task of the old screens on a worker thread; unsubscribing the returned subscription drops
 * a task that has not run yet.
 */
public class BackgroundTask {

    public static Subscription execute(final Runnable task) {
        return Observable.fromCallable(new Callable<Runnable>() {
            @Override
            public Runnable call() {
                task.run();
                return task;
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Action1<Runnable>() {
            @Override
            public void call(Runnable done) {
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                LogUtil.debug("BackgroundTask", String.valueOf(e));
            }
        });
    }
}
