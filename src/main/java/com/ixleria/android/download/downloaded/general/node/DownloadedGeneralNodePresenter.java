/*
 * Runs the background work for the downloaded-course screen and reports each result to the view as
 * an EventMessage on the main thread. removeDownload loads the course's nodes and keeps only those
 * that have a local download, plus their ancestors, and sends 10009. loadItem builds a playable
 * list from a node's downloaded siblings and sends 10005. showDownloads deletes download rows and
 * sends 10008.
 */
package com.ixleria.android.download.downloaded.general.node;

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

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DownloadedGeneralNodePresenter extends DownloadedCoursePresenter<GeneralNode> {

    @Override
    public void removeDownload(final String userId, final long productId, final long courseId, final long subjectId) {
        addSubscrebe(Observable.create(new ObservableOnSubscribe<List<GeneralNode>>() {
            @Override
            public void subscribe(ObservableEmitter<List<GeneralNode>> e) {
                GeneralNodeManager manager = new GeneralNodeManager();
                List<GeneralNode> data = manager.queryNodesByCourse(userId, productId, courseId, subjectId);
                data = manager.linkParentChild(data);
                if (null != e) {
                    e.onNext(data);
                }
            }
        }).map(new Function<List<GeneralNode>, List<GeneralNode>>() {
            @Override
            public List<GeneralNode> apply(List<GeneralNode> generalNodes) throws Exception {
                // Video downloads are keyed by task id, which is compared with the node id; their
                // category becomes the node's downloadRootPath.
                List<IxleriaDownLoadInfo> localList = DownLoadDao.queryDownloads(userId, productId, courseId, subjectId);
                List<Long> taskByLong = new ArrayList<>();
                Map<Long, String> map = new HashMap<>();
                for (IxleriaDownLoadInfo info : localList) {
                    taskByLong.add(info.getTaskId());
                    map.put(info.getTaskId(), info.getCategory());
                }
                List<Integer> taskByInteger = new ArrayList<>();
                Map<Integer, String> mapLives = new HashMap<>();
                for (DownloadTask info : DownloadManager.getInstance(IxleriaApp.getInstance()).getTasksByTime(productId)) {
                    // Only live tasks with status 5 are eligible; their extra becomes the live
                    // node's downloadRootPath.
                    if (info.getDownStatus() == 5) {
                        taskByInteger.add(info.getId());
                        mapLives.put(info.getId(), info.getExtra());
                    }
                }

                // Keep finished nodes together with their ancestors, in order and without duplicates
                Set<GeneralNode> tempList = new LinkedHashSet<>();
                for (GeneralNode info : generalNodes) {
                    if (info.getType() == CourseNodeTypeEnum.LIVE.value) {
                        // Live nodes match on their attachment id, not their node id.
                        if (taskByInteger.contains(info.getAttachments().getId())) {
                            info.downloadRootPath = mapLives.get(info.getAttachments().getId());
                            tempList.add(info);
                            tempList.addAll(info.getElders());
                            // The cast makes this call remove(Object) rather than remove by index.
                            // Removing the id means only the first node with a given id is kept.
                            taskByInteger.remove((Integer) info.getAttachments().getId());
                            mapLives.remove(info.getAttachments().getId());
                        }
                    } else {
                        if (taskByLong.contains(info.getNodeId())) {
                            info.downloadRootPath = map.get(info.getNodeId());
                            tempList.add(info);
                            // Adding elders after the node puts a lesson before its chapter, and a
                            // second lesson under the same chapter adds only itself, since the set
                            // drops the repeated chapter.
                            tempList.addAll(info.getElders());
                            taskByLong.remove(info.getNodeId());
                            map.remove(info.getNodeId());
                        }
                    }
                }
                List<GeneralNode> children = new ArrayList<>();
                children.addAll(tempList);
                return children;
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<GeneralNode>>() {
            @Override
            public void accept(List<GeneralNode> generalNodes) {
                EventMessage message = EventMessage.create(getView());
                message.what = 10009;
                message.obj = generalNodes;
                message.send();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                getView().toast(throwable.toString());
            }
        }));
    }

    @Override
    public void loadItem(final GeneralNode currentItem) {
        // A node without a parent has no sibling list, so nothing is loaded or sent.
        if (currentItem.getParent() == null) {
            return;
        }
        addSubscrebe(Observable.create(new ObservableOnSubscribe<VideoList>() {
            @Override
            public void subscribe(ObservableEmitter<VideoList> e) {
                GeneralNode courseNode = currentItem.getParent();
                VideoList downloadedVideo = new VideoList();
                downloadedVideo.name = courseNode.getName();
                List<GeneralNode> juniors = courseNode.getJuniors();
                List<Video> videos = new ArrayList<>();
                for (GeneralNode node : juniors) {
                    // Only siblings given a downloadRootPath by removeDownload become videos, so
                    // undownloaded lessons are skipped.
                    if (!TextUtils.isEmpty(node.downloadRootPath)) {
                        Video video = new Video();
                        video.productId = node.getUserProductId();
                        video.courseId = node.getCourseId();
                        video.isNativeVideo = true;
                        video.nodeId = node.getNodeId();
                        video.name = node.getName();
                        video.userId = node.getUserId();
                        // The local m3u8 path is built from the download root plus the user,
                        // product, course and node ids.
                        video.url = PlayUrlBuilder.buildM3u8Path(node.downloadRootPath, node.getUserId(), node.getUserProductId(), node.getCourseId(), node.getNodeId());
                        video.cwCode = node.getCwCode();
                        video.videoId = node.getItemId();
                        videos.add(video);
                    }
                }
                downloadedVideo.setVideoList(videos);
                if (null != e) {
                    e.onNext(downloadedVideo);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<VideoList>() {
            @Override
            public void accept(VideoList videoList) {
                EventMessage message = EventMessage.create(getView());
                message.what = 10005;
                message.obj = videoList;
                message.send();
            }
        }));
    }

    @Override
    public void showDownloads(final List<IxleriaDownLoadInfo> infos) {
        addSubscrebe(Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) {
                // Deletes the given rows on the io scheduler. An empty list still leads to message
                // 10008, so the view reloads after live-only deletions too.
                DownLoadDao.deleteNodeInfos(infos);
                if (null != e) {
                    e.onNext(true);
                }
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
