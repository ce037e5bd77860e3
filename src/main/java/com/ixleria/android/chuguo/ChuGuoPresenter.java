/*
 * Connects the generic CoursePresenter callbacks to ChuGuo node and module types, and runs each
 * data load as an RxJava chain that works off the main thread and delivers on it. Most overrides
 * cast their Object argument and forward to a typed method. The load methods query DownLoadDao,
 * StudyRecordDataSource, ChuGuoNodeManager or a server timestamp, shape the result, and send it to
 * getView() as an EventMessage whose what code tells the payload apart. Most chains hand their
 * Disposable to the inherited addSubscrebe. courseOptions posts a node switch through
 * NetworkManager using the shared courseApi.
 */
package com.ixleria.android.chuguo;

import android.util.Log;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseResponseCallback;
import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.api.CourseApis;
import com.ixleria.android.api.CourseApis.CourseService;
import com.ixleria.android.chuguo.data.ChuGuoCourseLoader;
import com.ixleria.android.chuguo.data.ChuGuoNodeManager;
import com.ixleria.android.course.CoursePresenter;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.CourseNodeTypeEnum;
import com.ixleria.android.model.ResponseTimeStamp;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.model.StudyRecord;
import com.ixleria.android.model.StudyRecordDataSource;
import com.ixleria.android.model.entry.ChuGuoModule;
import com.ixleria.android.model.entry.ChuGuoNode;
import com.ixleria.android.player.model.Video;
import com.ixleria.android.player.model.VideoList;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.PlayUrlBuilder;
import com.ixleria.android.utils.download.DownLoadDao;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class ChuGuoPresenter extends CoursePresenter {

    /**
     * Built once per presenter instance and reused by courseOptions to create the request
     * Observable.
     */
    private CourseService courseApi = CourseApis.courseService();

    @Override
    public void replaceLocalOption(String userId, long courseId, Object parent, long nodeId) {
        // parent must be a ChuGuoNode; any other type throws ClassCastException before the hook is
        // reached.
        onLocalOptionReplaced(userId, courseId, (ChuGuoNode) parent, nodeId);
    }

    @Override
    public void replaceChuGuoLocalOption(String userId, long productId, long courseId, Object parent, long nodeId) {
        // Forwards to saveChuGuoLocalOption, which writes the replacement on the io scheduler; the
        // same ChuGuoNode cast rule applies.
        saveChuGuoLocalOption(userId, productId, courseId, (ChuGuoNode) parent, nodeId);
    }

    @Override
    public void replaceKaoYanLocalOption(String account, long basicId, long libId, Object parent, boolean check) {
        // Forwards to an empty hook, so in this class the call does nothing beyond the cast.
        onKaoYanLocalOptionReplaced(account, basicId, libId, (ChuGuoNode) parent, check);
    }


    @Override
    public void replaceLocalOption(String primaryAccount, long basicId, long libId, Object parent, long nodeId) {
        // Routes to onChuGuoLocalOptionReplaced, whose body is empty here, so nothing is written
        // by this path.
        onChuGuoLocalOptionReplaced(primaryAccount, basicId, libId, (ChuGuoNode) parent, nodeId);
    }

    @Override
    public void refushCourseState(Object extra, List nodes) {
        // extra must be a ChuGuoModule; nodes arrives as a raw List and is treated as
        // List<ChuGuoNode> by refreshNodeState.
        refreshNodeState((ChuGuoModule) extra, nodes);
    }

    @Override
    public void getNodeDownLoadState(final String userId, final long productId, final long courseId) {
        // The Disposable returned by subscribe goes to addSubscrebe, like the other registered
        // chains in this class.
        addSubscrebe(
                Observable.create(new io.reactivex.ObservableOnSubscribe<List<IxleriaDownLoadInfo>>() {
                    @Override
                    public void subscribe(io.reactivex.ObservableEmitter<List<IxleriaDownLoadInfo>> emitter) {
                        // Reads every download record for this user, product and course; it runs
                        // on the io scheduler set below.
                        List<IxleriaDownLoadInfo> downLoads = DownLoadDao.queryDownloads(userId, productId, courseId);
                        if (emitter != null) emitter.onNext(downLoads);
                    }
                }).map(new io.reactivex.functions.Function<List<IxleriaDownLoadInfo>, Map<String, Map<Long, IxleriaDownLoadInfo>>>() {
                    @Override
                    public Map<String, Map<Long, IxleriaDownLoadInfo>> apply(List<IxleriaDownLoadInfo> downloads) {
                        return toDownloadMap(downloads);
                    }

                    // Every record goes into the "downloading" map keyed by task id. Records whose
                    // priority equals the COMPLETE code also go into "downloaded". Example:
                    // records 7 (complete) and 9 (started) give downloaded {7} and downloading {7,
                    // 9}. A repeated task id keeps the last record, and an empty list yields two
                    // empty maps.
                    public Map<String, Map<Long, IxleriaDownLoadInfo>> toDownloadMap(List<IxleriaDownLoadInfo> downloads) {
                        Map<String, Map<Long, IxleriaDownLoadInfo>> downLoadInfoMap = new HashMap<>();
                        Map<Long, IxleriaDownLoadInfo> downLoadedInfoMap = new HashMap<>();
                        Map<Long, IxleriaDownLoadInfo> downLoadingInfoMap = new HashMap<>();
                        for (IxleriaDownLoadInfo ixleriaDownLoadInfo : downloads) {
                            if (ixleriaDownLoadInfo.getPriority() == DownLoadTaskState.COMPLETE.code) {
                                downLoadedInfoMap.put(ixleriaDownLoadInfo.getTaskId(), ixleriaDownLoadInfo);
                            }
                            downLoadingInfoMap.put(ixleriaDownLoadInfo.getTaskId(), ixleriaDownLoadInfo);
                        }
                        downLoadInfoMap.put("downloaded", downLoadedInfoMap);
                        downLoadInfoMap.put("downloading", downLoadingInfoMap);
                        return downLoadInfoMap;
                    }
                })
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new io.reactivex.functions.Consumer<Map<String, Map<Long, IxleriaDownLoadInfo>>>() {
                            @Override
                            public void accept(Map<String, Map<Long, IxleriaDownLoadInfo>> downloads) {
                                sendDownloadState(downloads);
                            }

                            public void sendDownloadState(Map<String, Map<Long, IxleriaDownLoadInfo>> downloads) {
                                EventMessage message = EventMessage.obtain(getView());
                                message.what = 10003;
                                message.obj = downloads;
                                message.send();
                            }
                        })

        );

    }

    @Override
    public void getNodeList(Object extra, List nodes, boolean isFirst, boolean isLast) {
        // Casts extra to ChuGuoModule and passes isFirst and isLast through to the message sent at
        // the end of loadNodeList.
        loadNodeList((ChuGuoModule) extra, nodes, isFirst, isLast);
    }

    @Override
    public void getPlayList(Object extra, Map downloads) {
        // extra must be the ChuGuoNode whose siblings form the playlist; downloads is read as a
        // map from node id to download record.
        loadVideoList((ChuGuoNode) extra, downloads);
    }

    @Override
    public void getPlayUrl(Object extra) {
        loadPlayVideo((ChuGuoNode) extra);
    }


    @Override
    public void getLivePlayParam(long userProductId, int userId, int modelId, int chapterId,
        Object nodeId, SharkModel shark, long optionId) {
        // Despite its name, nodeId carries a node object and is cast to ChuGuoNode; the receiving
        // hook is empty in this class.
        onLivePlayParam(userProductId, userId, modelId, chapterId, (ChuGuoNode) nodeId, shark,
            optionId);
    }

    /**
     * Empty hook, so the five-argument replaceLocalOption ends here in this class.
     */
    public void onChuGuoLocalOptionReplaced(String userId, long productId, long courseId, ChuGuoNode node, long optionId) {
    }

    /**
     * Empty hook reached from replaceKaoYanLocalOption.
     */
    public void onKaoYanLocalOptionReplaced(String userId, long productId, long courseId, ChuGuoNode node, boolean check) {
    }

    public void onLivePlayParam(long userProductId, int userId, int modelId, int chapterId, ChuGuoNode nodeId, SharkModel shark, long optionId) {
       
    }

    /**
     * Empty hook reached from the four-argument replaceLocalOption.
     */
    public void onLocalOptionReplaced(String userId, long courseId, ChuGuoNode parent, long nodeId) {
    }

    /**
     * Hands the node and the chosen option to ChuGuoCourseLoader.replaceNode on the io scheduler.
     * The Consumer below delivers on the main thread to an empty onSaved.
     */
    public void saveChuGuoLocalOption(final String userId, final long productId, final long courseId, final ChuGuoNode node, final long optionId) {
        Observable.create(new io.reactivex.ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<Boolean> emitter) {
                new ChuGuoCourseLoader().replaceNode(userId, productId, courseId, node, optionId);
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean bSuccess) {
                        onSaved(bSuccess);
                    }

                    public void onSaved(Boolean bSuccess) {

                    }
                });
    }


    /**
     * Builds a playable Video for one node. It fetches a server timestamp, feeds it with the
     * node's ids and flags to PlayUrlBuilder, then copies the node's identifiers onto the Video.
     * The Video is sent with code 10004.
     */
    public void loadPlayVideo(final ChuGuoNode node) {
        addSubscrebe(
                Observable.create(new io.reactivex.ObservableOnSubscribe<Video>() {
                    @Override
                    public void subscribe(io.reactivex.ObservableEmitter<Video> emitter) {

                        ResponseTimeStamp timeStamp = new ResponseTimeStamp();
                        // This is a blocking call and must finish before getObj() is read for the
                        // URL; the whole block runs on the io scheduler for that reason.
                        timeStamp.syncGetTimeStamp();
                        String playUrl = PlayUrlBuilder.buildPlayUrl(timeStamp.getObj(), node.getCourseId(),
                                node.getNodeId(), node.getVideoID(), node.getHlsType(), node.getIsFree(), node.isRecommend(),true);
                        Video video = new Video(node.getName(), playUrl, node.getNodeId());
                        video.userId = node.getUserId();
                        video.productId = node.getUserProductId();
                        video.courseId = node.getCourseId();
                        video.isRecommend = node.isRecommend();
                        video.hlsType = node.getHlsType();
                        video.cwCode = node.getCwCode();
                        // The constructor already took getNodeId(); videoId is a separate field
                        // filled from the node's item id.
                        video.videoId = node.getItemId();
                        // Set for every Video built here, since each one comes from a ChuGuoNode.
                        video.isChuGuo = true;
                        if (emitter != null) emitter.onNext(video);
                    }
                })
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new io.reactivex.functions.Consumer<Video>() {
                            @Override
                            public void accept(Video video) {
                                sendVideo(video);
                            }

                            public void sendVideo(Video video) {
                                EventMessage message = EventMessage.obtain(getView());
                                message.what = 10004;
                                message.obj = video;
                                message.send();
                            }
                        })
        );

    }


    /**
     * Prepares a module's nodes and decorates them in three steps. ChuGuoNodeManager.prepareNodes
     * builds the list, the first map adds download state and local path, and the second adds study
     * progress. All steps run on the computation scheduler, and the list reaches the view on the
     * main thread with code 10013.
     */
    public void loadNodeList(final ChuGuoModule module, final List<ChuGuoNode> nodes, final boolean isFirst, final boolean isLast) {
        Observable.create(new io.reactivex.ObservableOnSubscribe<List<ChuGuoNode>>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<List<ChuGuoNode>> emitter) {
                // The manager is keyed by five ids all read from module, so module must be
                // non-null or this throws inside the chain.
                ChuGuoNodeManager manager = new ChuGuoNodeManager(module.getUserId(), module.getUserProductId(),
                        module.getCourseId(), module.getModuleId(), module.getLearningSubjectId());
                List<ChuGuoNode> source = manager.prepareNodes(nodes);

                // Copies getType() into the node type of every prepared node before any state is
                // attached.
                for (ChuGuoNode node : source) {
                    node.setNodeType(node.getType());
                }
                if (emitter != null) emitter.onNext(source);
            }
        }).map(new io.reactivex.functions.Function<List<ChuGuoNode>, List<ChuGuoNode>>() {
            @Override
            public List<ChuGuoNode> apply(List<ChuGuoNode> source) {
                return attachDownloadState(source);
            }

            // Builds two lookups from task id, one to priority and one to category, then matches
            // each node by its node id. Example: a record with task id 42 gives node 42 that
            // priority as its state and that category as its root path. A node with no record gets
            // state -1 and an empty root path.
            public List<ChuGuoNode> attachDownloadState(List<ChuGuoNode> dataSource) {
                List<IxleriaDownLoadInfo> downLoads = DownLoadDao.queryDownloads(module.getUserId(),
                        module.getUserProductId(), module.getCourseId());
                Map<Long, Integer> map = new HashMap<>();
                Map<Long, String> categoryMap = new HashMap<>();
                for (IxleriaDownLoadInfo download : downLoads) {
                    map.put(download.getTaskId(), download.getPriority());
                    categoryMap.put(download.getTaskId(), download.getCategory());
                }
                for (ChuGuoNode node : dataSource) {
                    Integer status = map.get(node.getNodeId());
                    node.downLoadState = (status != null ? status : -1);
                    String rootPath = categoryMap.get(node.getNodeId());
                    node.downloadRootPath = rootPath == null ? "" : rootPath;
                    //如果此时无网，则将下载中的视频修改为暂停状态
                    if (!DownLoadDao.isNetworkAvailable() && (node.downLoadState == DownLoadTaskState.STARTED.code || node.downLoadState == DownLoadTaskState.WAIT.code)) {
                        node.downLoadState = DownLoadTaskState.PAUSED.code;
                    }
                }
                return dataSource;
            }
        }).map(new io.reactivex.functions.Function<List<ChuGuoNode>, List<ChuGuoNode>>() {
            @Override
            public List<ChuGuoNode> apply(List<ChuGuoNode> source) {
                return attachStudyProgress(source);
            }

            // Queries records with AppPrefs.getUserId() and the module's product and course ids.
            // With no records the list is returned untouched, so nodes keep any studyProcess they
            // already had. Otherwise every node gets the process of the record whose path id
            // equals its node id, or null when none matches.
            public List<ChuGuoNode> attachStudyProgress(List<ChuGuoNode> dataSource) {
                StudyRecordDataSource studyRecordDataSource = new StudyRecordDataSource();
                List<StudyRecord> studyRecords = studyRecordDataSource.queryStudyRecord(AppPrefs.getUserId(),
                        module.getUserProductId(), module.getCourseId());
                if (studyRecords == null || studyRecords.size() == 0) {
                    return dataSource;
                }

                Map<Long, String> map = new HashMap<>();
                for (StudyRecord record : studyRecords) {
                    map.put(record.getPathId(), record.getProcess());
                }
                for (ChuGuoNode node : dataSource) {
                    // Logs one line per node, including nodes without a record, which print null.
                    Log.i("studyProcess", node.getName() + "  " + node.getNodeId() + "    " + map.get(node.getNodeId()));
                    node.studyProcess = map.get(node.getNodeId());
                }
                return dataSource;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(new io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable>() {
                    @Override
                    public void accept(io.reactivex.disposables.Disposable disposable) {
                        addDisposable(disposable);
                    }

                    public void addDisposable(io.reactivex.disposables.Disposable disposable) {
                        addSubscrebe(disposable);
                    }
                })
                .subscribe(new io.reactivex.functions.Consumer<List<ChuGuoNode>>() {
                    @Override
                    public void accept(List<ChuGuoNode> list) {
                        sendNodes(list);
                    }

                    public void sendNodes(List<ChuGuoNode> nodes) {
                        EventMessage message = EventMessage.obtain(getView());
                        message.what = 10013;
                        message.obj = nodes;
                        // autoSelect and notifyPlayer carry isFirst and isLast to the view;
                        // refreshNodeState sends the same code without setting them.
                        message.autoSelect = isFirst;
                        message.notifyPlayer = isLast;
                        message.send();
                    }
                });
    }


    /**
     * Re-decorates a node list that is already built, without ChuGuoNodeManager. It emits the
     * given nodes, refreshes download state and study progress with the same steps as
     * loadNodeList, and sends them under code 10013. The node objects are changed in place, so the
     * caller's nodes carry the new state too.
     */
    public void refreshNodeState(final ChuGuoModule module, final List<ChuGuoNode> nodes) {
        Observable.create(new io.reactivex.ObservableOnSubscribe<List<ChuGuoNode>>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<List<ChuGuoNode>> emitter) {
                if (emitter != null) emitter.onNext(nodes);
            }
        }).map(new io.reactivex.functions.Function<List<ChuGuoNode>, List<ChuGuoNode>>() {
            @Override
            public List<ChuGuoNode> apply(List<ChuGuoNode> source) {
                return attachDownloadState(source);
            }

            // Uses the same matching as loadNodeList: a node whose download record no longer
            // exists is reset to -1 and an empty path instead of keeping its earlier state.
            public List<ChuGuoNode> attachDownloadState(List<ChuGuoNode> dataSource) {
                List<IxleriaDownLoadInfo> downLoads = DownLoadDao.queryDownloads(module.getUserId(),
                        module.getUserProductId(), module.getCourseId());
                Map<Long, Integer> map = new HashMap<>();
                Map<Long, String> categoryMap = new HashMap<>();
                for (IxleriaDownLoadInfo download : downLoads) {
                    map.put(download.getTaskId(), download.getPriority());
                    categoryMap.put(download.getTaskId(), download.getCategory());
                }
                for (ChuGuoNode node : dataSource) {
                    Integer status = map.get(node.getNodeId());
                    node.downLoadState = (status != null ? status : -1);
                    String rootPath = categoryMap.get(node.getNodeId());
                    node.downloadRootPath = rootPath == null ? "" : rootPath;
                    //如果此时无网，则将下载中的视频修改为暂停状态
                    if (!DownLoadDao.isNetworkAvailable() && (node.downLoadState == DownLoadTaskState.STARTED.code || node.downLoadState == DownLoadTaskState.WAIT.code)) {
                        node.downLoadState = DownLoadTaskState.PAUSED.code;
                    }
                }
                return dataSource;
            }
        }).map(new io.reactivex.functions.Function<List<ChuGuoNode>, List<ChuGuoNode>>() {
            @Override
            public List<ChuGuoNode> apply(List<ChuGuoNode> source) {
                return attachStudyProgress(source);
            }

            // Unlike download state, progress is not reset: when the query returns nothing, each
            // node keeps the studyProcess it had before the refresh.
            public List<ChuGuoNode> attachStudyProgress(List<ChuGuoNode> dataSource) {
                StudyRecordDataSource studyRecordDataSource = new StudyRecordDataSource();
                List<StudyRecord> studyRecords = studyRecordDataSource.queryStudyRecord(AppPrefs.getUserId(),
                        module.getUserProductId(), module.getCourseId());
                if (studyRecords == null || studyRecords.size() == 0) {
                    return dataSource;
                }

                Map<Long, String> map = new HashMap<>();
                for (StudyRecord record : studyRecords) {
                    map.put(record.getPathId(), record.getProcess());
                }
                for (ChuGuoNode node : dataSource) {
                    Log.i("studyProcess", node.getName() + "  " + node.getNodeId() + "    " + map.get(node.getNodeId()));
                    node.studyProcess = map.get(node.getNodeId());
                }
                return dataSource;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(new io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable>() {
                    @Override
                    public void accept(io.reactivex.disposables.Disposable disposable) {
                        addDisposable(disposable);
                    }

                    public void addDisposable(io.reactivex.disposables.Disposable disposable) {
                        addSubscrebe(disposable);
                    }
                })
                .subscribe(new io.reactivex.functions.Consumer<List<ChuGuoNode>>() {
                    @Override
                    public void accept(List<ChuGuoNode> list) {
                        sendNodes(list);
                    }

                    public void sendNodes(List<ChuGuoNode> nodes) {
                        EventMessage message = EventMessage.obtain(getView());
                        message.what = 10013;
                        message.obj = nodes;
                        // No autoSelect or notifyPlayer values are set on this message.
                        message.send();
                    }
                });
    }

    /**
     * Builds the playlist from the node's parent. The list name is the parent's name, and every
     * junior of the parent with the VIDEO type becomes a Video, in the parent's order. The node
     * passed in is only used to reach its parent.
     */
    public void loadVideoList(final ChuGuoNode node, final Map<Long, IxleriaDownLoadInfo> downloads) {
        addSubscrebe(
                Observable.create(new io.reactivex.ObservableOnSubscribe<VideoList>() {
                    @Override
                    public void subscribe(io.reactivex.ObservableEmitter<VideoList> emitter) {
                        VideoList playList = new VideoList();
                        playList.name = node.getParent().getName();
                        List<ChuGuoNode> source = node.getParent().getJuniors();
                        List<Video> videos = new ArrayList<>();
                        // The loop variable shadows the node parameter, so inside the loop node
                        // means each sibling, not the node passed in.
                        for (ChuGuoNode node : source) {
                            if (node.getType() == CourseNodeTypeEnum.VIDEO.value) {
                                Video video = new Video();
                                video.name = node.getName();
                                video.nodeId = node.getNodeId();
                                // A sibling counts as local when downloads has any entry for its
                                // node id; the entry's state is not checked. Example: siblings 3
                                // and 5 with downloads holding only 5 set isNativeVideo on 5
                                // alone.
                                IxleriaDownLoadInfo downloadInfo = downloads.get(node.getNodeId());
                                if (downloadInfo != null) {
                                    video.isNativeVideo = true;
                                }
                                videos.add(video);
                            }
                        }
                        playList.setVideoList(videos);
                        if (emitter != null) emitter.onNext(playList);
                    }
                })
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new io.reactivex.functions.Consumer<VideoList>() {
                            @Override
                            public void accept(VideoList videoList) {
                                sendVideoList(videoList);
                            }

                            public void sendVideoList(VideoList videoList) {
                                EventMessage message = EventMessage.obtain(getView());
                                message.what = 10005;
                                message.obj = videoList;
                                message.send();
                            }
                        })
        );


    }

    @Override
    public void courseOptions(long userProductId, long oldNodeIds, long newNodeId) {
        // The request parameters are the session id from AppPrefs plus the old and new node ids,
        // turned into strings by concatenation, so 12 becomes "12".
        Map<String, String> msgMap = new HashMap<>();
        msgMap.put("sid", AppPrefs.getSid());
        msgMap.put("offNodeId", oldNodeIds + "");
        msgMap.put("onNodeId", newNodeId + "");
        // getRequestMap converts msgMap into the form passed to getCourseOption together with the
        // user product id.
        Observable<BaseResponseMode> courseOption = courseApi.getCourseOption(userProductId,
            NetworkManager.getInstance(BaseApplication.getBaseApplication())
                .getRequestMap(msgMap));
        // requestByRxJava runs the Observable and reports through this callback. Only
        // requestSuccess has logic: it casts the response to BaseResponseMode and passes it to
        // handleResponse.
        NetworkManager.getInstance(BaseApplication.getBaseApplication())
            .requestByRxJava(courseOption, new BaseResponseCallback() {

                @Override
                public void onRequestPre() {

                }

                @Override
                public void requestSuccess(Object response) {

                    handleResponse((BaseResponseMode) response);
                }

                public void handleResponse(BaseResponseMode response) {


                }

                @Override
                public void onRequestError(IxleriaException ex) {

                }

                @Override
                public void onRequestComplete() {

                }
            });
    }
}
