/*
 * Fills in the generic CoursePresenter hooks for course nodes: each override casts its Object
 * arguments to IxleriaNode or IxleriaCourse and passes them to a typed method. The working methods
 * build an RxJava chain that does database or network work off the main thread, switches to the
 * Android main thread, and posts the result to the view in an EventMessage whose what field tells
 * the kinds of result apart. loadNodeList reads rows through NodeLoader, links them and merges in
 * download state from DownLoadDao. applyDownloadState reruns that merge on a list the caller
 * already holds. Each subscription is registered with addSubscrebe, either directly or from
 * doOnSubscribe, so the presenter can track it.
 */
package com.ixleria.android.oldclass.node;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseResponseCallback;
import com.ixleria.android.course.CoursePresenter;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.ResponseTimeStamp;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.model.entry.IxleriaCourse;
import com.ixleria.android.model.entry.IxleriaNode;
import com.ixleria.android.oldclass.OldClassApi;
import com.ixleria.android.oldclass.model.KooelarnExamModel;
import com.ixleria.android.player.model.Video;
import com.ixleria.android.player.model.VideoList;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.NodeUrlBuilder;
import com.ixleria.android.utils.download.DownLoadDao;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class NodePresenter extends CoursePresenter {

    @Override
    public void getNodeList(Object o, List oldState, boolean isLoading, boolean isPlayer) {
        // The cast throws ClassCastException if the caller passes anything other than an
        // IxleriaCourse; the other casting hooks behave the same way.
        loadNodeList((IxleriaCourse) o, oldState, isLoading, isPlayer);
    }

    @Override
    public void courseOptions(long courseId, long accountId, long uid) {
    }

    @Override
    public void getLivePlayParam(long courseId, int accountId, int serviceId, int videoId, Object node, SharkModel sharkModel, long duration) {
        startLivePlay(courseId, accountId, serviceId, videoId, (IxleriaNode) node, sharkModel, duration);
    }

    @Override
    public void getPlayList(Object node, Map oldState) {
        loadVideoList((IxleriaNode) node, oldState);
    }

    @Override
    public void getNodeDownLoadState(final String userId, final long accountId, final long serviceId) {
        // Reads all download records for the user, account and service, and splits them into two
        // maps keyed by task id.
        addSubscrebe(Observable.create(new ObservableOnSubscribe<List<IxleriaDownLoadInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<IxleriaDownLoadInfo>> e) {
                // Runs on the io scheduler chosen below; the emitter sends one list and never
                // calls onComplete.
                List<IxleriaDownLoadInfo> downloadInfos = DownLoadDao.queryDownloads(userId, accountId, serviceId);
                if (e != null) {
                    e.onNext(downloadInfos);
                }
            }
        }).map(new io.reactivex.functions.Function<List<IxleriaDownLoadInfo>, Map<String, Map<Long, IxleriaDownLoadInfo>>>() {
            @Override
            public Map<String, Map<Long, IxleriaDownLoadInfo>> apply(List<IxleriaDownLoadInfo> downloadInfoList) {
                Map<String, Map<Long, IxleriaDownLoadInfo>> downloads = new HashMap<>();
                Map<Long, IxleriaDownLoadInfo> downloadeds = new HashMap<>();
                Map<Long, IxleriaDownLoadInfo> downloadings = new HashMap<>();
                // Every record goes into downloadings, and completed ones also go into
                // downloadeds, so "downloading" holds all records. Example: task 1 complete and
                // task 2 started give downloaded {1} and downloading {1, 2}. A repeated task id
                // keeps the last record.
                for (IxleriaDownLoadInfo info : downloadInfoList) {
                    if (info.getPriority() == DownLoadTaskState.COMPLETE.code) {//已完成的
                        downloadeds.put(info.getTaskId(), info);
                    }
                    downloadings.put(info.getTaskId(), info);
                }
                downloads.put("downloaded", downloadeds);
                downloads.put("downloading", downloadings);
                return downloads;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<Map<String, Map<Long, IxleriaDownLoadInfo>>>() {
            @Override
            public void accept(Map<String, Map<Long, IxleriaDownLoadInfo>> downloads) {
                deliverDownloads(downloads);
            }

            public void deliverDownloads(Map<String, Map<Long, IxleriaDownLoadInfo>> downloads) {
                // Runs on the main thread because of the observeOn above; the view receives the
                // two-map structure under the keys downloaded and downloading.
                EventMessage message = EventMessage.obtain(getView());
                message.what = 10003;
                message.obj = downloads;
                message.send();
            }
        }));
    }

    @Override
    public void getPlayUrl(Object node) {
        fetchPlayUrl((IxleriaNode) node);
    }

    @Override
    public void refushCourseState(Object o, List oldState) {
        applyDownloadState((IxleriaCourse) o, oldState);

    }

    @Override
    public void replaceLocalOption(String userId, long accountId, Object node, long knowledgeId) {
        replaceLocalOptionNode(userId, accountId, (IxleriaNode) node, knowledgeId);
    }

    @Override
    public void replaceLocalOption(String userId, long accountId, long videoId, Object node, long knowledgeId) {
        replaceLocalOptionTimed(userId, accountId, videoId, (IxleriaNode) node, knowledgeId);

    }

    @Override
    public void replaceChuGuoLocalOption(String userId, long accountId, long videoId, Object node, long knowledgeId) {
        replaceChuGuoOption(userId, accountId, videoId, (IxleriaNode) node, knowledgeId);

    }

    @Override
    public void replaceKaoYanLocalOption(String userId, long accountId, long videoId, Object node, boolean isLoadLocalOption) {
        replaceKaoYanOption(userId, accountId, videoId, (IxleriaNode) node, isLoadLocalOption);

    }

    public void replaceLocalOptionNode(String userId, long accountId, IxleriaNode node, long position) {

    }

    public void replaceLocalOptionTimed(String userId, long accountId, long videoId, IxleriaNode node, long position) {

    }

    public void replaceChuGuoOption(String userId, long accountId, long videoId, IxleriaNode node, long position) {

    }

    public void replaceKaoYanOption(String userId, long accountId, long videoId, IxleriaNode node, boolean isChaptersList) {

    }

    public void startLivePlay(long courseId, int accountId, int serviceId, int videoId, IxleriaNode node, SharkModel sharkModel, long duration) {

    }

    public void fetchPlayUrl(final IxleriaNode node) {
        // Builds one playable Video for the node and posts it to the view.
        addSubscrebe(Observable.create(new ObservableOnSubscribe<Video>() {

            @Override
            public void subscribe(ObservableEmitter<Video> e) {
                ResponseTimeStamp responseTimeStamp = new ResponseTimeStamp();
                // This call fetches a timestamp and does not return until it has one; subscribing
                // on the io scheduler keeps it off the main thread. Its result feeds the URL built
                // next.
                responseTimeStamp.syncGetTimeStamp();
                // The URL combines the timestamp's obj with the node's unit id, URL, account id,
                // video id and HLS type.
                String url = NodeUrlBuilder.build(responseTimeStamp.getObj(), node.getCu_id(),
                        node.getUrl(), node.getAccountId(), true, node.getVideoId(), node.getHlsType());
                Video video = new Video(node.getCu_name(), url,
                        node.getKnowledgeId());
                video.userId = node.getUserId();
                video.productId = node.getAccountId();
                video.courseId = node.getCu_course_id();
                video.hlsType = node.getHlsType();
                // cwCode and videoId hold the numeric ids as strings, while nodeId here is the
                // unit id (cu_id).
                video.cwCode = String.valueOf(node.getKnowledgeId());
                video.videoId = String.valueOf(node.getVideoId());
                video.kurl = node.getUrl();
                video.isIxleria = true;
                video.nodeId = node.getCu_id();
                if (e != null) {
                    e.onNext(video);
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<Video>() {
            @Override
            public void accept(Video video) {
                showVideo(video);
            }

            public void showVideo(Video video) {
                EventMessage message = EventMessage.obtain(getView());
                message.what = 10004;
                message.obj = video;
                message.send();
            }
        }));
    }

    /**
     * 加载courseunit作为父类,他的children作为播放列表
     */
    public void loadVideoList(final IxleriaNode node, final Map<Long, IxleriaDownLoadInfo> oldState) {
        // Builds a playlist from the tapped node's siblings and posts it to the view.
        addSubscrebe(Observable.create(new ObservableOnSubscribe<VideoList>() {

            @Override
            public void subscribe(ObservableEmitter<VideoList> e) {
                VideoList videoList = new VideoList();
                // Requires node.getParent() to be non-null. The playlist takes the parent's name
                // and is built from the parent's juniors.
                videoList.name = node.getParent().getCu_name();
                List<IxleriaNode> juniorList = node.getParent().getJuniors();
                List<Video> videos = new ArrayList<>();
                Video video = null;
                for (IxleriaNode juniorNode : juniorList) {
                    // Only juniors with cu_type 0 become videos. nodeId on each is the knowledge
                    // id, not the cu_id that fetchPlayUrl uses.
                    if (juniorNode.getCu_type() == 0) {
                        video = new Video();
                        video.name = juniorNode.getCu_name();
                        video.isIxleria = true;
                        video.nodeId = juniorNode.getKnowledgeId();
                        videos.add(video);
                    }
                }
                videoList.setVideoList(videos);
                if (e != null) {
                    e.onNext(videoList);
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<VideoList>() {
            @Override
            public void accept(VideoList videoList) {
                showVideoList(videoList);

            }

            public void showVideoList(VideoList videoList) {
                EventMessage message = EventMessage.obtain(getView());
                message.what = 10005;
                message.obj = videoList;
                message.send();
            }
        }));
    }

    /**
     * 加载测验信息
     */
    public void loadExamInfo(IxleriaNode node) {
        // Request parameters: the session id from AppPrefs, a fixed aim of 1, and the node's
        // course, account, unit and knowledge ids as decimal strings.
        HashMap<String, String> params = new HashMap<>();
        params.put("sid", AppPrefs.getSid());
        params.put("aim", "1");
        params.put("course_id", node.getCu_course_id() + "");
        params.put("account_id", node.getAccountId() + "");
        params.put("unit_id", node.getCu_id() + "");
        params.put("knowledge_id", node.getKnowledgeId() + "");
        Observable<KooelarnExamModel> call = OldClassApi.getService().getExamUrl(
                NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params));
        // On success, only the model's obj payload is posted to the view.
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(call, new BaseResponseCallback() {
            @Override
            public void requestSuccess(Object t) {
                showExam((KooelarnExamModel) t);
            }

            public void showExam(KooelarnExamModel t) {
                EventMessage message = EventMessage.obtain(getView());
                message.what = 10014;
                message.obj = t.getObj();
                message.send();
            }

            @Override
            public void onRequestPre() {
            }

            @Override
            public void onRequestError(IxleriaException ixleriaException) {
                // The view may already be gone, so the toast is skipped when getView() returns
                // null.
                if (getView() != null) {
                    getView().toast(ixleriaException.getDetail());
                }
            }

            @Override
            public void onRequestComplete() {

            }
        });
    }

    /**
     * 加载课程目录并分配下载状态
     */
    public void loadNodeList(final IxleriaCourse course, final List<IxleriaNode> nodes, final boolean isloading, final boolean isPlayer) {

        // Not wrapped in addSubscrebe directly; the doOnSubscribe below registers the disposable
        // instead.
        Observable.create(new ObservableOnSubscribe<List<IxleriaNode>>() {
            @Override
            public void subscribe(ObservableEmitter<List<IxleriaNode>> e) {
                // A new loader on each call, so its cached nodeQuery filter always matches this
                // course's user, account and service.
                NodeLoader nodeLoader = new NodeLoader(course.getUserId(), course.getAccountId(), course.getServiceId());
                List<IxleriaNode> nodes = nodeLoader.queryNodes();
                // Parents and children are linked in the flat list before download state is merged
                // in.
                nodes = nodeLoader.linkParentChildren(nodes);
                if (e != null) {
                    e.onNext(nodes);
                }
            }
        }).map(new io.reactivex.functions.Function<List<IxleriaNode>, List<IxleriaNode>>() {
            @Override
            public List<IxleriaNode> apply(List<IxleriaNode> nodes) {
                // Download records are keyed by task id, which is matched against each node's
                // knowledge id.
                List<IxleriaDownLoadInfo> downloadeds = DownLoadDao.queryDownloads(course.getUserId(), course.getAccountId(), course.getServiceId());
                Map<Long, Integer> downloadMap = new HashMap<>();
                Map<Long, String> downloadRootPaths = new HashMap<>();
                for (IxleriaDownLoadInfo info : downloadeds) {
                    downloadMap.put(info.getTaskId(), info.getPriority());
                    downloadRootPaths.put(info.getTaskId(), info.getCategory());
                }
                for (IxleriaNode node : nodes) {
                    // Example: a node with knowledge id 42 and a record for task 42 takes that
                    // record's priority as its state and its category as the root path. With no
                    // record, the node gets -1 and an empty path.
                    Integer priority = downloadMap.get(node.getKnowledgeId());
                    node.downLoadState = priority == null ? -1 : priority;
                    String rootPath = downloadRootPaths.get(node.getKnowledgeId());
                    node.downloadRootPath = rootPath == null ? "" : rootPath;
                    // When DownLoadDao reports no running download, STARTED and WAIT are shown as
                    // PAUSED; every other state keeps its stored value.
                    if (!DownLoadDao.isDownloadRunning()) {
                        if (node.downLoadState == DownLoadTaskState.STARTED.code || node.downLoadState == DownLoadTaskState.WAIT.code) {
                            node.downLoadState = DownLoadTaskState.PAUSED.code;
                        }
                    }
                }
                return nodes;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnSubscribe(new io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable>() {
            @Override
            public void accept(io.reactivex.disposables.Disposable disposable) {
                // Registers the subscription as soon as it starts, so the presenter can dispose of
                // it before the first result arrives.
                addDisposable(disposable);
            }

            public void addDisposable(io.reactivex.disposables.Disposable disposable) {
                addSubscrebe(disposable);
            }
        }).subscribe(new io.reactivex.functions.Consumer<List<IxleriaNode>>() {
            @Override
            public void accept(List<IxleriaNode> nodes) {
                deliver(nodes);
            }

            public void deliver(List<IxleriaNode> nodes) {
                EventMessage message = EventMessage.obtain(getView());
                message.what = 10013;
                message.obj = nodes;
                // The caller's two flags travel with the list in the same message.
                message.isLoading = isloading;
                message.isPlayer = isPlayer;
                message.send();
            }
        });

    }

    /**
     * 刷新下载界面状态
     */
    public void applyDownloadState(final IxleriaCourse course, final List<IxleriaNode> nodes) {
        // Works on the caller's list in place: the same node objects get new download fields and
        // are posted back.
        Observable.create(new ObservableOnSubscribe<List<IxleriaNode>>() {
            @Override
            public void subscribe(ObservableEmitter<List<IxleriaNode>> e) {
                if (e != null) {
                    e.onNext(nodes);
                }
            }
        }).map(new io.reactivex.functions.Function<List<IxleriaNode>, List<IxleriaNode>>() {
            @Override
            public List<IxleriaNode> apply(List<IxleriaNode> nodes) {
                // Same merge as in loadNodeList, but the nodes are not re-read or re-linked.
                List<IxleriaDownLoadInfo> downloadeds = DownLoadDao.queryDownloads(course.getUserId(), course.getAccountId(), course.getServiceId());
                Map<Long, Integer> downloadMap = new HashMap<>();
                Map<Long, String> downloadRootPaths = new HashMap<>();
                for (IxleriaDownLoadInfo info : downloadeds) {
                    downloadMap.put(info.getTaskId(), info.getPriority());
                    downloadRootPaths.put(info.getTaskId(), info.getCategory());
                }
                for (IxleriaNode node : nodes) {
                    Integer priority = downloadMap.get(node.getKnowledgeId());
                    node.downLoadState = priority == null ? -1 : priority;
                    String rootPath = downloadRootPaths.get(node.getKnowledgeId());
                    node.downloadRootPath = rootPath == null ? "" : rootPath;
                    if (!DownLoadDao.isDownloadRunning()) {
                        if (node.downLoadState == DownLoadTaskState.STARTED.code || node.downLoadState == DownLoadTaskState.WAIT.code) {
                            node.downLoadState = DownLoadTaskState.PAUSED.code;
                        }
                    }
                }
                return nodes;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnSubscribe(new io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable>() {
            @Override
            public void accept(io.reactivex.disposables.Disposable disposable) {
                addDisposable(disposable);
            }

            public void addDisposable(io.reactivex.disposables.Disposable disposable) {
                addSubscrebe(disposable);
            }
        }).subscribe(new io.reactivex.functions.Consumer<List<IxleriaNode>>() {
            @Override
            public void accept(List<IxleriaNode> nodes) {

                deliver(nodes);
            }

            public void deliver(List<IxleriaNode> nodes) {
                EventMessage message = EventMessage.obtain(getView());
                // Uses the same what code as loadNodeList but does not set isLoading or isPlayer.
                message.what = 10013;
                message.obj = nodes;
                message.send();
            }
        });
    }
}
