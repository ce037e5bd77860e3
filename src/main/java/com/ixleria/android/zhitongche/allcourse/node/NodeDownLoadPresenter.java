/*
 * Carries out download actions for one course node off the main thread through RxJava chains. Each
 * of the three DownLoadPresenter overrides casts its Object argument to GeneralNode and forwards
 * it: start goes to downloadNode, pause to queueDownload and remove to deleteDownload. Start and
 * pause build a play URL and an IxleriaDownLoadInfo from the node, the stored user id and the
 * download root. Start then stores the record and enqueues it in the DownloadQueue singleton,
 * while pause marks the record paused in DownLoadDao and removes it from the queue. Delete removes
 * the record, then on the main thread updates the view and posts an event.
 */
package com.ixleria.android.zhitongche.allcourse.node;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.DownloadQueue;
import com.ixleria.android.R;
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

import java.util.ArrayList;
import java.util.List;

public class NodeDownLoadPresenter extends DownLoadPresenter {
    @Override
    public void pauseDownLoad(Object obj) {
        // A non-GeneralNode argument throws ClassCastException here and in the two overrides
        // below.
        GeneralNode node = (GeneralNode) obj;
        queueDownload(node);
    }

    @Override
    public void removeDownLoad(Object obj) {
        GeneralNode node = (GeneralNode) obj;
        deleteDownload(node);
    }

    @Override
    public void startDownLoad(Object obj, boolean isDownLoadOffline) {
        GeneralNode node = (GeneralNode) obj;
        downloadNode(node, isDownLoadOffline);
    }

    public void downloadNode(final GeneralNode node, final boolean isOffline) {
        // A video id of 0 or less stops here with a toast and schedules no work.
        if (node.getVideoID() <= 0) {
            BaseApplication.toast(R.string.videoId_is_null);
            return;
        }

        // The work inside create runs on the computation scheduler, and its value is delivered on
        // the main thread, where the subscriber below does nothing with it.
        Observable.create(new ObservableOnSubscribe<Boolean>() {

            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                // The URL is built with the current time; if it comes back null, nothing is saved
                // or queued and the subscriber receives no value.
                String netUrl = PlayUrlBuilder.buildPlayUrl(System.currentTimeMillis(), node.getCourseId(), node.getNodeId(), node.getVideoID(), node.getHlsType(), node.getIsFree(), node.getIsRecommend(), false);
                if (netUrl != null) {
                    IxleriaDownLoadProductType productType = IxleriaDownLoadProductType.ZHITONGCHE;
                    IxleriaDownLoadInfo downLoadInfo = new IxleriaDownLoadInfo(AppPrefs.getUserId(), node.getUserProductId(),
                            node.getCourseId(), node.getLearningSubjectId(), node.getNodeId(),
                            node.getVideoID(), node.getName(), netUrl, AppPrefs.getDownloadRootPath(), node.getVideoSize(), productType);

                    // The leading empty string makes + concatenate rather than add, so seasonId 12
                    // and productLine 3 give 123, not 15.
                    downLoadInfo.setLocalPath(""+node.seasonId+node.productLine);

                    // The matching stored record is deleted before the one-element list is saved,
                    // and only then is the same info object enqueued, so the record is in storage
                    // before it enters the queue.
                    DownLoadDao.delete(downLoadInfo);
                    List<IxleriaDownLoadInfo> downLoadInfos = new ArrayList<>();
                    downLoadInfos.add(downLoadInfo);
                    DownLoadDao.saveAll(downLoadInfos, productType);

                    DownloadQueue.getInstance().enqueue(downLoadInfo);
                    // The signal is sent only when e is not null and e.isDisposed() is false.
                    if (e != null && !e.isDisposed()) {
                        e.onNext(true);
                    }
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                // The chain's Disposable goes to the inherited addSubscrebe as soon as the chain
                // is subscribed; the other two chains do the same.
                addSubscrebe(disposable);
            }
        }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean b) throws Exception {

            }
        });
    }

    /**
     * Reached from pauseDownLoad. Unlike downloadNode, this has no video id check and never emits
     * a value, so its empty subscriber is never called; a null URL skips both steps.
     */
    public void queueDownload(final GeneralNode node) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {

            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                String netUrl = PlayUrlBuilder.buildPlayUrl(System.currentTimeMillis(), node.getCourseId(), node.getNodeId(), node.getVideoID(), node.getHlsType(), node.getIsFree(), node.getIsRecommend(), false);
                if (netUrl != null) {
                    IxleriaDownLoadProductType productType = IxleriaDownLoadProductType.ZHITONGCHE;
                    IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(AppPrefs.getUserId(), node.getUserProductId(),
                            node.getCourseId(), node.getLearningSubjectId(), node.getNodeId(), node.getVideoID(), node.getName(), netUrl, AppPrefs.getDownloadRootPath(), node.getVideoSize(), productType);
                    // The record is marked paused in storage before it is removed from
                    // DownloadQueue.
                    DownLoadDao.pause(info);
                    DownloadQueue.getInstance().removeInfo(info);
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                addSubscrebe(disposable);
            }
        }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean b) throws Exception {

            }
        });
    }

    public void deleteDownload(final GeneralNode node) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {

            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                // The URL is left empty because this info object is only passed to
                // DownLoadDao.delete. This chain runs on the io scheduler rather than computation.
                IxleriaDownLoadInfo downLoadInfo = new IxleriaDownLoadInfo(AppPrefs.getUserId(), node.getUserProductId(),
                        node.getUserProductId(), node.getLearningSubjectId(), node.getNodeId(), node.getVideoID(), node.getName(), "", AppPrefs.getDownloadRootPath(), node.getVideoSize(),IxleriaDownLoadProductType.ZHITONGCHE);
                downLoadInfo.setCompletedSize(node.getCourseId());
                DownLoadDao.delete(downLoadInfo);

                if (e != null && !e.isDisposed()) {
                    e.onNext(true);
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                addSubscrebe(disposable);
            }
        }).subscribe(new Consumer<Boolean>() {

            @Override
            public void accept(Boolean b) throws Exception {
                // The view may be detached by the time this runs, so the UI calls are guarded, but
                // the event is posted either way with whatever getView returns.
                if (getView() != null) {
                    getView().hideLoading();
                    getView().toast(getView().getContext().getString(R.string.del_success));
                }
                EventMessage msg = EventMessage.obtain(getView());
                // Receivers get the deleted node as msg.obj alongside this what code.
                msg.what = 10008;
                msg.obj = node;
                msg.post();
            }

        });
    }
}
