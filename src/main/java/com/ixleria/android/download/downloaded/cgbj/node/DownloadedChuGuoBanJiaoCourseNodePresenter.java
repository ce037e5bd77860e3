/*
 * Supplies the downloaded-course screen through three RxJava pipelines that work off the main
 * thread and post results to the view as EventMessages. removeDownload reads the stored course
 * nodes and keeps only those with finished downloads, together with their elders. Video entries
 * come from DownLoadDao by node id and live tasks from DownloadManager by attachment id; each kept
 * node's downloadRootPath is recorded and code 10009 is posted. loadItem builds a playlist from
 * the tapped node's siblings using those downloadRootPath values and posts 10005. showDownloads
 * deletes entries in DownLoadDao and posts 10008, which the view answers by calling removeDownload
 * again.
 */
package com.ixleria.android.download.downloaded.cgbj.node;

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

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DownloadedChuGuoBanJiaoCourseNodePresenter extends DownloadedCoursePresenter<GeneralNode> {


    @Override
    public void removeDownload(final String userId, final long userProductId, final long courseId, final long subjectId) {
        addSubscrebe(Observable.create(new ObservableOnSubscribe<List<GeneralNode>>() {
            @Override
            public void subscribe(ObservableEmitter<List<GeneralNode>> emitter) throws Exception {

                GeneralNodeManager nodeManager = new GeneralNodeManager();

                // queryNodes reads the nodes for the user, product and subject, and the list
                // returned by linkParentChild is the one filtered below through getElders and
                // getAttachments.
                List<GeneralNode> generalNoneList = nodeManager.queryNodes(userId, userProductId, subjectId);
                List<GeneralNode> nodeList = nodeManager.linkParentChild(generalNoneList);

                if (emitter != null) {
                    emitter.onNext(nodeList);
                }
            }
        }).map((new Function<List<GeneralNode>, List<GeneralNode>>() {
            @Override
            public List<GeneralNode> apply(List<GeneralNode> nsrGeneralNoneList) {

                // Video downloads are keyed by node id. Each entry's task id maps to its category,
                // which becomes the matched node's root path.
                List<IxleriaDownLoadInfo> downLoadInfo = DownLoadDao.queryDownloads(userId, userProductId, courseId, subjectId);
                List<Long> nativeNodeIds = new ArrayList<Long>();
                Map<Long, String> nativeRootPaths = new HashMap<Long, String>();
                for (IxleriaDownLoadInfo downloadInfo : downLoadInfo) {
                    nativeNodeIds.add(downloadInfo.getTaskId());
                    nativeRootPaths.put(downloadInfo.getTaskId(), downloadInfo.getCategory());
                }

                List<Integer> liveNodeIds = new ArrayList<Integer>();
                Map<Integer, String> liveRootPaths = new HashMap<Integer, String>();
                // Live downloads are keyed by task id, and only tasks whose status equals 5 count;
                // their path becomes the root path.
                List<DownloadTask> downloadTasks = DownloadManager.getInstance(IxleriaApp.getInstance()).getTasksByTime(userProductId);
                for (DownloadTask task : downloadTasks) {
                    if (task.getDownStatus() == 5) {
                        liveNodeIds.add(task.getId());
                        liveRootPaths.put(task.getId(), task.getPath());
                    }
                }
                // Keep only downloaded nodes together with their ancestors
                Set<GeneralNode> linkedHashSet = new LinkedHashSet<>();
                // Live nodes match on their attachment id, others on their node id. Each matched
                // node is added before its elders, and the LinkedHashSet keeps that first-seen
                // order while dropping elders shared by several downloads. For example, downloaded
                // leaves A and B under chapter C give A, C, B.
                for (GeneralNode target : nsrGeneralNoneList) {
                    if (target.getType() == CourseNodeTypeEnum.LIVE.value) {
                        if (liveNodeIds.contains(target.getAttachments().getId())) {
                            target.downloadRootPath = liveRootPaths.get(target.getAttachments().getId());
                            linkedHashSet.add(target);
                            linkedHashSet.addAll(target.getElders());

                            // Removing the matched id keeps a later node with the same id from
                            // matching again. The (Integer) cast makes remove work by value, not
                            // by index.
                            liveNodeIds.remove((Integer) target.getAttachments().getId());
                            liveRootPaths.remove((Integer) target.getAttachments().getId());
                        }
                    } else {
                        if (nativeNodeIds.contains(target.getNodeId())) {
                            target.downloadRootPath = nativeRootPaths.get(target.getNodeId());
                            linkedHashSet.add(target);
                            linkedHashSet.addAll(target.getElders());

                            nativeNodeIds.remove((Long) target.getNodeId());
                            nativeRootPaths.remove((Long) target.getNodeId());
                        }
                    }
                }
                List<GeneralNode> resultList = new ArrayList<>();
                resultList.addAll(linkedHashSet);
                return resultList;
            }
        })).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<GeneralNode>>() {
            @Override
            public void accept(List<GeneralNode> generalnodeList) throws Exception {
                EventMessage message = EventMessage.obtain(getView());
                message.what = 10009;
                message.obj = generalnodeList;
                message.post();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                getView().toast(throwable.toString());
            }
        }));
    }

    @Override
    public void loadItem(final GeneralNode nsrGeneralNone) {
        // A node without a parent produces no playlist and no event.
        if (nsrGeneralNone.getParent() != null) {
            addSubscrebe(Observable.create(new ObservableOnSubscribe<VideoList>() {
                @Override
                public void subscribe(ObservableEmitter<VideoList> emitter) throws Exception {

                    GeneralNode parentNode = nsrGeneralNone.getParent();
                    VideoList videoList = new VideoList();
                    videoList.name = parentNode.getName();
                    List<GeneralNode> juniorList = parentNode.getJuniors();
                    List<Video> videos = new ArrayList<>();
                    for (GeneralNode junior : juniorList) {
                        // Only siblings given a downloadRootPath by removeDownload enter the
                        // playlist, so this works only on node objects that came from that load.
                        if (TextUtils.isEmpty(junior.downloadRootPath)) {
                            continue;
                        }
                        Video video = new Video();
                        video.productId = junior.getUserProductId();
                        video.courseId = junior.getCourseId();
                        video.isNativeVideo = true;
                        video.nodeId = junior.getNodeId();
                        video.name = junior.getName();
                        video.userId = junior.getUserId();
                        // The play url points at a local m3u8 path built from the root path and
                        // the user, product, course and node ids.
                        video.url = PlayUrlBuilder.buildM3u8Path(junior.downloadRootPath, junior.getUserId(), junior.getUserProductId(), junior.getCourseId(), junior.getNodeId());
                        video.cwCode = junior.getCwCode();
                        video.videoId = junior.getItemId();
                        videos.add(video);
                    }
                    videoList.setVideoList(videos);
                    if (emitter != null) {
                        emitter.onNext(videoList);
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<VideoList>() {
                @Override
                public void accept(VideoList videoList) throws Exception {
                    EventMessage message = EventMessage.obtain(getView());
                    message.what = 10005;
                    message.obj = videoList;
                    message.post();
                }
            }));
        }
    }


    @Override
    public void showDownloads(final List<IxleriaDownLoadInfo> downloadInfos) {
        addSubscrebe(Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {

                // Deletes only the DownLoadDao entries passed in, since the caller removes live
                // tasks itself. Code 10008 is posted on the main thread once the deletion returns.
                DownLoadDao.deleteNodeInfos(downloadInfos);

                if (emitter != null) {
                    emitter.onNext(true);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean results) throws Exception {
                EventMessage message = EventMessage.obtain(getView());
                message.what = 10008;
                message.obj = results;
                message.post();
            }
        }));
    }
}
