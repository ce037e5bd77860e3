/*
 * Turns the base presenter's Object-typed download actions into calls on an IxleriaNode, each
 * building an IxleriaDownLoadInfo from the node, the user id and the download root path. Starting
 * deletes and re-inserts the stored record before queuing it, while pausing updates the stored
 * record and queues it. Both build the URL from the current time and node fields first and do
 * nothing if it is null. Removing deletes the record on the io scheduler, then on the main thread
 * hides loading, shows a toast and posts an EventMessage carrying the node.
 */
package com.ixleria.android.oldclass.node;

import com.ixleria.android.R;
import com.ixleria.android.DownloadQueue;
import com.ixleria.android.course.DownLoadPresenter;
import com.ixleria.android.model.entry.IxleriaNode;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.NodeUrlBuilder;
import com.ixleria.android.utils.download.DownLoadDao;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;

import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps the generic download actions onto IxleriaNode records in DownLoadDao and DownloadQueue.
 */
public class NodeDownloadPresenter extends DownLoadPresenter {

    /**
     * 暂停和开始
     */
    @Override
    public void pauseDownLoad(Object object) {
        // The cast throws ClassCastException if the object is not an IxleriaNode; the same holds
        // for the other two overrides.
        queueNodeDownload((IxleriaNode)object);
    }

    @Override
    public void removeDownLoad(Object object) {
        deleteNodeDownload((IxleriaNode)object);
    }

    @Override
    public void startDownLoad(Object object, boolean isStart) {
        startNodeDownload((IxleriaNode)object, isStart);
    }

    public void startNodeDownload(IxleriaNode node, boolean isStart) {

        // A null URL skips the whole method, so nothing is stored or queued.
        String downloadUrl = NodeUrlBuilder.build(System.currentTimeMillis(), node.getCu_id(), node.getUrl(), node.getAccountId(), false, node.getVideoId(), node.getHlsType());

        if (downloadUrl != null) {
            IxleriaDownLoadInfo courseCacheBean = new IxleriaDownLoadInfo(AppPrefs.getUserId(), node.getAccountId(), node.getCu_course_id(), node.getKnowledgeId(), node.getVideoId(), node.getCu_name(),
                    downloadUrl, AppPrefs.getDownloadRootPath(), node.getVideoSize(), IxleriaDownLoadProductType.IXLERIA);
            // The stored record is cleared before the insert below, so starting again writes the
            // record anew.
            DownLoadDao.deleteDownLoadInfo(courseCacheBean);

            // insertDownLoadInfos takes a list, so the single record is wrapped in one.
            List<IxleriaDownLoadInfo> mapList = new ArrayList<>();
            mapList.add(courseCacheBean);

            DownLoadDao.insertDownLoadInfos(mapList, IxleriaDownLoadProductType.IXLERIA);
            // Queued only after the record has been written to DownLoadDao.
            DownloadQueue.getInstance().enqueue(courseCacheBean);
        }

    }


    /**
     * Unlike startNodeDownload, this updates the stored record instead of deleting and inserting
     * it, then queues it.
     */
    public void queueNodeDownload(IxleriaNode node) {
        String downloadUrl = NodeUrlBuilder.build(System.currentTimeMillis(), node.getCu_id()
                , node.getUrl(), node.getAccountId(), false, node.getVideoId(), node.getHlsType());

        if (downloadUrl != null) {
            IxleriaDownLoadInfo courseCacheBean = new IxleriaDownLoadInfo(AppPrefs.getUserId(), node.getAccountId(), node.getCu_course_id()
                    , node.getKnowledgeId(), node.getVideoId(), node.getCu_name(),
                    downloadUrl, AppPrefs.getDownloadRootPath(), node.getVideoSize(), IxleriaDownLoadProductType.IXLERIA);
            DownLoadDao.updateDownLoadInfo(courseCacheBean);
            DownloadQueue.getInstance().enqueue(courseCacheBean);
        }
    }

    public void deleteNodeDownload(final IxleriaNode node) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) {
                // The URL is left empty here because deletion builds no download URL.
                IxleriaDownLoadInfo courseCacheBean = new IxleriaDownLoadInfo(AppPrefs.getUserId(), node.getAccountId(), node.getCu_course_id(), node.getKnowledgeId(), node.getVideoId(), node.getCu_name(),
                        "",
                        AppPrefs.getDownloadRootPath(),
                        node.getVideoSize(), IxleriaDownLoadProductType.IXLERIA);
                DownLoadDao.deleteDownLoadInfo(courseCacheBean);
                // Emits a single true only while still subscribed; onComplete is never called.
                if (e != null && !e.isDisposed()) {
                    e.onNext(true);
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) {
                // The disposable goes to addSubscrebe in the base presenter.
                addSubscrebe(disposable);
            }
        }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean success) {

                // The view may be gone when the result arrives, so UI calls are guarded.
                if (getView() != null) {
                    getView().hideLoading();
                    getView().toast(getView().getContext().getString(R.string.del_success));
                }

                // The event is sent even when the view is null, with the deleted node as its obj.
                EventMessage message = EventMessage.obtain(getView());
                message.what = 10008;
                message.obj = node;
                message.send();
            }
        });
    }

}
