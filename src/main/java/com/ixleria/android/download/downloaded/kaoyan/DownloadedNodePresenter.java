/*
 * Loads one user's downloaded lessons of a course as a tree, off the main thread, and posts them
 * to the view. It also turns a tapped lesson and its downloaded siblings into a play list of local
 * paths, and deletes download records. The load reads every node of the course, links parents and
 * children through a map by node id, then matches download records by task id. The play-list step
 * relies on that linking and on the downloadRootPath set during the load. Each result reaches the
 * view as an EventMessage with its own what code.
 */
package com.ixleria.android.download.downloaded.kaoyan;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.downloaded.DownloadedCoursePresenter;
import com.ixleria.android.greendao.KaoYanNode2018Dao;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.entry.KaoYanNode2018;
import com.ixleria.android.player.model.Video;
import com.ixleria.android.player.model.VideoList;
import com.ixleria.android.utils.PlayUrlBuilder;
import com.ixleria.android.utils.download.DownLoadDao;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The downloaded lessons of a KaoYan 2018 course (10009), with the chapters above them; a lesson's
 * downloaded siblings as its play list (10005); deletes (10008).
 */
public class DownloadedNodePresenter extends DownloadedCoursePresenter<KaoYanNode2018> {

    /** Loads the downloaded nodes of the user's course (user product, course). */
    @Override
    public void removeDownload(final String userId, final long userProductId, final long courseId, long subjectId) {
        // The query and tree building run on the io scheduler, and the result is delivered on the
        // Android main thread; the subscription is registered through addSubscrebe.
        addSubscrebe(Observable.create(new ObservableOnSubscribe<List<KaoYanNode2018>>() {
            @Override
            public void subscribe(ObservableEmitter<List<KaoYanNode2018>> e) {
                // Every node of the course for this user and user product, chapters and lessons
                // alike.
                List<KaoYanNode2018> nodes = BaseApplication.getDaoSession().getKaoYanNode2018Dao().queryBuilder()
                        .where(KaoYanNode2018Dao.Properties.UserId.eq(userId),
                                KaoYanNode2018Dao.Properties.UserProductId.eq(userProductId),
                                KaoYanNode2018Dao.Properties.CourseId.eq(courseId)).list();
                // First pass: each node gets a fresh empty child list and is indexed by node id,
                // so the second pass attaches children to clean lists; a later node with the same
                // id replaces the earlier one in the map.
                Map<Long, KaoYanNode2018> byId = new HashMap<>();
                for (KaoYanNode2018 node : nodes) {
                    node.setChildren(new ArrayList<KaoYanNode2018>());
                    byId.put(node.getNodeId(), node);
                }
                // Second pass links each node to the node its parent id points at; when that
                // parent isn't among the course's nodes, the map gives null.
                for (KaoYanNode2018 node : nodes) {
                    node.setParentAndChildren(byId.get(node.getParentId()));
                }
                // Insertion-ordered set, so a chapter shared by several downloaded lessons is
                // listed once, at the place it was first reached.
                Set<KaoYanNode2018> downloaded = new LinkedHashSet<>();
                // A record matches a node when its task id equals the node id, and it counts only
                // when its priority field holds the COMPLETE code; unfinished records and records
                // of nodes outside this course are skipped.
                for (IxleriaDownLoadInfo info : DownLoadDao.queryByCourse(userId, userProductId, courseId)) {
                    KaoYanNode2018 node = byId.get(info.getTaskId());
                    if (node != null && info.getPriority() == DownLoadTaskState.COMPLETE.code) {
                        // The record's category is kept as the lesson's download folder; loadItem
                        // builds the local play path from it.
                        node.downloadRootPath = info.getCategory();
                        node.downLoadState = info.getPriority();
                        downloaded.add(node);
                        // The lesson's ancestors are added after it, so every downloaded lesson
                        // arrives with the chapters above it.
                        downloaded.addAll(node.getElders());
                    }
                }
                // One list per load; it is empty when the course has no finished downloads.
                e.onNext(new ArrayList<>(downloaded));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<KaoYanNode2018>>() {
            @Override
            public void accept(List<KaoYanNode2018> nodes) {
                // Posted to the view as message 10009 with the list as obj.
                EventMessage message = EventMessage.create(getView());
                message.what = 10009;
                message.obj = nodes;
                message.send();
            }
        }));
    }

    /** The tapped lesson's downloaded siblings, played from the device. */
    @Override
    public void loadItem(final KaoYanNode2018 item) {
        // With a parent, the play list is every child of that parent that has a download folder; a
        // lesson with no parent plays alone. Example: a chapter of four lessons with two
        // downloaded gives a two-video list, whichever of the two was tapped.
        KaoYanNode2018 parent = item.getParent();
        VideoList videoList = new VideoList();
        List<Video> videos = new ArrayList<>();
        for (KaoYanNode2018 node : parent != null ? parent.getChildren() : java.util.Collections.singletonList(item)) {
            // Children without a download folder are skipped; a parentless lesson without one
            // yields an empty list.
            if (node.downloadRootPath == null || node.downloadRootPath.isEmpty()) {
                continue;
            }
            Video video = new Video();
            video.productId = node.getUserProductId();
            video.courseId = node.getCourseId();
            // Marked as a local video; its url is the m3u8 path under the download folder, built
            // from the user, product, course and node ids.
            video.isNativeVideo = true;
            video.nodeId = node.getNodeId();
            video.name = node.getName();
            video.userId = node.getUserId();
            video.url = PlayUrlBuilder.buildM3u8Path(node.downloadRootPath, node.getUserId(), node.getUserProductId(), node.getCourseId(), node.getNodeId());
            video.cwCode = node.getCwCode();
            video.videoId = node.getItemId();
            videos.add(video);
        }
        // The list takes the chapter's name, or the lesson's own name when it has no parent.
        videoList.name = parent != null ? parent.getName() : item.getName();
        videoList.setVideoList(videos);
        // Posted as message 10005 with the play list as obj.
        EventMessage message = EventMessage.create(getView());
        message.what = 10005;
        message.obj = videoList;
        message.send();
    }

    /**
     * Deletes the given download records on the io scheduler, then posts true as message 10008 on
     * the main thread; if deleteNodeInfos throws, nothing is posted.
     */
    @Override
    public void showDownloads(final List<IxleriaDownLoadInfo> infos) {
        addSubscrebe(Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) {
                DownLoadDao.deleteNodeInfos(infos);
                e.onNext(true);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean result) {
                EventMessage message = EventMessage.create(getView());
                message.what = 10008;
                message.obj = result;
                message.send();
            }
        }));
    }
}
