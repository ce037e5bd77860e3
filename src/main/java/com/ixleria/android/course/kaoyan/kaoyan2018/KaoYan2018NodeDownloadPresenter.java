/*
 * Turns a KaoYan 2018 node into an IxleriaDownLoadInfo record and drives it through DownLoadDao
 * and the shared DownloadQueue to start, pause or remove its download. Each action runs in its own
 * Observable registered with addSubscrebe. Start and pause run on the computation scheduler and
 * report nothing back. Removal runs on io, then on the main thread shows a success toast and sends
 * message 10008 carrying the node.
 */
package com.ixleria.android.course.kaoyan.kaoyan2018;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.DownloadQueue;
import com.ixleria.android.R;
import com.ixleria.android.course.DownLoadPresenter;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.entry.KaoYanNode2018;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.PlayUrlBuilder;
import com.ixleria.android.utils.download.DownLoadDao;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Downloads of a KaoYan 2018 course's video nodes (product type KAOYAN_2018), as the general
 * course's DownloadPresenter does for its nodes: stored, queued, paused and removed off the main
 * thread.
 */
public class KaoYan2018NodeDownloadPresenter extends DownLoadPresenter<KaoYanNode2018> {

    /**
     * Start, pause and remove all build their record here, so all three carry the same user,
     * product, course, subject, node and video ids and the same download root.
     */
    private static IxleriaDownLoadInfo info(KaoYanNode2018 node, String playUrl) {
        IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(AppPrefs.getUserId(), node.getUserProductId(), node.getCourseId(),
                node.getLearningSubjectId(), node.getNodeId(), node.getVideoID(), node.getName(), playUrl,
                AppPrefs.getDownloadRootPath(), node.getVideoSize(), IxleriaDownLoadProductType.KAOYAN_2018);
        if (node.getSeasonId() > 0) {
            info.setLocalPath("" + node.getSeasonId() + node.getProductLine());
        }
        return info;
    }

    private static String playUrl(KaoYanNode2018 node) {
        // The URL is stamped with the device clock. loadVideo in the node presenter uses a server
        // time stamp and passes true as the last argument, where this call passes false.
        return PlayUrlBuilder.buildPlayUrl(System.currentTimeMillis(), node.getCourseId(), node.getNodeId(), node.getVideoID(),
                node.getHlsType(), node.getIsFree(), node.getIsRecommend(), false);
    }

    @Override
    public void startDownLoad(final KaoYanNode2018 node, final boolean isFinished) {
        // A node without a positive video id can't be downloaded. The user is told, and nothing is
        // stored or queued.
        if (node.getVideoID() <= 0) {
            BaseApplication.toast(R.string.videoId_is_null);
            return;
        }
        addSubscrebe(Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            String playUrl = playUrl(node);
            // A null URL skips storing and queuing, but the stream still emits, so the
            // subscription ends the same way either way.
            if (playUrl != null) {
                IxleriaDownLoadInfo info = info(node, playUrl);
                info.setElective(isFinished);
                // Any earlier record for this node is cleared before the new one is saved.
                DownLoadDao.deleteDownLoadInfo(info);
                List<IxleriaDownLoadInfo> list = new ArrayList<>();
                list.add(info);
                DownLoadDao.saveDownLoadInfos(list, IxleriaDownLoadProductType.KAOYAN_2018);
                DownloadQueue.getInstance().enqueue((Object) info);
            }
            emitter.onNext(true);
        }).subscribeOn(Schedulers.computation()).subscribe(done -> {
        }));
    }

    @Override
    public void pauseDownLoad(final KaoYanNode2018 node) {
        addSubscrebe(Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            String playUrl = playUrl(node);
            if (playUrl != null) {
                IxleriaDownLoadInfo info = info(node, playUrl);
                // Pause marks the stored record through the DAO first, then hands the same record
                // to the queue.
                DownLoadDao.pauseDownLoadInfo(info);
                DownloadQueue.getInstance().enqueue(info);
            }
            emitter.onNext(true);
        }).subscribeOn(Schedulers.computation()).subscribe(done -> {
        }));
    }

    @Override
    public void removeDownLoad(final KaoYanNode2018 node) {
        addSubscrebe(Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            // Removal builds no play URL and passes an empty one to info().
            DownLoadDao.deleteDownLoadInfo(info(node, ""));
            emitter.onNext(true);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(done -> {
            if (getView() != null) {
                getView().hideLoading();
                getView().toast(getView().getContext().getString(R.string.del_success));
            }
            // The toast needs an attached view, but message 10008 with the node is sent either
            // way.
            EventMessage message = EventMessage.obtain(getView());
            message.what = 10008;
            message.obj = node;
            message.send();
        }));
    }
}
