/*
 * Constructing it starts the work: flattenUnits runs on an io thread, and the result is handled on
 * the main thread. onComplete hands activity.flatUnits to the adapter, so the adapter must exist
 * by then; onError only hides the loading.
 */
package com.ixleria.android.selectcourse.coursedetail.coursetable;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Flattens the course units (flattenUnits) off the main thread, then shows them as a tree.
 */
class CourseUnitSubscriber extends DisposableCompletableObserver {

    private final CourseUnitTableActivity activity;

    CourseUnitSubscriber(CourseUnitTableActivity activity) {
        this.activity = activity;
        Completable.fromCallable(activity::flattenUnits)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    @Override
    public void onComplete() {
        activity.hideLoading();
        activity.adapter.setData(activity.flatUnits);
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(Throwable e) {
        activity.hideLoading();
    }
}
