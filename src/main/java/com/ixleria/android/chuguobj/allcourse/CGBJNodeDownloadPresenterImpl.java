/*
 * Starts, pauses and removes downloads of single course nodes. Each operation builds an
 * IxleriaDownLoadInfo of the CHUGUOBANJIAO type from the node, the stored user id and the download
 * root, does the database and queue work inside an Observable on a background scheduler, and
 * handles any result on the main thread. Each subscription's Disposable is handed to addSubscrebe
 * as soon as it subscribes, so the base presenter holds it. Only removal reports back, with a
 * toast and an event 10008 carrying the node.
 */
package com.ixleria.android.chuguobj.allcourse;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.R;
import com.ixleria.android.DownloadQueue;
import com.ixleria.android.course.DownLoadPresenter;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.entry.GeneralNode;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.PlayUrlBuilder;
import com.ixleria.android.utils.download.DownLoadDao;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CGBJNodeDownloadPresenterImpl extends DownLoadPresenter<GeneralNode> {

    @Override
    public void startDownLoad(final GeneralNode node, final boolean needShowToast) {
        // A node without a positive video id cannot be downloaded, so the user is told and nothing
        // is scheduled.
        if (node.getVideoID() <= 0) {
            BaseApplication.toast(R.string.videoId_is_null);
        } else {
            // The work is wrapped in an Observable so that building the URL and writing the
            // database run on the computation scheduler rather than the main thread.
            Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(ObservableEmitter<Boolean> emitter) {
                    // The play URL is built with the current time; when it comes back null nothing
                    // is written, queued or emitted.
                    String playUrl = PlayUrlBuilder.buildPlayUrl(System.currentTimeMillis(), node.getCourseId(), node.getNodeId(), node.getVideoID(), node.getHlsType(), node.getIsFree(), node.getIsRecommend(), false);
                    if (playUrl != null) {
                        IxleriaDownLoadProductType type = IxleriaDownLoadProductType.CHUGUOBANJIAO;
                        IxleriaDownLoadInfo downloadInfo = new IxleriaDownLoadInfo(AppPrefs.getUserId(), node.getUserProductId(), node.getCourseId(), node.getLearningSubjectId(), node.getNodeId(), node.getVideoID(), node.getName(), playUrl, AppPrefs.getDownloadRootPath(), node.getVideoSize(), type);
                        // The local path holds seasonId and productLine joined as text, not added:
                        // seasonId 3 and productLine 12 give "312".
                        downloadInfo.setLocalPath("" + node.seasonId + node.productLine);
                        // The stored entry is deleted before the one-element list is added and the
                        // info queued, so a repeated start writes the entry afresh.
                        DownLoadDao.deleteDownload(downloadInfo);
                        List<IxleriaDownLoadInfo> tempList = new ArrayList<>();
                        tempList.add(downloadInfo);
                        DownLoadDao.addDownloads(tempList, type);
                        DownloadQueue.getInstance().enqueue(downloadInfo);
                        if (emitter != null && !emitter.isDisposed()) emitter.onNext(true);
                    }
                }
            }).subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) {
                            // Registers the subscription with the base presenter as soon as it
                            // starts, before the work runs.
                            addSubscrebe(disposable);
                        }
                    })
                    .subscribe(new Consumer<Boolean>() {
                        // Nothing happens on the main thread once the download is queued.
                        @Override
                        public void accept(Boolean aBoolean) {

                        }
                    });
        }
    }

    @Override
    public void pauseDownLoad(final GeneralNode node) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                // The info is rebuilt as in startDownLoad but without the local path; a null URL
                // skips the pause.
                String playUrl = PlayUrlBuilder.buildPlayUrl(System.currentTimeMillis(), node.getCourseId(), node.getNodeId(), node.getVideoID(), node.getHlsType(), node.getIsFree(), node.getIsRecommend(), false);
                if (playUrl != null) {
                    IxleriaDownLoadProductType type = IxleriaDownLoadProductType.CHUGUOBANJIAO;
                    IxleriaDownLoadInfo downloadInfo = new IxleriaDownLoadInfo(AppPrefs.getUserId(), node.getUserProductId(), node.getCourseId(), node.getLearningSubjectId(), node.getNodeId(), node.getVideoID(), node.getName(), playUrl, AppPrefs.getDownloadRootPath(), node.getVideoSize(), type);
                    // The record is marked paused and the info taken out of the download queue; no
                    // item is emitted, so the empty subscriber below is never called.
                    DownLoadDao.pauseDownload(downloadInfo);
                    DownloadQueue.getInstance().removeInfo(downloadInfo);
                }
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        addSubscrebe(disposable);
                    }
                })
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {

                    }
                });
    }

    @Override
    public void removeDownLoad(final GeneralNode node) {
        // Removal runs on the io scheduler and needs no play URL, so the info gets an empty one.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                IxleriaDownLoadInfo downloadInfo = new IxleriaDownLoadInfo(AppPrefs.getUserId(), node.getUserProductId(), node.getUserProductId(), node.getLearningSubjectId(), node.getNodeId(), node.getVideoID(), node.getName(), "", AppPrefs.getDownloadRootPath(), node.getVideoSize(), IxleriaDownLoadProductType.CHUGUOBANJIAO);
                downloadInfo.setCompletedSize(node.getCourseId());
                DownLoadDao.deleteDownload(downloadInfo);
                // Emitting true is what triggers the main-thread callback below.
                if (emitter != null && !emitter.isDisposed()) emitter.onNext(true);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        addSubscrebe(disposable);
                    }
                })
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        // The loading indicator and success toast need an attached view and are
                        // skipped without one; the 10008 event carrying the removed node is sent
                        // either way.
                        if (getView() != null) {
                            getView().hideLoading();
                            getView().toast(getView().getContext().getString(R.string.del_success));
                        }
                        EventMessage message = EventMessage.obtain(getView());
                        message.what = 10008;
                        message.obj = node;
                        message.send();
                    }
                });
    }
}
