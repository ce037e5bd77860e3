/*
 * Loads the cached live course list for one product season off the main thread and prepares it for
 * the download picker. Each group keeps only ended lives that support replay, minus those with
 * lType 2 and push flow type 1. A kept live whose task is already recorded in the DownloadManager
 * is marked downloaded and checked, and a group is marked downloaded when all its kept lives are.
 * Groups left empty are dropped and the list goes to the attached view as EventMessage 101 on the
 * main thread, while errors go to the view's toast; a missing cache entry yields an empty list.
 */
package com.ixleria.android.download.downloadmore.live;

import com.download.DownloadManager;
import com.download.DownloadTask;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.course.live.model.LiveBean;
import com.ixleria.android.course.live.model.LiveCourseResponse;
import com.ixleria.android.course.live.model.LiveGroup;
import com.ixleria.android.course.live.source.LiveCourseCache;
import com.ixleria.android.download.downloadmanager.live.LiveDownloadPresenter;
import com.ixleria.android.message.EventMessage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LiveCourseDownloadPresenter extends LiveDownloadPresenter {

    /**
     * The shared DownloadManager, used here only to look up stored tasks.
     */
    private DownloadManager downloadDao = DownloadManager.getInstance(IxleriaApp.getInstance());


    @Override
    public void loadLives(final String userId, final long userProductId, final int seasonId, final int productLine, final int courseType) {
        // With no attached view nothing is loaded, so attachView must come first.
        if (getView() == null) return;
        Observable.create(new ObservableOnSubscribe<List<LiveGroup>>() {
            @Override
            public void subscribe(ObservableEmitter<List<LiveGroup>> emitter) throws Exception {
                LiveCourseCache cache = new LiveCourseCache(userId);
                // Looks up the response cached for this user under the product, season, product
                // line and course type.
                LiveCourseResponse response = cache.getCachedCourseByProduct(userProductId,seasonId,productLine,courseType);
                if (response == null) {
                    // With nothing cached an empty list is sent, which the activity ignores.
                    emitter.onNext(new ArrayList<LiveGroup>());
                } else {
                    List<LiveGroup> groups = response.getObj().getLiveGroupList();
                    for (LiveGroup group : groups) {
                        boolean groupDownloaded = true;
                        List<LiveBean> lives = group.getLives();
                        // A group with null lives is skipped here without setting its flag and is
                        // removed in the second pass.
                        if (lives == null) continue;
                        // An explicit iterator lets lives be removed during the walk without a
                        // ConcurrentModificationException.
                        for (Iterator<LiveBean> iterator = lives.iterator(); iterator.hasNext(); ) {
                            LiveBean live = iterator.next();
                            // 只显示支持回放的直播课
                            if (live.getStatus() == 3 && live.isSupportReplay()) {
                                // These lives are dropped even though they are ended and support
                                // replay.
                                if (live.getlType() == 2 && live.getPushFlowType() == 1) {
                                    iterator.remove();
                                    continue;
                                }
                                if (enqueueTask(new DownloadTask(live.getId(), String.valueOf(live.getConsumerType()), group.getId(), userProductId,seasonId,productLine,courseType ,live.getName()))) {
                                    live.setDownload(true);
                                    live.setChecked(true);
                                    // The && true leaves the flag unchanged; only a kept live with
                                    // no stored task clears it. Example: three kept lives, two
                                    // with stored tasks, gives false.
                                    groupDownloaded = groupDownloaded && true;
                                } else {
                                    groupDownloaded = false;
                                }
                            } else {
                                iterator.remove();
                            }
                        }
                        // A group whose lives were all removed keeps true here but is dropped in
                        // the next pass.
                        group.setDownload(groupDownloaded);
                    }

                    // A second pass, after marking, removes groups that no longer have any lives.
                    for (Iterator<LiveGroup> iterator = groups.iterator(); iterator.hasNext(); ) {
                        LiveGroup group = iterator.next();
                        List<LiveBean> lives = group.getLives();
                        if (lives == null || lives.size() == 0) {
                            iterator.remove();
                        }
                    }
                    emitter.onNext(groups);
                }

            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Hands the subscription to the base presenter's addSubscrebe.
                        addSubscrebe(disposable);
                    }
                })
                .subscribe(new Consumer<List<LiveGroup>>() {
                    @Override
                    public void accept(List<LiveGroup> groups) throws Exception {
                        // The view is checked again because it may have been detached while the
                        // load ran.
                        if (getView() != null) {
                            EventMessage msg = EventMessage.create(getView());
                            msg.what = 101;
                            msg.obj = groups;
                            msg.send();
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

    /**
     * 从数据库中检查是否已经下载
     */
    private boolean enqueueTask(DownloadTask task) {
        // Returns true when queryTask finds a stored record for this task's fields, and false for
        // a null result.
        return null != downloadDao.queryTask(task);
    }
}
