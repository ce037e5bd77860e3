/*
 * Loads the stored nodes of a KaoYan 2018 course on an io thread, links them into a tree, gives
 * each the state of its download task, drops the chapters with no video beneath them and sends the
 * list to the view on the main thread as message 10013. downLoadNodes turns each picked video node
 * that has no download yet into an IxleriaDownLoadInfo, writes it to DownLoadDao and puts it on
 * DownloadQueue on a computation thread, then posts message 1023 on RxBus. Only the load's
 * subscription is registered with addSubscrebe.
 */
package com.ixleria.android.download.batchdownload.koayan;

import android.os.Message;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.DownloadQueue;
import com.ixleria.android.batchdownload.CourseDownLoadPresenter;
import com.ixleria.android.greendao.KaoYanNode2018Dao;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.CourseNodeTypeEnum;
import com.ixleria.android.model.KaoYanCourse;
import com.ixleria.android.model.entry.KaoYanNode2018;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.PlayUrlBuilder;
import com.ixleria.android.utils.RxBus;
import com.ixleria.android.utils.download.DownLoadDao;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * The nodes of a KaoYan 2018 course that can be downloaded (its videos and the chapters that hold
 * them), as the course screen stored them, each with the state of its download; and the download
 * of the picked ones.
 */
public class KaoYanNodeListPresenter extends CourseDownLoadPresenter<KaoYanCourse, KaoYanNode2018> {

    @Override
    public void loadNodes(final KaoYanCourse course) {
        Observable.create(new ObservableOnSubscribe<List<KaoYanNode2018>>() {
            @Override
            public void subscribe(ObservableEmitter<List<KaoYanNode2018>> emitter) {
                // Matches user id, user product id and course id, so only this course's rows of
                // the signed-in user are read.
                List<KaoYanNode2018> nodes = BaseApplication.getDaoSession().getKaoYanNode2018Dao().queryBuilder()
                        .where(KaoYanNode2018Dao.Properties.UserId.eq(AppPrefs.getUserId()),
                                KaoYanNode2018Dao.Properties.UserProductId.eq(course.getUserProductId()),
                                KaoYanNode2018Dao.Properties.CourseId.eq(course.getCourseId())).list();
                // The first pass gives every node an empty children list and indexes it by node
                // id; linking needs the full index, since a parent may come after its child in the
                // list.
                Map<Long, KaoYanNode2018> byId = new HashMap<>();
                for (KaoYanNode2018 node : nodes) {
                    node.setChildren(new ArrayList<KaoYanNode2018>());
                    byId.put(node.getNodeId(), node);
                }
                for (KaoYanNode2018 node : nodes) {
                    // byId.get gives null when the parent id is not among this course's rows.
                    node.setParentAndChildren(byId.get(node.getParentId()));
                }
                // Each download task's id is looked up as a node id, and the info's priority is
                // what becomes the node's state; tasks whose node is not in the list are ignored.
                for (IxleriaDownLoadInfo info : DownLoadDao.queryByCourse(AppPrefs.getUserId(), course.getUserProductId(), course.getCourseId())) {
                    KaoYanNode2018 node = byId.get(info.getTaskId());
                    if (node != null) node.downLoadState = info.getPriority();
                }
                // chapters without videos below them have nothing to download
                Iterator<KaoYanNode2018> it = nodes.iterator();
                // Filtering runs after the tree is linked, so hasVideo sees each chapter's whole
                // subtree; removing through the iterator avoids a ConcurrentModificationException.
                while (it.hasNext()) {
                    if (!hasVideo(it.next())) it.remove();
                }
                emitter.onNext(nodes);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        addSubscrebe(disposable);
                    }
                }).subscribe(new Consumer<List<KaoYanNode2018>>() {
                    @Override
                    public void accept(List<KaoYanNode2018> nodes) {
                        // The view receives the node list as obj of the message with what 10013.
                        EventMessage eventMessage = EventMessage.obtain(getView());
                        eventMessage.what = 10013;
                        eventMessage.obj = nodes;
                        eventMessage.send();
                    }
                });
    }

    private static boolean hasVideo(KaoYanNode2018 node) {
        // True for a video, or for a node with a video at any depth below it; e.g. a chapter whose
        // section holds a video is kept, and so is that section.
        if (node.getType() == CourseNodeTypeEnum.VIDEO.value) return true;
        for (KaoYanNode2018 child : node.getChildren()) {
            if (hasVideo(child)) return true;
        }
        return false;
    }

    @Override
    public void downLoadNodes(final List<KaoYanNode2018> nodes, final boolean xuanxiuke) {
        // A null or empty pick returns before any thread starts or any message is posted.
        if (nodes == null || nodes.isEmpty()) {
            return;
        }
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                // One timestamp is shared by every play URL built in this batch.
                long cTime = System.currentTimeMillis();
                for (KaoYanNode2018 node : nodes) {
                    // Skips non-video nodes, video ids of 0 or less and any node whose state is
                    // already 0 or more, so picking a queued lesson again does not add it twice.
                    if (node.getType() != CourseNodeTypeEnum.VIDEO.value || node.getVideoID() <= 0 || node.downLoadState >= 0) {
                        continue;
                    }
                    String playUrl = PlayUrlBuilder.buildPlayUrl(cTime, node.getCourseId(), node.getNodeId(), node.getVideoID(),
                            node.getHlsType(), node.getIsFree(), node.getIsRecommend(), false);
                    // A node whose play URL cannot be built is skipped, with no record written.
                    if (playUrl == null) continue;
                    IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(AppPrefs.getUserId(), node.getUserProductId(), node.getCourseId(),
                            node.getLearningSubjectId(), node.getNodeId(), node.getVideoID(), node.getName(), playUrl,
                            AppPrefs.getDownloadRootPath(), node.getVideoSize(), IxleriaDownLoadProductType.KAOYAN_2018);
                    info.setElective(xuanxiuke);
                    // The record is written to DownLoadDao before the task is put on
                    // DownloadQueue.
                    DownLoadDao.insert(info);
                    DownloadQueue.getInstance().enqueue((Object) info);
                }
                // Posted once after the loop, even when every node was skipped.
                Message message = Message.obtain();
                message.what = 1023;
                RxBus.getDefault().post(message);
                emitter.onNext(true);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).subscribe();
    }

    /**
     * Has no body, so a call loads nothing.
     */
    @Override
    public void loadCourses(KaoYanCourse course) {
    }
}
