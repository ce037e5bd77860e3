package com.ixleria.android.mycourse.view;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Recovering the downloaded videos off the main thread: the download log is written and the old
 * files move into the download library (exportDownloadLog); then the loading mark goes.
 */
class ExportDataTask implements Disposable {
    private final Disposable work;

    ExportDataTask(final MyCourseActivity activity) {
        work = Completable.fromAction(new Action() {
            @Override
            public void run() {
                activity.exportDownloadLog();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action() {
            @Override
            public void run() {
                activity.hideLoading();
                activity.showMessage("已恢复已缓存视频");
                activity.onDataRefresh();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                activity.hideLoading();
            }
        });
    }

    @Override
    public void dispose() {
        work.dispose();
    }

    @Override
    public boolean isDisposed() {
        return work.isDisposed();
    }
}
