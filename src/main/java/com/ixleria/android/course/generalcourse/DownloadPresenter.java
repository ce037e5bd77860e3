/*
 * Presenter that turns a GeneralNode into an IxleriaDownLoadInfo record and starts, pauses or
 * deletes its download. The three DownLoadPresenter entry points cast their argument to
 * GeneralNode and delegate. Each operation builds the record inside an RxJava Observable off the
 * main thread and writes it through DownLoadDao; start and pause also hand it to the shared
 * DownloadQueue. Results come back on the main thread, and each subscription is registered with
 * addSubscrebe as it starts. Only a delete reports back to the user, through a toast and an event.
 */
package com.ixleria.android.course.generalcourse;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.DownloadQueue;
import com.ixleria.android.R;
import com.ixleria.android.course.DownLoadPresenter;
import com.ixleria.android.model.entry.GeneralNode;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.PlayUrlBuilder;
import com.ixleria.android.utils.download.DownLoadDao;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class DownloadPresenter extends DownLoadPresenter {

    /**
     * The cast throws ClassCastException if obj is not a GeneralNode; the same holds for pause and
     * remove.
     */
    @Override
    public void startDownLoad(Object obj, boolean isfinished) {
        final GeneralNode node = (GeneralNode) obj;
        startDownload(node, isfinished);
    }

    @Override
    public void pauseDownLoad(Object obj) {
        final GeneralNode node = (GeneralNode) obj;
        cacheDownload(node);
    }

    @Override
    public void removeDownLoad(Object obj) {
        final GeneralNode node = (GeneralNode) obj;
        deleteDownload(node);
    }

    public void startDownload(GeneralNode node, boolean isfinished){
        // A node without a positive video id is rejected on the calling thread with a toast,
        // before any background work starts or any record is built.
        if(node.getVideoID() <= 0){
            BaseApplication.toast(R.string.videoId_is_null);
            return ;
        }
        final GeneralNode node1 = node;
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) {
                // The play URL is built with the current time in milliseconds. If the builder
                // returns null, nothing is saved or queued and no value is emitted.
                String playUrl = PlayUrlBuilder.buildPlayUrl(System.currentTimeMillis(),node1.getCourseId(), node1.getNodeId(), node1.getVideoID(), node1.getHlsType(),node1.getIsFree(),node1.getIsRecommend(),false);
                if (playUrl != null) {
                    // TONGYONG is the default product type. Only a node whose downLoadProductType
                    // equals the code of one of the two KAOYAN types switches to that type, and
                    // the chosen type is used both in the record and when saving it.
                    IxleriaDownLoadProductType productTyp = IxleriaDownLoadProductType.TONGYONG;
                    if (node1.downLoadProductType == IxleriaDownLoadProductType.KAOYAN_2020.code) {
                        productTyp = IxleriaDownLoadProductType.KAOYAN_2020;
                    } else if (node1.downLoadProductType == IxleriaDownLoadProductType.KAOYAN_2019.code) {
                        productTyp = IxleriaDownLoadProductType.KAOYAN_2019;
                    }
                    IxleriaDownLoadInfo downLoadInfo = new IxleriaDownLoadInfo(AppPrefs.getUserId(),
                            node1.getUserProductId(), node1.getCourseId(),node1.getLearningSubjectId(),
                            node1.getNodeId(), node1.getVideoID(), node1.getName(),
                            playUrl, AppPrefs.getDownloadRootPath(), node1.getVideoSize(),
                            productTyp);
                    // When the node has a season, the local path becomes the season id and product
                    // line joined as text with no separator; for example, seasonId 12 and
                    // productLine 3 give "123". Otherwise the path set up by the constructor
                    // stays.
                    if(node1.seasonId > 0){
                        //重新确定path
                        downLoadInfo.setLocalPath(""+node1.seasonId+node1.productLine);
                    }
                    downLoadInfo.setElective(isfinished);
                    // Any stored record for the node is deleted first, so the fresh record, saved
                    // as a one-element list, replaces it before the download is queued.
                    DownLoadDao.deleteDownLoadInfo(downLoadInfo);
                    List<IxleriaDownLoadInfo> list = new ArrayList<>();
                    list.add(downLoadInfo);
                    DownLoadDao.saveDownLoadInfos(list, productTyp);
                    DownloadQueue.getInstance().enqueue((Object) downLoadInfo);
                    // True is emitted only after the record is queued, and only while the
                    // subscriber is still attached.
                    if (emitter != null && !emitter.isDisposed()) {
                        emitter.onNext(true);
                    }
                }
            }
        })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        // Runs as subscription starts, so the disposable is registered before the
                        // work begins on the computation scheduler.
                        onSubscribe((Disposable) o);
                    }

                    public void onSubscribe(Disposable disposable) {
                        addSubscrebe(disposable);
                    }
                })
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        onResult((Boolean) o);
                    }

                    public void onResult(Boolean obj){}
                });
    }
    /**
     * Builds the same record as startDownload, using the same product type and path rules, but
     * marks it paused in DownLoadDao and then enqueues it. There is no video id check, and no
     * value is emitted, so this subscriber's onResult is never reached.
     */
    public void cacheDownload(GeneralNode node){
        final GeneralNode node1 = node;
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) {
                String playUrl = PlayUrlBuilder.buildPlayUrl(System.currentTimeMillis(),node1.getCourseId(), node1.getNodeId(), node1.getVideoID(), node1.getHlsType(),node1.getIsFree(),node1.getIsRecommend(),false);
                if (playUrl != null) {
                    IxleriaDownLoadProductType productTyp = IxleriaDownLoadProductType.TONGYONG;
                    if (node1.downLoadProductType == IxleriaDownLoadProductType.KAOYAN_2020.code) {
                        productTyp = IxleriaDownLoadProductType.KAOYAN_2020;
                    } else if (node1.downLoadProductType == IxleriaDownLoadProductType.KAOYAN_2019.code) {
                        productTyp = IxleriaDownLoadProductType.KAOYAN_2019;
                    }
                    IxleriaDownLoadInfo downLoadInfo = new IxleriaDownLoadInfo(AppPrefs.getUserId(),
                            node1.getUserProductId(), node1.getCourseId(),node1.getLearningSubjectId(),
                            node1.getNodeId(), node1.getVideoID(), node1.getName(),
                            playUrl, AppPrefs.getDownloadRootPath(), node1.getVideoSize(),
                            productTyp);
                    if(node1.seasonId > 0){
                        //重新确定path
                        downLoadInfo.setLocalPath(""+node1.seasonId+node1.productLine);
                    }
                    // Pausing comes before enqueueing, so the stored state is already paused when
                    // the record reaches the queue.
                    DownLoadDao.pauseDownLoadInfo(downLoadInfo);
                    DownloadQueue.getInstance().enqueue(downLoadInfo);
                }
            }
        })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        onSubscribe((Disposable) o);
                    }

                    public void onSubscribe(Disposable disposable) {
                        addSubscrebe(disposable);
                    }
                })
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        onResult((Boolean) o);
                    }

                    public void onResult(Boolean obj){}
                });
    }


    /**
     * Deletion needs no play URL, so the record is built with an empty URL and the TONGYONG type
     * whatever the node's own type is. The work runs on the io scheduler.
     */
    public void deleteDownload(GeneralNode node) {
        final GeneralNode node1 = node;
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) {
                IxleriaDownLoadInfo downLoadInfo = new IxleriaDownLoadInfo(AppPrefs.getUserId(),
                        node1.getUserProductId(), node1.getCourseId(),node1.getLearningSubjectId(),
                        node1.getNodeId(), node1.getVideoID(), node1.getName(),
                        "", AppPrefs.getDownloadRootPath(), node1.getVideoSize(),
                        IxleriaDownLoadProductType.TONGYONG);
                downLoadInfo.setCompletedSize(node1.getCourseId());
                DownLoadDao.deleteDownLoadInfo(downLoadInfo);
                if (emitter != null && !emitter.isDisposed()) {
                    emitter.onNext(true);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        onSubscribe((Disposable) o);
                    }

                    public void onSubscribe(Disposable disposable) {
                        addSubscrebe(disposable);
                    }
                })
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        onResult((Boolean) o);
                    }

                    // On the main thread, an attached view hides its loading indicator and shows
                    // the delete-success toast.
                    public void onResult(Boolean obj) {
                        if (getView() != null) {
                            getView().hideLoading();
                            getView().toast(getView().getContext().getString(R.string.del_success));
                        }
                        // The event is built and sent whether or not a view is attached, with the
                        // deleted node as its payload.
                        EventMessage message = EventMessage.obtain(getView());
                        message.what = 10008;
                        message.obj = node1;
                        message.send();
                    }
                });
    }
}
