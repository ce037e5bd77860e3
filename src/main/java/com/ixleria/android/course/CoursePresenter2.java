/*
 * Implements the course presenter for general courses: each Object-typed override casts its
 * arguments to GeneralCourse or GeneralNode and hands them to a typed method. Local work runs as
 * RxJava chains on io or computation threads and ends on the Android main thread by sending an
 * EventMessage to the view. The message's what code (10003, 10004, 10005, 10013, 10041, 10044)
 * tells the view which result arrived. The node-list chains build or take a node list, then write
 * download state, failed live downloads, study progress and live study progress onto the same
 * GeneralNode objects, in that order. Network calls go through NetworkManager with callback
 * objects, and subscriptions are handed to addSubscrebe.
 */
package com.ixleria.android.course;

import android.util.Log;

import com.download.DownloadManager;
import com.download.DownloadTask;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseResponseCallback;
import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.DownloadQueue;
import com.ixleria.android.api.CourseApis;
import com.ixleria.android.course.generalcourse.data.GeneralCourseLoader;
import com.ixleria.android.course.generalcourse.data.GeneralNodeManager;
import com.ixleria.android.course.live.model.LiveParam;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.CourseNodeTypeEnum;
import com.ixleria.android.model.ResponseTimeStamp;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.model.StudyRecord;
import com.ixleria.android.model.StudyRecordDataSource;
import com.ixleria.android.model.StudyRecordDataSource_Live;
import com.ixleria.android.model.StudyRecord_Live;
import com.ixleria.android.model.entry.GeneralCourse;
import com.ixleria.android.model.entry.GeneralNode;
import com.ixleria.android.player.model.Video;
import com.ixleria.android.player.model.VideoList;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.PlayUrlBuilder;
import com.ixleria.android.utils.download.DownLoadDao;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.downLoad.utils.DownloadUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class CoursePresenter2 extends CoursePresenter {

    /**
     * Created once per presenter and shared by courseOptions and requestLiveParam.
     */
    private CourseApis.CourseService courseApi = CourseApis.courseService();

    /**
     * The view's liveId and liveType arrive as requestLiveParam's lessonId and expressId. A
     * selectedNode that is not a GeneralNode fails here with ClassCastException before any request
     * starts.
     */
    @Override
    public void getLivePlayParam(long storeId, int liveId, int eventType, int liveType, Object selectedNode, SharkModel sharkModel, long goodsId) {
        requestLiveParam(storeId, liveId, eventType, liveType, (GeneralNode)selectedNode, sharkModel, goodsId);
    }

    /**
     * The raw List is passed on unchecked as List<GeneralNode>, so elements of another type fail
     * only later, inside the loading chain.
     */
    @Override
    public void getNodeList(Object course, List courseNodes, boolean isRefresh, boolean isFirstLoad) {
        loadNodeList((GeneralCourse)course, courseNodes, isRefresh, isFirstLoad);
    }

    @Override
    public void getPlayList(Object selectedNode, Map downloadState) {
        loadVideoList((GeneralNode)selectedNode, downloadState);
    }

    @Override
    public void getPlayUrl(Object selectedNode) {
        fetchVideo((GeneralNode)selectedNode);
    }

    @Override
    public void refushCourseState(Object course, List courseNodes) {
        loadCourseState((GeneralCourse)course, courseNodes);
    }

    @Override
    public void replaceChuGuoLocalOption(String courseId, long userId, long courseCode, Object parent, long position) {
        applyChuGuoLocalOption(courseId, userId, courseCode, GeneralNode.class.cast(parent), position);
    }

    @Override
    public void replaceKaoYanLocalOption(String courseId, long userId, long courseCode, Object parent, boolean replace) {
        applyKaoYanLocalOption(courseId, userId, courseCode, GeneralNode.class.cast(parent), replace);
    }

    /**
     * GeneralNode.class.cast lets null through but throws ClassCastException for any other type.
     * Only this overload leads to a method that writes the selection, through saveLocalOption.
     */
    @Override
    public void replaceLocalOption(String courseId, long userId, long courseCode, Object parent, long position) {
        saveLocalOption(courseId, userId, courseCode, GeneralNode.class.cast(parent), position);
    }

    @Override
    public void replaceLocalOption(String courseId, long userId, Object parent, long position) {
        applyLocalOption(courseId, userId, GeneralNode.class.cast(parent), position);
    }

    /**
     * Reads the stored download records for the given qids, user and node on the io thread. It
     * splits them into a map keyed "downloaded" and one keyed "downloading", both indexed by task
     * id, and delivers the pair to the view as message 10003.
     */
    @Override
    public void getNodeDownLoadState(String qids, long userId, long nodeId) {
        addSubscrebe(Observable.create((io.reactivex.ObservableOnSubscribe<List<IxleriaDownLoadInfo>>) emitter -> {
            List<IxleriaDownLoadInfo> existList = DownLoadDao.queryDownloadInfos(qids, userId, nodeId);
            // Emits a single value and never calls onComplete, so operators that wait for
            // completion would never fire on this chain.
            if (emitter != null) emitter.onNext(existList);
        }).map(new io.reactivex.functions.Function<List<IxleriaDownLoadInfo>, Map<String, Map<Long, IxleriaDownLoadInfo>>>() {
            @Override
            public Map<String, Map<Long, IxleriaDownLoadInfo>> apply(List<IxleriaDownLoadInfo> downloadList) throws Exception {
                return toDownloadMap(downloadList);
            }

            public Map<String, Map<Long, IxleriaDownLoadInfo>> toDownloadMap(List<IxleriaDownLoadInfo> infoList) {
                Map<String, Map<Long, IxleriaDownLoadInfo>> downloadMap = new HashMap<>();
                Map<Long, IxleriaDownLoadInfo> downloadedMap = new HashMap<>();
                Map<Long, IxleriaDownLoadInfo> downloadingdMap = new HashMap<>();
                // getPriority holds the task state code here. Example: records with task 5
                // COMPLETE and task 6 STARTED give downloaded {5} and downloading {5, 6}, because
                // every record also goes into the second map. A repeated task id keeps the last
                // record.
                for(IxleriaDownLoadInfo info : infoList) {
                    if (info.getPriority() == DownLoadTaskState.COMPLETE.code) {
                        downloadedMap.put(info.getTaskId(), info);
                    }
                    downloadingdMap.put(info.getTaskId(), info);
                }
                downloadMap.put("downloaded", downloadedMap);
                downloadMap.put("downloading", downloadingdMap);
                return downloadMap;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe((io.reactivex.functions.Consumer<Object>) downloadList -> {
            EventMessage msg = EventMessage.obtain(getView());
            msg.what = 10003;
            msg.obj = downloadList;
            msg.send();
        }));
    }

    /**
     * Builds a playable Video for one node on the io thread and sends it to the view as message
     * 10004.
     */
    public void fetchVideo(GeneralNode selectedNode) {
        addSubscrebe(Observable.create((io.reactivex.ObservableOnSubscribe<Video>) emitter -> {
            ResponseTimeStamp timeStamp = new ResponseTimeStamp();
            // Fetches the timestamp synchronously, which blocks this io thread. The play URL is
            // built from the result, so this must finish first.
            timeStamp.syncGetTimeStamp();
            String path = PlayUrlBuilder.buildPlayUrl(timeStamp.getObj(), selectedNode.getCourseId(),
                    selectedNode.getNodeId(), selectedNode.getVideoID(), selectedNode.getHlsType(), selectedNode.getIsFree(),
                    selectedNode.getIsRecommend(), true);
            Video video = new Video(selectedNode.getName(), path, selectedNode.getNodeId());
            video.userId = selectedNode.getUserId();
            video.productId = selectedNode.getUserProductId();
            video.courseId = selectedNode.getCourseId();
            video.learningSubjectId = selectedNode.getLearningSubjectId();
            video.isRecommend = selectedNode.getIsRecommend();
            video.hlsType = selectedNode.getHlsType();
            video.cwCode = selectedNode.getCwCode();
            // The Video's videoId comes from getItemId, while getVideoID only feeds the URL above.
            video.videoId = selectedNode.getItemId();
            if (emitter != null) emitter.onNext(video);
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe((io.reactivex.functions.Consumer<Object>) v -> {
            EventMessage msg = EventMessage.obtain(getView());
            msg.what = 10004;
            msg.obj = v;
            msg.send();
        }));
    }

    /**
     * Builds the node tree for a course and then runs four map stages that each mutate the same
     * GeneralNode objects in place and return the same list. Stage order matters because later
     * stages overwrite fields set earlier: a failed live task replaces downLoadState, and live
     * study records replace studyProcess on LIVE nodes. The finished list goes to the view as
     * message 10013, with the caller's refresh and first-load flags echoed back.
     */
    public void loadNodeList(GeneralCourse course, List<GeneralNode> courseNodes, boolean isRefresh, boolean isFirstLoad) {
        Observable.create((io.reactivex.ObservableOnSubscribe<List<GeneralNode>>) emitter -> {
            GeneralNodeManager manager = new GeneralNodeManager(course.getUserId(), course.getUserProductId(),
                    course.getCourseId(), course.getLearningSubjectId());
            // Only the list returned here is walked by the stages below, so the overlays touch
            // exactly these node objects.
            List<GeneralNode> nodes = manager.buildTree(courseNodes);
            if (emitter != null) emitter.onNext(nodes);
        }).map(new io.reactivex.functions.Function<List<GeneralNode>, List<GeneralNode>>() {
            @Override
            public List<GeneralNode> apply(List<GeneralNode> nodes) throws Exception {
                return applyDownloadState(nodes);
            }

            private List<GeneralNode> applyDownloadState(List<GeneralNode> nodes) {
                // Records are keyed by task id, and a node matches when its node id equals a task
                // id. Nodes without a matching record keep their current download fields.
                List<IxleriaDownLoadInfo> infoList = DownLoadDao.queryDownloadInfos(course.getUserId(), course.getUserProductId(), course.getCourseId());
                Map<Long, IxleriaDownLoadInfo> map = new HashMap<>();
                for (IxleriaDownLoadInfo info : infoList) {
                    map.put(info.getTaskId(), info);
                }
                for (GeneralNode node : nodes) {
                    // Only the two KAOYAN product codes are copied from the course. Any other
                    // course type leaves each node's downLoadProductType as it was.
                    if (course.downLoadProductType == IxleriaDownLoadProductType.KAOYAN_2020.code) {
                        node.downLoadProductType = IxleriaDownLoadProductType.KAOYAN_2020.code;
                    } else if (course.downLoadProductType == IxleriaDownLoadProductType.KAOYAN_2019.code) {
                        node.downLoadProductType = IxleriaDownLoadProductType.KAOYAN_2019.code;
                    }
                    IxleriaDownLoadInfo temp = map.get(node.getNodeId());
                    if (temp != null) {
                        int state = temp.getPriority();
                        // A stored STARTED or WAIT state is shown as PAUSED when the queue is
                        // empty and the DAO reports no running download. The UI then never shows a
                        // transfer that nothing is running. Example: a WAIT record with an empty
                        // queue and no active download is shown as PAUSED.
                        if (DownloadQueue.getInstance().isEmpty()
                                && !DownLoadDao.isDownloading()
                                && (state == DownLoadTaskState.STARTED.code || state == DownLoadTaskState.WAIT.code)) {
                            state = DownLoadTaskState.PAUSED.code;
                        }
                        node.downLoadState = state;
                        node.downloadRootPath = temp.getCategory();
                        // The percentage is computed from the downloaded and total amounts of the
                        // record.
                        node.downloadProcess = DownloadUtils.getPercent(temp.getDownloadedAmount(), temp.getTotalAmount());
                    }
                }
                return nodes;
            }
        }).map(new io.reactivex.functions.Function<List<GeneralNode>, List<GeneralNode>>() {
            @Override
            public List<GeneralNode> apply(List<GeneralNode> nodes) throws Exception {
                return applyLiveDownloadState(nodes);
            }

            private List<GeneralNode> applyLiveDownloadState(List<GeneralNode> nodes) {
                // Only failed tasks are read, keyed by live id. A LIVE node whose attachment id
                // matches gets that task's status as its downLoadState, replacing any value from
                // the previous stage.
                List<DownloadTask> taskList = DownloadManager.getInstance(BaseApplication.getBaseApplication()).getFailedTasks();
                Map<Integer, DownloadTask> map = new HashMap<>();
                for (DownloadTask task : taskList) {
                    map.put(task.getLiveId(), task);
                }
                for (GeneralNode node : nodes) {
                    if (node.getType() == CourseNodeTypeEnum.LIVE.value) {
                        DownloadTask temp = map.get(node.getAttachments().getId());
                        if (temp != null) {
                            node.downLoadState = temp.getDownStatus();
                        }
                    }
                }
                return nodes;
            }
        }).map(new io.reactivex.functions.Function<List<GeneralNode>, List<GeneralNode>>() {
            @Override
            public List<GeneralNode> apply(List<GeneralNode> nodes) throws Exception {
                return applyStudyProcess(nodes);
            }

            private List<GeneralNode> applyStudyProcess(List<GeneralNode> nodes) {
                // Study records are queried with the signed-in user id from AppPrefs, unlike the
                // other stages, which use the course's user id.
                List<StudyRecord> infoList = new StudyRecordDataSource().queryStudyRecord(AppPrefs.getUserId(), course.getUserProductId(), course.getCourseId());
                // With no records the nodes are returned untouched, so earlier studyProcess values
                // survive. Otherwise every node is overwritten, and nodes without a record get
                // null. Example: records for paths 7 and 9 give nodes 7 and 9 their progress, and
                // node 8 gets null.
                if (infoList == null || infoList.size() == 0) return nodes;   // 无学习记录

                Map<Long,String> map = new HashMap<>();
                for (StudyRecord record : infoList) {
                    map.put(record.getPathId(), record.getProcess());
                }
                for (GeneralNode node : nodes) {
                    Log.i("studyProcess", node.getName() + "  " + node.getNodeId() + "    " + map.get(node.getNodeId()));
                    node.studyProcess = map.get(node.getNodeId());
                }
                return nodes;
            }
        }).map(new io.reactivex.functions.Function<List<GeneralNode>, List<GeneralNode>>() {
            @Override
            public List<GeneralNode> apply(List<GeneralNode> nodes) throws Exception {
                return applyLiveStudyProcess(nodes);
            }

            private List<GeneralNode> applyLiveStudyProcess(List<GeneralNode> nodes) {
                // Only LIVE nodes are updated, matched by attachment id against the record's live
                // id. A LIVE node without a record gets null even if the previous stage set a
                // value.
                List<StudyRecord_Live> infoList = new StudyRecordDataSource_Live().queryStudyRecord(course.getUserId(), course.getUserProductId());
                Map<Integer,String> map = new HashMap<>();
                for (StudyRecord_Live record : infoList) {
                    map.put(record.getLiveId(), record.getProcess());
                }
                for (GeneralNode node : nodes) {
                    if (node.getType() == CourseNodeTypeEnum.LIVE.value) {
                        node.studyProcess = map.get(node.getAttachments().getId());
                    }
                }
                return nodes;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnSubscribe(disposable -> {
            addSubscrebe(disposable);
        }).subscribe((io.reactivex.functions.Consumer<Object>) nodes -> {
            EventMessage msg = EventMessage.obtain(getView());
            msg.what = 10013;
            msg.obj = nodes;
            msg.isRefresh = isRefresh;
            msg.isFirstLoad = isFirstLoad;
            msg.send();
        }, throwable -> Log.e("CoursePresenter2", "loadNodeList failed", throwable));
    }

    /**
     * Re-applies the same four overlays to an existing node list without rebuilding the tree, so
     * download and study state can be refreshed in place. It returns silently if either argument
     * is null.
     */
    public void loadCourseState(GeneralCourse course, List<GeneralNode> courseNodes) {
        if (course == null || courseNodes == null) {
            return;
        }
        Observable.create((io.reactivex.ObservableOnSubscribe<List<GeneralNode>>) emitter -> {
            if (emitter != null) emitter.onNext(courseNodes);
        }).map(new io.reactivex.functions.Function<List<GeneralNode>, List<GeneralNode>>() {
            @Override
            public List<GeneralNode> apply(List<GeneralNode> nodes) throws Exception {
                return applyDownloadState(nodes);
            }

            // Same matching and stale-state rule as the download stage in loadNodeList: a STARTED
            // or WAIT record with nothing queued or running is shown as PAUSED.
            private List<GeneralNode> applyDownloadState(List<GeneralNode> nodes) {
                List<IxleriaDownLoadInfo> infoList = DownLoadDao.queryDownloadInfos(course.getUserId(), course.getUserProductId(), course.getCourseId());
                Map<Long, IxleriaDownLoadInfo> map = new HashMap<>();
                for (IxleriaDownLoadInfo info : infoList) {
                    map.put(info.getTaskId(), info);
                }
                for (GeneralNode node : nodes) {
                    if (course.downLoadProductType == IxleriaDownLoadProductType.KAOYAN_2020.code) {
                        node.downLoadProductType = IxleriaDownLoadProductType.KAOYAN_2020.code;
                    } else if (course.downLoadProductType == IxleriaDownLoadProductType.KAOYAN_2019.code) {
                        node.downLoadProductType = IxleriaDownLoadProductType.KAOYAN_2019.code;
                    }
                    IxleriaDownLoadInfo temp = map.get(node.getNodeId());
                    if (temp != null) {
                        int state = temp.getPriority();
                        if (DownloadQueue.getInstance().isEmpty()
                                && !DownLoadDao.isDownloading()
                                && (state == DownLoadTaskState.STARTED.code || state == DownLoadTaskState.WAIT.code)) {
                            state = DownLoadTaskState.PAUSED.code;
                        }
                        node.downLoadState = state;
                        node.downloadRootPath = temp.getCategory();
                        node.downloadProcess = DownloadUtils.getPercent(temp.getDownloadedAmount(), temp.getTotalAmount());
                    }
                }
                return nodes;
            }
        }).map(new io.reactivex.functions.Function<List<GeneralNode>, List<GeneralNode>>() {
            @Override
            public List<GeneralNode> apply(List<GeneralNode> nodes) throws Exception {
                return applyLiveDownloadState(nodes);
            }

            // As in loadNodeList, failed live tasks override downLoadState on matching LIVE nodes.
            private List<GeneralNode> applyLiveDownloadState(List<GeneralNode> nodes) {
                List<DownloadTask> taskList = DownloadManager.getInstance(BaseApplication.getBaseApplication()).getFailedTasks();
                Map<Integer, DownloadTask> map = new HashMap<>();
                for (DownloadTask task : taskList) {
                    map.put(task.getLiveId(), task);
                }
                for (GeneralNode node : nodes) {
                    if (node.getType() == CourseNodeTypeEnum.LIVE.value) {
                        DownloadTask temp = map.get(node.getAttachments().getId());
                        if (temp != null) {
                            node.downLoadState = temp.getDownStatus();
                        }
                    }
                }
                return nodes;
            }
        }).map(new io.reactivex.functions.Function<List<GeneralNode>, List<GeneralNode>>() {
            @Override
            public List<GeneralNode> apply(List<GeneralNode> nodes) throws Exception {
                return applyStudyProcess(nodes);
            }

            private List<GeneralNode> applyStudyProcess(List<GeneralNode> nodes) {
                List<StudyRecord> infoList = new StudyRecordDataSource().queryStudyRecord(AppPrefs.getUserId(), course.getUserProductId(), course.getCourseId());
                // An empty result keeps existing progress. Otherwise nodes without a record are
                // set to null.
                if (infoList == null || infoList.size() == 0) return nodes;   // 无学习记录

                Map<Long,String> map = new HashMap<>();
                for (StudyRecord record : infoList) {
                    map.put(record.getPathId(), record.getProcess());
                }
                for (GeneralNode node : nodes) {
                    Log.i("studyProcess", node.getName() + "  " + node.getNodeId() + "    " + map.get(node.getNodeId()));
                    node.studyProcess = map.get(node.getNodeId());
                }
                return nodes;
            }
        }).map(new io.reactivex.functions.Function<List<GeneralNode>, List<GeneralNode>>() {
            @Override
            public List<GeneralNode> apply(List<GeneralNode> nodes) throws Exception {
                return applyLiveStudyProcess(nodes);
            }

            // Runs after the general study stage so that LIVE nodes end up with their live
            // record's progress.
            private List<GeneralNode> applyLiveStudyProcess(List<GeneralNode> nodes) {
                List<StudyRecord_Live> infoList = new StudyRecordDataSource_Live().queryStudyRecord(course.getUserId(), course.getUserProductId());
                Map<Integer,String> map = new HashMap<>();

                for (StudyRecord_Live record : infoList) {
                    map.put(record.getLiveId(), record.getProcess());
                }
                for (GeneralNode node : nodes) {
                    if (node.getType() == CourseNodeTypeEnum.LIVE.value) {
                        node.studyProcess = map.get(node.getAttachments().getId());
                    }
                }
                return nodes;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnSubscribe(disposable -> {
            addSubscrebe(disposable);
        }).subscribe((io.reactivex.functions.Consumer<Object>) nodes -> {
            EventMessage msg = EventMessage.obtain(getView());
            msg.what = 10013;
            msg.obj = nodes;
            msg.send();
        }, throwable -> Log.e("CoursePresenter2", "loadCourseState failed", throwable));
    }

    /**
     * Builds the playlist from the selected node's siblings, meaning its parent's juniors, kept in
     * their order and filtered to VIDEO nodes with only name and nodeId filled. It delivers the
     * list as message 10005. A node without a parent throws inside the chain, and the error is
     * only logged.
     */
    public void loadVideoList(GeneralNode selectedNode, Map<Long, IxleriaDownLoadInfo> downloadState) {
        addSubscrebe(Observable.create((io.reactivex.ObservableOnSubscribe<VideoList>) emitter -> {
            VideoList list = new VideoList();
            list.name = selectedNode.getParent().getName();
            List<GeneralNode> videoNodes = selectedNode.getParent().getJuniors();
            List<Video> videoList = new ArrayList<>();
            for (GeneralNode node : videoNodes) {
                if (node.getType() == CourseNodeTypeEnum.VIDEO.value) {
                    Video item = new Video();
                    item.name = node.getName();
                    item.nodeId = node.getNodeId();
                    videoList.add(item);
                }
            }
            list.setVideoList(videoList);
            if (emitter != null) emitter.onNext(list);
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe((io.reactivex.functions.Consumer<Object>) v -> {
            EventMessage msg = EventMessage.obtain(getView());
            msg.what = 10005;
            msg.obj = v;
            msg.send();
        }, throwable -> Log.e("CoursePresenter2", "loadVideoList failed", throwable)));
    }

    /**
     * Posts a switch that turns siblingId off and selectedNodeId on under nodeId.
     */
    @Override
    public void courseOptions(long nodeId, long siblingId, long selectedNodeId) {
        Map<String, String> map = new HashMap<>();
        map.put("sid", AppPrefs.getSid());
        map.put("offNodeId", siblingId + "");
        map.put("onNodeId", selectedNodeId + "");
        Observable<BaseResponseMode> request = courseApi.getCourseOption(nodeId, NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(map));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(request, new BaseResponseCallback<BaseResponseMode>() {
            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(BaseResponseMode baseResponseMode) {
                onOptionsLoaded(baseResponseMode);
            }

            @Override
            public void onRequestError(IxleriaException e) {

            }

            @Override
            public void onRequestComplete() {

            }

            // Only a response with code 0 and an attached view produces message 10044, which
            // carries no payload. Other codes and request errors send nothing.
            private void onOptionsLoaded(BaseResponseMode baseResponseMode) {
                if (baseResponseMode != null && baseResponseMode.getCode() == 0) {
                    if (getView() != null) {
                        EventMessage msg = EventMessage.obtain(getView());
                        msg.what = 10044;
                        msg.send();
                    }
                }
            }
        });
    }

    public void applyLocalOption(String courseId, long userId, GeneralNode parent, long position) {

    }

    /**
     * Writes the node selection through GeneralCourseLoader on the io thread. The chain emits
     * nothing, so the empty consumer is never called and the caller gets no result.
     */
    public void saveLocalOption(String courseId, long userId, long courseCode, GeneralNode parent, long position) {
        addSubscrebe(Observable.create(emitter -> {
            GeneralCourseLoader dataLoader = new GeneralCourseLoader();
            dataLoader.applyNodeSelection(courseId, userId, courseCode, parent, position);
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe((io.reactivex.functions.Consumer<Object>) v -> {

        }));
    }

    public void applyChuGuoLocalOption(String courseId, long userId, long courseCode, GeneralNode parent, long position) {

    }

    public void applyKaoYanLocalOption(String courseId, long userId, long courseCode, GeneralNode parent, boolean replace) {

    }

    /**
     * Returns without any request or loading indicator when the view, node or model is missing.
     * Otherwise it shows loading before the request, and every outcome with an attached view hides
     * it again.
     */
    public void requestLiveParam(long storeId, int lessonId, int eventType, int expressId, GeneralNode node, SharkModel sharkModel, long goodsId) {
        if (getView() == null || node == null || sharkModel == null) {
            return;
        }

        getView().showLoading();

        Map<String, String> map = new HashMap<>();
        map.put("sid", AppPrefs.getSid());
        map.put("consumerType", String.valueOf(storeId));
        map.put("courseId", node.getCourseId() + "");
        map.put("learningSubjectId", goodsId + "");
        map.put("liveId", lessonId + "");
        map.put("nodeId", node.getNodeId() + "");
        map.put("orderNo", sharkModel.getOrderNo());
        map.put("productId", sharkModel.getProductId() + "");
        map.put("productLine", sharkModel.getProductLine() + "");
        map.put("seasonId", sharkModel.getSeasonId() + "");
        // userType is always sent as "1", whatever the caller passes.
        map.put("userType", "1");
        // The node is changed before the request, so it carries the product id even when the
        // request fails.
        node.setProductId(sharkModel.getProductId());  //设置节点对应的商品id

        Observable<LiveParam> request = courseApi.getLiveParams(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(map));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(request, new BaseResponseCallback<LiveParam>() {
            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(LiveParam liveParamEntity) {
                onLiveParam(liveParamEntity);
            }

            @Override
            public void onRequestError(IxleriaException e) {
                // The view is checked again because it may have detached while the request was
                // running.
                if (getView() != null) {
                    getView().hideLoading();
                    BaseApplication.dealWithException(e);
                }
            }

            @Override
            public void onRequestComplete() {

            }

            // Sends message 10041 with the LiveParam, the lesson id and the node itself. The tag
            // joins eventType with "-1": an eventType of 2 gives "2_-1".
            private void onLiveParam(LiveParam paramEntity) {
                if (getView() != null) {
                    getView().hideLoading();

                    EventMessage msg = EventMessage.obtain(getView());
                    msg.what = 10041;
                    msg.obj = paramEntity;
                    msg.tag = eventType + "_" + "-1";
                    msg.arg = lessonId;
                    msg.extra = node;
                    msg.send();
                }
            }
        });
    }

}
