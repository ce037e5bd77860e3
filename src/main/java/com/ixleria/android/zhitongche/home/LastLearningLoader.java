package com.ixleria.android.zhitongche.home;

import com.ixleria.android.model.LastLearning;
import com.ixleria.android.utils.AppPrefs;

import io.reactivex.b.d;
import io.reactivex.disposables.a_2;
import io.reactivex.disposables.b;
import io.reactivex.e_2;
import io.reactivex.f;
import io.reactivex.g;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/**
 * Loads the last-learning records for a date range and gives them to the callback keyed by subject
 * id.
 */
public class LastLearningLoader {

    /**
     * Held weakly so a pending load does not keep the callback alive. A callback that has been
     * collected gets no result.
     */
    WeakReference<LastLearningCallback> viewRef;

    public LastLearningLoader(LastLearningCallback callback){
        viewRef = new WeakReference<>(callback);
    }

    public void loadLastLearning(final String beginDate, final String endDate,
                                 final long productId, final long userId) {
        e_2.a(new g<List<LastLearning>>() {
            @Override
            public void subscribe(f<List<LastLearning>> e) {
                e.a(new LastLearning().queryLastLearnings(AppPrefs.getUserId(), userId, productId, beginDate, endDate));
            }
        }).b(io.reactivex.e.a_2.b()).a(io.reactivex.a.b.a_2.a())
            .b(new d<b>() {
                @Override
                public void accept(b disposable) {
                    a_2 mDisposables = new a_2();
                    mDisposables.a(disposable);
                }
            }).a(new d<List<LastLearning>>() {
                @Override
                public void accept(List<LastLearning> data) {
                    HashMap<Long, LastLearning> lastLearningMap = new HashMap<>();
                    // A null list gives an empty map, so the callback is still called.
                    if (data != null) {
                        for (LastLearning item : data) {
                            // When two records share a subject id, the later one in the list
                            // replaces the earlier.
                            lastLearningMap.put(item.getSubjectId(), item);
                        }
                    }

                    if (viewRef != null && viewRef.get() != null) {
                        viewRef.get().onLastLearningLoaded(lastLearningMap);
                    }

                }
            }, new d<Throwable>() {
                // On error the callback is not called at all.
                @Override
                public void accept(Throwable throwable) {

                }
            });
    }

    public interface LastLearningCallback {
        void onLastLearningLoaded(HashMap<Long, LastLearning> items);
    }
}
