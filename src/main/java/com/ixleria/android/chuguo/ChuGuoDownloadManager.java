/*
 * Routes the download presenter's start, pause and remove actions for course nodes to the download
 * database and the shared download queue. Starting builds a play URL, deletes and then inserts the
 * stored record, and enqueues it, all off the main thread. Pausing rebuilds the same record,
 * updates it and enqueues it again on the calling thread. Deleting removes the record in the
 * background, then posts an event carrying the node. Each Rx subscription is registered through
 * addSubscrebe when it starts. The data passed to the three overrides must be a ChuGuoNode.
 */
package com.ixleria.android.chuguo;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.DownloadQueue;
import com.ixleria.android.R;
import com.ixleria.android.course.DownLoadPresenter;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.entry.ChuGuoNode;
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

public class ChuGuoDownloadManager extends DownLoadPresenter {
    @Override
    public void pauseDownLoad(Object data) {
        saveDownload((ChuGuoNode) data);
    }

    @Override
    public void removeDownLoad(Object data) {
        deleteDownload((ChuGuoNode) data);
    }

    @Override
    public void startDownLoad(Object data, boolean isVideo) {
        startDownload((ChuGuoNode) data, isVideo);
    }

    public void startDownload(final ChuGuoNode node, boolean isRunning) {
        // A video id of zero or less cannot be downloaded. The user sees a toast and nothing is
        // stored or queued.
        if (node.getVideoID() <= 0) {
            BaseApplication.toast(R.string.videoId_is_null);
        } else {
            Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(final ObservableEmitter<Boolean> emitter) {
                    // The URL is built inside subscribe, so it runs on the io scheduler. A null
                    // URL ends the work with no emission.
                    String downLoadUrl = PlayUrlBuilder.buildPlayUrl(System.currentTimeMillis(), node.getCourseId(), node.getNodeId(), node.getVideoID(), node.getHlsType(), node.getIsFree(), node.isRecommend(), false);
                    if (downLoadUrl != null) {
                        IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(AppPrefs.getUserId(), node.getUserProductId(), node.getCourseId(), node.getNodeId(), node.getVideoID(), node.getName(), downLoadUrl, AppPrefs.getDownloadRootPath(), node.getVideoSize(), IxleriaDownLoadProductType.CHUGUO);
                        info.setRetryCount(node.isRecommend() ? 1 : 0);
                        DownLoadDao.delete(info);
                        List<IxleriaDownLoadInfo> infoList = new ArrayList<>();
                        infoList.add(info);
                        // The info reaches the queue only when the insert reports success. A
                        // failed insert emits nothing.
                        if (DownLoadDao.insert(infoList, IxleriaDownLoadProductType.CHUGUO)) {
                            DownloadQueue.getInstance().enqueue((Object) info);
                            // No onComplete is sent, so the stream ends only when it is disposed.
                            if (emitter != null && !emitter.isDisposed()) {
                                emitter.onNext(true);
                            }
                        }
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
                @Override
                public void accept(Disposable disposable) {
                    addSubscrebe(disposable);
                }
            }).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) {
                    handleResult(aBoolean);
                }

                // Left empty: a successful start gives no feedback here.
                public void handleResult(Boolean aBoolean) {
                }
            });
        }
    }

    /**
     * 暂停下载
     */
    public void saveDownload(ChuGuoNode node) {
        // Runs on the caller's thread, unlike start and delete, so URL building and the database
        // update happen synchronously.
        String downLoadUrl = PlayUrlBuilder.buildPlayUrl(System.currentTimeMillis(), node.getCourseId(), node.getNodeId(), node.getVideoID(), node.getHlsType(), node.getIsFree(), node.isRecommend(), false);
        if (downLoadUrl != null) {
            IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(AppPrefs.getUserId(), node.getUserProductId(), node.getCourseId(), node.getNodeId(), node.getVideoID(), node.getName(), downLoadUrl, AppPrefs.getDownloadRootPath(), node.getVideoSize(), IxleriaDownLoadProductType.CHUGUO);
            info.setRetryCount(node.isRecommend() ? 1 : 0);
            // Updates the stored record rather than deleting and inserting it, then enqueues the
            // same info again.
            DownLoadDao.update(info);
            DownloadQueue.getInstance().enqueue(info);
        }
    }

    /**
     * 删除下载
     */
    public void deleteDownload(final ChuGuoNode node) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) {
                // Deletion needs no play URL, so an empty string is passed in the URL position.
                DownLoadDao.delete(new IxleriaDownLoadInfo(AppPrefs.getUserId(), node.getUserProductId(), node.getCourseId(), node.getNodeId(), node.getVideoID(), node.getName(), "", AppPrefs.getDownloadRootPath(), node.getVideoSize(), IxleriaDownLoadProductType.CHUGUO));
                if (emitter != null && !emitter.isDisposed()) {
                    emitter.onNext(true);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) {
                addSubscrebe(disposable);
            }
        }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                handleResult(aBoolean);
            }

            public void handleResult(Boolean aBoolean) {
                // Hiding the loading state and showing the toast happen only when a view is
                // attached. The event below is posted either way.
                if (getView() != null) {
                    getView().hideLoading();
                    getView().toast(getView().getContext().getString(R.string.del_success));
                }
                EventMessage message = EventMessage.obtain(getView());
                // Listeners for what code 10008 receive the deleted node in obj.
                message.what = 10008;
                message.obj = node;
                message.post();
            }
        });

    }
}
