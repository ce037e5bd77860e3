/*
 * Builds the list of live lessons that are already downloaded for one course and sends it to the
 * view. playLive reads the cached course for the user on an I/O thread, keeps only lessons whose
 * stored download task has status 5, drops groups left empty or with no unit list, and on the main
 * thread dispatches the result as an EventMessage with what set to 100. Any exception thrown while
 * reading or filtering reaches the error consumer, which shows its message as a toast.
 */
package com.ixleria.android.download.downloadmanager.klive;

import com.download.DownloadManager;
import com.download.DownloadTask;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.course.live.model.KLiveBean;
import com.ixleria.android.course.live.model.KLiveGroup;
import com.ixleria.android.course.live.source.LiveCourseCache;
import com.ixleria.android.message.EventMessage;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.Iterator;
import java.util.List;

public class LiveDownloadPresenter extends KLiveCoursePresenter {

    private DownloadManager downloadManager = DownloadManager.getInstance(IxleriaApp.getInstance());

    @Override
    public void playLive(final String userId, final long courseId, final int downloadType) {
        // Nothing is started when no view is attached; the result and error consumers check the
        // view again because it can detach while the I/O work runs.
        if (getView() != null) {
        Observable.create(new ObservableOnSubscribe<List<KLiveGroup>>() {
            @Override
            public void subscribe(ObservableEmitter<List<KLiveGroup>> emitter) {

                // Filtering below changes the list returned by the cache chain in place, so those
                // lists must be modifiable.
                List<KLiveGroup> liveGroups = new LiveCourseCache(userId).getCachedKCourse(courseId).getObj().getLiveCourseGroup();
                // keep only the lessons whose download has completed
                for (KLiveGroup group : liveGroups) {
                    if (group.getLiveCourseUnit() == null) {
                        continue;
                    }
                    for (Iterator<KLiveBean> it = group.getLiveCourseUnit().iterator(); it.hasNext();) {
                        KLiveBean bean = it.next();
                        DownloadTask task = new DownloadTask(bean.getLiveId(), String.valueOf(bean.getConsumerType()), 0, courseId, 0, 0,
                                downloadType, bean.getLiveName());
                        if (!isDownloaded(task)) {
                            it.remove();
                        }
                    }
                }
                // Runs after the lesson filter so groups emptied by it are removed together with
                // those that never had units.
                for (Iterator<KLiveGroup> it = liveGroups.iterator(); it.hasNext();) {
                    KLiveGroup g = it.next();
                    List<KLiveBean> units = g.getLiveCourseUnit();
                    if (units == null || units.size() == 0) {
                        it.remove();
                    }
                }
                emitter.onNext(liveGroups);

            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        // The subscription is handed to the presenter's addSubscrebe as soon as it
                        // starts, before any result arrives.
                        addSubscrebe(disposable);
                    }
                })
                .subscribe(new Consumer<List<KLiveGroup>>() {
                    @Override
                    public void accept(List<KLiveGroup> groups) {
                        if (getView() != null){
                            EventMessage eventMessage = EventMessage.obtain(getView());
                            eventMessage.what = 100;
                            eventMessage.obj = groups;
                            eventMessage.dispatch();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (getView() != null) {
                            getView().toast(throwable.getMessage());
                        }
                    }
                });
        }
    }

    private boolean isDownloaded(DownloadTask task) {
        DownloadTask target = downloadManager.queryTask(task);
        // A task counts as downloaded only when the manager has a record for the key and its
        // status equals 5; a missing record counts as not downloaded.
        return target != null && target.getDownStatus() == 5;
    }
}
