/*
 * Prepares the lessons for the download-selection screen from the cached course of one product. On
 * an io thread it keeps only lessons whose end time has passed and whose isReplay is "1", and
 * removes the rest. Lessons that already have a stored download task are flagged as downloaded and
 * checked. A group is flagged as downloaded when none of its kept lessons lacks a task. The groups
 * reach the view on the main thread as an EventMessage with what 100, and errors appear as toasts.
 */
package com.ixleria.android.download.downloadmore.klive;

import com.ixleria.android.IxleriaApp;
import com.ixleria.android.course.live.model.KLiveBean;
import com.ixleria.android.course.live.model.KLiveGroup;
import com.ixleria.android.course.live.source.LiveCourseCache;
import com.ixleria.android.download.downloadmanager.klive.KLiveCoursePresenter;
import com.ixleria.android.message.EventMessage;
import com.download.DownloadManager;
import com.download.DownloadTask;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.Iterator;
import java.util.List;

public class KLiveDownloadPresenter extends KLiveCoursePresenter {
    private DownloadManager downloadDao;

    public KLiveDownloadPresenter() {
        downloadDao = DownloadManager.getInstance(IxleriaApp.getInstance());
    }

    @Override
    public void playLive(final String userId, final long userProductId, final int courseType) {
        // Without an attached view, no load starts.
        if (getView() != null) {
            Observable.create(new ObservableOnSubscribe<List<KLiveGroup>>() {
                @Override
                public void subscribe(ObservableEmitter<List<KLiveGroup>> emitter) throws Exception {
                    LiveCourseCache cache = new LiveCourseCache(userId);
                    // A null at any step of this chain throws inside subscribe, which routes to
                    // the error consumer and ends as a toast.
                    List<KLiveGroup> groups = cache.getCachedKCourse(userProductId).getObj().getLiveCourseGroup();
                    // One timestamp is taken for the whole pass, so every lesson is compared
                    // against the same moment.
                    long nowTime = System.currentTimeMillis();
                    for (KLiveGroup group : groups) {
                        boolean groupAllInsert = true;
                        for (Iterator<KLiveBean> ite2 = group.getLiveCourseUnit().iterator(); ite2.hasNext(); ) {
                            KLiveBean bean = ite2.next();
                            // Example: a lesson that ended before nowTime with isReplay "1" is
                            // kept. The same lesson with isReplay "0", or one still running, is
                            // removed from the group's list.
                            if ((nowTime > bean.getEndTime()) && bean.getIsReplay() != null && "1".equals(bean.getIsReplay())) {
                                if (saveDownloadTask(new DownloadTask(bean.getLiveId(), String.valueOf(bean.getConsumerType()),
                                        0, userProductId, 0, 0, courseType, bean.getLiveName()))) {
                                    bean.setDownload(true);
                                    bean.setChecked(true);
                                } else {
                                    // A single kept lesson without a task leaves the group
                                    // selectable. A group whose lessons were all removed keeps the
                                    // true flag, so its checkbox is shown disabled.
                                    groupAllInsert = false;
                                }
                            } else {
                                ite2.remove();
                            }
                        }
                        group.setDownload(groupAllInsert);
                    }
                    emitter.onNext(groups);
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<io.reactivex.disposables.Disposable>() {
                        @Override
                        public void accept(io.reactivex.disposables.Disposable disposable) throws Exception {
                            addSubscrebe(disposable);
                        }
                    })
                    .subscribe(new Consumer<List<KLiveGroup>>() {
                        @Override
                        public void accept(List<KLiveGroup> groups) throws Exception {
                            // The view is checked again because it may have been detached while
                            // the cache was being read.
                            if (getView() != null) {
                                EventMessage message = EventMessage.obtain(getView());
                                message.what = 100;
                                message.obj = groups;
                                message.send();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            if (getView() != null) {
                                getView().toast(throwable.getMessage());
                            }
                        }
                    });
        }
    }

    // True when a task for this lesson is already stored.
    private boolean saveDownloadTask(DownloadTask downloadTask) {
        DownloadTask task = downloadDao.queryTask(downloadTask);
        return task != null;
    }
}
