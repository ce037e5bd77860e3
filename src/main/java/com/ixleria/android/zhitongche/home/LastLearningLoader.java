/*
 * Reads last-learning records for a date range on an IO thread and hands them to a callback on the
 * main thread as a map keyed by subject id. The callback is held weakly, so a slow read does not
 * keep its owner alive. Read errors are dropped, and in that case the callback is never called.
 */
package com.ixleria.android.zhitongche.home;

import com.ixleria.android.model.LastLearning;
import com.ixleria.android.utils.AppPrefs;

import io.reactivex.functions.Consumer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class LastLearningLoader {

    /**
     * Weak reference to the callback passed to the constructor.
     */
    WeakReference<LastLearningCallback> viewRef;

    public LastLearningLoader(LastLearningCallback callback){
        viewRef = new WeakReference<>(callback);
    }

    public void loadLastLearning(final String beginDate, final String endDate,
                                 final long productId, final long userId) {
        Observable.create(new ObservableOnSubscribe<List<LastLearning>>() {
            @Override
            public void subscribe(ObservableEmitter<List<LastLearning>> e) {
                // Passes both the user id from AppPrefs and the userId argument to the query.
                // RxJava 2 turns a null result into an error, which the empty error consumer below
                // drops.
                e.onNext(new LastLearning().queryLastLearnings(AppPrefs.getUserId(), userId, productId, beginDate, endDate));
                e.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .doOnSubscribe(new Consumer<Disposable>() {
                @Override
                public void accept(Disposable disposable) {
                    CompositeDisposable mDisposables = new CompositeDisposable();
                    mDisposables.add(disposable);
                }
            }).subscribe(new Consumer<List<LastLearning>>() {
                @Override
                public void accept(List<LastLearning> data) {
                    HashMap<Long, LastLearning> lastLearningMap = new HashMap<>();
                    if (data != null) {
                        for (LastLearning item : data) {
                            // Later items replace earlier ones that share a subject id; for
                            // example, two records for subject 5 leave only the second one in the
                            // map.
                            lastLearningMap.put(item.getSubjectId(), item);
                        }
                    }

                    // The map is delivered only if the callback's owner has not been
                    // garbage-collected.
                    if (viewRef != null && viewRef.get() != null) {
                        viewRef.get().onLastLearningLoaded(lastLearningMap);
                    }

                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {

                }
            });
    }

    /**
     * Receives a map from subject id to that subject's record; an empty list gives an empty map.
     */
    public interface LastLearningCallback {
        void onLastLearningLoaded(HashMap<Long, LastLearning> items);
    }
}
