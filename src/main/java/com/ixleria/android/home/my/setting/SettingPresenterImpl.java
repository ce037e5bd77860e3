/*
 * Gathers the download data the settings screen needs, in one background pass. The callable joins
 * the user's course and lecture records into one list and reads the live download manager's file
 * list. RxJava runs the callable on the io scheduler and delivers the result on the main thread.
 * There the two lists are packed into an EventMessage with what = 101, sent only if a view is
 * still attached.
 */
package com.ixleria.android.home.my.setting;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.utils.download.DownLoadDao;
import com.ixleria.downLoad.m3u8.DownloadRecord;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads, off the main thread, the user's downloaded records (courses and lectures) and the live
 * replays cached by the live download manager, and hands them to the view as type 101.
 */
public class SettingPresenterImpl extends SettingPresenter {

    @Override
    public void loadDownloads(final String uid) {
        // Disk or database reads happen in the callable, off the main thread; only the result
        // handling runs on the UI thread.
        Observable.fromCallable(new Callable<Object[]>() {
            @Override
            public Object[] call() {
                List<DownloadRecord> downloads = new ArrayList<>();
                // Course records come first and lecture records follow in the same list; the
                // receiver gets them as one list.
                downloads.addAll(DownLoadDao.getCourseRecords(uid));
                downloads.addAll(DownLoadDao.getLectureRecords(uid));
                List<?> caches = com.download.DownloadManager.getInstance(BaseApplication.getBaseApplication()).getFileInfos();
                // A null file list becomes an empty list, so index 1 is never null. Index 0 is
                // always the download list.
                return new Object[]{downloads, caches == null ? new ArrayList<>() : caches};
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object[]>() {
                    @Override
                    public void accept(Object[] lists) {
                        // A result that arrives after the view detached is dropped without a
                        // message.
                        if (getView() != null) {
                            EventMessage message = EventMessage.obtain(getView());
                            message.what = 101;
                            message.downloads = lists[0];
                            message.caches = lists[1];
                            message.send();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // nothing is counted then; the size shown stays the app-level one
                    }
                });
    }
}
