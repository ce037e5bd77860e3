/*
 * Backs the downloaded-node screen. removeDownload loads one course's nodes and keeps those with
 * download records, loadItem turns a tapped node into a playlist, and showDownloads deletes node
 * records. Work runs on background schedulers, and each result is posted to the view as an
 * EventMessage under what 10009, 10005 or 10008 respectively. Filtering and playback meet in
 * downloadRootPath: removeDownload sets it from a record's category, and loadItem plays a sibling
 * node only when that path is non-empty.
 */
package com.ixleria.android.download.downloaded.ixleria.node;

import android.text.TextUtils;

import com.ixleria.android.downloaded.DownloadedCoursePresenter;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.entry.IxleriaNode;
import com.ixleria.android.oldclass.node.NodeLoader;
import com.ixleria.android.player.model.Video;
import com.ixleria.android.player.model.VideoList;
import com.ixleria.android.utils.PlayUrlBuilder;
import com.ixleria.android.utils.download.DownLoadDao;
import com.ixleria.downLoad.IxleriaDownLoadInfo;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 控制章节
 * @see DownloadedIxleriaCourseNodeActivity
 */

public class NodeListPresenter extends DownloadedCoursePresenter<IxleriaNode> {
    //加载已下载的节点
    @Override
    public void removeDownload(final String userId, final long productId, final long courseId, long subjectId) {
        // Nodes come from NodeLoader for the user, product and course and are linked with
        // linkParentChildren before the filtering step reads getElders from them.
        addSubscrebe(Observable.create(new ObservableOnSubscribe<List<IxleriaNode>>() {
            @Override
            public void subscribe(ObservableEmitter<List<IxleriaNode>> fEmitter) throws Exception {
                NodeLoader repository = new NodeLoader(userId, productId, courseId);
                List<IxleriaNode> list = repository.linkParentChildren(repository.queryNodes());
                if (fEmitter != null) {
                    fEmitter.onNext(list);
                }
            }
        }).map(new Function<List<IxleriaNode>, List<IxleriaNode>>() {
            @Override
            public List<IxleriaNode> apply(final List<IxleriaNode> allNodes) throws Exception {
                // Records are keyed by task id, which is compared with a node's knowledge id. The
                // map keeps each task's category as its root path, and for a repeated task id the
                // last category wins.
                List<IxleriaDownLoadInfo> infos = DownLoadDao.queryNodeInfos(userId, productId, courseId);
                List<Object> downLoadedIds = new ArrayList<>();
                Map<Object, String> rootPathMap = new HashMap<>();
                for (IxleriaDownLoadInfo info : infos) {
                    downLoadedIds.add(info.getTaskId());
                    rootPathMap.put(info.getTaskId(), info.getCategory());
                }
                // 最终加入时，保证有序，且名称完整（上级章节名称）
                Set<IxleriaNode> checkCacheNodeSet = new LinkedHashSet<>();
                // A downloaded node gets its root path and is added before its elders. The
                // LinkedHashSet keeps first-seen order and drops elders shared by several nodes,
                // so the list stays ordered and carries the chapter names above each node. Elders
                // that are not downloaded themselves get no root path here.
                for (IxleriaNode data : allNodes) {
                    if (downLoadedIds.contains(data.getKnowledgeId())) {
                        data.downloadRootPath = rootPathMap.get(data.getKnowledgeId());
                        checkCacheNodeSet.add(data);
                        checkCacheNodeSet.addAll(data.getElders());
                    }
                }
                List<IxleriaNode> resultNodes = new ArrayList<>();
                resultNodes.addAll(checkCacheNodeSet);
                return resultNodes;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<IxleriaNode>>() {
                    @Override
                    public void accept(List<IxleriaNode> dataList) throws Exception {
                        EventMessage message = EventMessage.obtain(getView());
                        // The filtered node list reaches the view as message 10009.
                        message.what = 10009;
                        message.obj = dataList;
                        message.send();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        getView().toast(throwable.toString());
                    }
                }));
    }

    @Override
    public void loadItem(final IxleriaNode data) {
        addSubscrebe(Observable.create(new ObservableOnSubscribe<VideoList>() {
            @Override
            public void subscribe(ObservableEmitter<VideoList> fEmitter) throws Exception {
                VideoList list = new VideoList();
                List<Video> videos = new ArrayList<>();
                // A node with no parent plays alone. Otherwise the playlist is named after the
                // parent and holds, in getJuniors order, every junior of the parent whose
                // downloadRootPath is non-empty.
                if (data.getParent() == null) {
                    Video video = toVideo(data);
                    if (video != null) {
                        video.isIxleria = true;
                        videos.add(video);
                    }
                } else {
                    IxleriaNode node = data.getParent();
                    list.name = node.getCu_name();
                    for (IxleriaNode IxleriaNode : node.getJuniors()) {
                        if (!TextUtils.isEmpty(IxleriaNode.downloadRootPath)) {
                            Video video = toVideo(IxleriaNode);
                            if (video != null) {
                                video.isIxleria = true;
                                videos.add(video);
                            }
                        }
                    }
                }
                list.setVideoList(videos);
                if (fEmitter != null) {
                    fEmitter.onNext(list);
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<VideoList>() {
                    @Override
                    public void accept(VideoList videos) throws Exception {
                        EventMessage message = EventMessage.obtain(getView());
                        // The built playlist reaches the view as message 10005, which leads to
                        // playback.
                        message.what = 10005;
                        message.obj = videos;
                        message.send();
                    }
                }));
    }

    /**
     * Builds a local playback entry whose url comes from buildM3u8Path with the root path and the
     * user, account, service and knowledge ids. The knowledge id also serves as nodeId, which
     * getVideoPosition matches against, and, as a string, as cwCode.
     */
    private Video toVideo(IxleriaNode data) {
        Video video = new Video();
        video.productId = data.getAccountId();
        video.courseId = data.getCu_course_id();
        video.isNativeVideo = true;
        video.nodeId = data.getKnowledgeId();
        video.name = data.getCu_name();
        video.userId = data.getUserId();
        video.url = PlayUrlBuilder.buildM3u8Path(data.downloadRootPath, data.getUserId(), data.getAccountId(), data.getService_id(), data.getKnowledgeId());
        video.cwCode = String.valueOf(data.getKnowledgeId());
        video.videoId = String.valueOf(data.getVideoId());
        video.kurl = data.getUrl();
        return video;
    }

    @Override
    public void showDownloads(final List<IxleriaDownLoadInfo> infos) {
        addSubscrebe(Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> fEmitter) throws Exception {
                // The view receives true under message 10008 once deleteNodeInfos returns.
                DownLoadDao.deleteNodeInfos(infos);
                if (fEmitter != null) {
                    fEmitter.onNext(true);
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean dataList) throws Exception {
                        EventMessage message = EventMessage.obtain(getView());
                        message.what = 10008;
                        message.obj = dataList;
                        message.send();
                    }
                }));
    }
}
