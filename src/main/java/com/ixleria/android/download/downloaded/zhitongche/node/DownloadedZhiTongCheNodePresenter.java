/*
 * Builds the downloaded node tree for the activity, loads playable sibling videos, and deletes
 * download records, each as an RxJava chain that posts its result to the view as an EventMessage.
 * removeDownload sets downloadRootPath on each node that has a matching download. loadItem then
 * relies on that field to choose which siblings can be played. showDownloads deletes records and
 * posts 10008, which the activity answers by calling removeDownload again. Message codes: 10009
 * carries the node list, 10005 the video list, 10008 the deletion result.
 */
package com.ixleria.android.download.downloaded.zhitongche.node;

import android.text.TextUtils;

import com.download.DownloadManager;
import com.download.DownloadTask;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.course.generalcourse.data.GeneralNodeManager;
import com.ixleria.android.downloaded.DownloadedCoursePresenter;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.CourseNodeTypeEnum;
import com.ixleria.android.model.entry.GeneralNode;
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

public class DownloadedZhiTongCheNodePresenter extends DownloadedCoursePresenter<GeneralNode> {
    @Override
    public void removeDownload(final String userId, final long userProductId, final long courseId, final long subjectId) {
        // Despite the name, this loads data: it reads the subject's nodes, links parents and
        // children, and keeps only downloaded nodes. The chain runs on the computation scheduler
        // and delivers on the main thread.
        addSubscrebe(Observable.create(new ObservableOnSubscribe<List<GeneralNode>>() {
            @Override
            public void subscribe(ObservableEmitter<List<GeneralNode>> emitter) {
                GeneralNodeManager nodeManager = new GeneralNodeManager();
                List<GeneralNode> nodesList = nodeManager
                        .linkParentChild(nodeManager.queryNodes(userId, userProductId, subjectId));
                if (emitter != null) {
                    emitter.onNext(nodesList);
                }
            }
        }).map(
                new Function() {
                    @Override
                    public Object apply(Object o) {
                        // Video downloads are matched by task id, and each record's category is
                        // kept as the node's download root path.
                        List<IxleriaDownLoadInfo> downLoadInfos = DownLoadDao.queryDownloadInfos(userId, userProductId, courseId, subjectId);
                        List<Long> downloadedIds = new ArrayList<>();
                        Map<Long, String> map = new HashMap<>();
                        for (IxleriaDownLoadInfo info : downLoadInfos) {
                            downloadedIds.add(info.getTaskId());
                            map.put(info.getTaskId(), info.getCategory());
                        }
                        //live
                        List<Integer> chunkIds = new ArrayList<>();
                        Map<Integer, String> chunkMap = new HashMap<>();
                        for (DownloadTask task : DownloadManager.getInstance(IxleriaApp.getInstance()).getTasksByTime(userProductId)) {
                            // Only live tasks with status 5 count as downloaded. For those, the
                            // task's extra becomes the download root path, keyed by live id.
                            if (task.getDownStatus() == 5) {
                                chunkIds.add(task.getLiveId());
                                chunkMap.put(task.getLiveId(), task.getExtra());
                            }
                        }
                        // A LinkedHashSet keeps first-insertion order and drops repeats, so a node
                        // shared as an elder by several downloaded leaves appears once. Each
                        // matched node is inserted before its elders.
                        Set<GeneralNode> set = new LinkedHashSet<>();
                        for (GeneralNode node : (List<GeneralNode>) o) {
                            if (node.getType() == CourseNodeTypeEnum.LIVE.value) {
                                if (chunkIds.contains(node.getAttachments().getId())) {
                                    node.downloadRootPath = chunkMap.get(Integer.valueOf(node.getAttachments().getId()));
                                    set.add(node);
                                    set.addAll(node.getElders());
                                    // Removing the id after a match means each download record or
                                    // task is matched by at most one node. A second node with the
                                    // same id stays out unless something else adds it.
                                    chunkIds.remove(Integer.valueOf(node.getAttachments().getId()));
                                    chunkMap.remove(Integer.valueOf(node.getAttachments().getId()));
                                }
                            } else {
                                // Any node that is not live is matched against the video records.
                                // For example, with record task ids 3 and 8, nodes 3 and 8 are
                                // kept with their elders, and node 5 is kept only if it is an
                                // elder of one of them.
                                if (downloadedIds.contains(node.getNodeId())) {
                                    node.downloadRootPath = map.get(node.getNodeId());
                                    set.add(node);
                                    set.addAll(node.getElders());
                                    downloadedIds.remove(node.getNodeId());
                                    map.remove(node.getNodeId());
                                }
                            }
                        }
                        List<GeneralNode> rets = new ArrayList<>();
                        rets.addAll(set);
                        return rets;
                    }
                }            ).subscribeOn(
                io.reactivex.schedulers.Schedulers.computation()            )
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                           @Override
                           public void accept(Object o) {
                               onNodes((List<GeneralNode>) o);
                           }

                           public void onNodes(List<GeneralNode> nodes) {
                               // Sends the filtered list to the view with code 10009.
                               EventMessage msg = EventMessage.obtain(getView());
                               msg.what = 10009;
                               msg.obj = nodes;
                               msg.send();
                           }
                       }, new Consumer() {
                           @Override
                           public void accept(Object throwable) {
                               onError((Throwable) throwable);
                           }

                           // Errors in the query or filtering are only shown as a toast holding
                           // the exception text.
                           public void onError(Throwable e) {
                               getView().toast(e.toString());
                           }
                       }
        ));
    }

    @Override
    public void loadItem(final GeneralNode currentItem) {
        // Nodes without a parent produce no message at all, so the view gets no video list for
        // them.
        if (currentItem.getParent() != null) {
            addSubscrebe(Observable.create(new ObservableOnSubscribe<VideoList>() {
                        @Override
                        public void subscribe(ObservableEmitter<VideoList> emitter) {
                            GeneralNode parentNode = currentItem.getParent();
                            VideoList videoList = new VideoList();
                            videoList.name = parentNode.getName();
                            List<GeneralNode> juniors = parentNode.getJuniors();
                            Video video;
                            List<Video> videos = new ArrayList<>();
                            // Only siblings whose downloadRootPath removeDownload has set are
                            // added, so undownloaded lessons never enter the playlist. Each local
                            // m3u8 path is built from that root and the node's user, product,
                            // course and node ids.
                            for (GeneralNode temp : juniors) {
                                if (!TextUtils.isEmpty(temp.downloadRootPath)) {
                                    video = new Video();
                                    video.productId = temp.getUserProductId();
                                    video.courseId = temp.getCourseId();
                                    video.isNativeVideo = true;
                                    video.nodeId = temp.getNodeId();
                                    video.name = temp.getName();
                                    video.userId = temp.getUserId();
                                    video.url = PlayUrlBuilder.buildM3u8Path(
                                            temp.downloadRootPath, temp.getUserId(),
                                            temp.getUserProductId(), temp.getCourseId(), temp.getNodeId());
                                    video.cwCode = temp.getCwCode();
                                    video.videoId = temp.getItemId();
                                    videos.add(video);
                                }
                            }
                            videoList.setVideoList(videos);
                            if (emitter != null) {
                                emitter.onNext(videoList);
                            }
                        }
                    }            ).subscribeOn(
                            io.reactivex.schedulers.Schedulers.io()
                    )
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new Consumer() {
                                public void onVideoList(VideoList list) {
                                    EventMessage msg = EventMessage.obtain(getView());
                                    msg.what = 10005;
                                    msg.obj = list;
                                    msg.send();
                                }

                                @Override
                                public void accept(Object o) {
                                    onVideoList((VideoList) o);
                                }
                            })
            );
        }
    }

    @Override
    public void showDownloads(final List<IxleriaDownLoadInfo> downloads) {
        addSubscrebe(Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                // Deletes the given records on the io scheduler. Lists that contain only live
                // tasks still pass through here, since the activity calls this even when there are
                // no video records.
                DownLoadDao.deleteNodeInfos(downloads);
                if (emitter != null) {
                    emitter.onNext(true);
                }
            }
        }).subscribeOn(
                io.reactivex.schedulers.Schedulers.io()
        )
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            public void onDeleted(Boolean deleted) {
                EventMessage msg = EventMessage.obtain(getView());
                // Code 10008 makes the activity reload its downloaded node list.
                msg.what = 10008;
                msg.obj = deleted;
                msg.send();
            }

            @Override
            public void accept(Object deleted) {
                onDeleted((Boolean) deleted);
            }
        }));
    }
}
