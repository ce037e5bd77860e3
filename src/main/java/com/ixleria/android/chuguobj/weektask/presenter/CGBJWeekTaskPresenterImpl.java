/*
 * Loads a week's task list for the weekly course screen and annotates each node with local state
 * before the view shows it. requestWeekTaskData shows loading, then streams the cached response
 * and a fresh server response through two shared steps that set video and live download states and
 * copy stored study progress onto the nodes. refushCourseState runs the same steps on a response
 * it is given and also sets the last-studied flag from the local last-learning row; the fallback
 * server fetch ends in it. getLivePlayParam fetches live parameters and posts them as a play
 * event.
 */
package com.ixleria.android.chuguobj.weektask.presenter;

import com.download.DownloadManager;
import com.download.DownloadTask;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.api.CoachApis;
import com.ixleria.android.api.CourseApis;
import com.ixleria.android.BaseResponseCallback;
import com.ixleria.android.DownloadQueue;
import com.ixleria.android.chuguobj.model.CGBJHomeCacheData;
import com.ixleria.android.chuguobj.model.CGBJWeekTaskResponse;
import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.course.live.model.LiveParam;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.CourseNodeTypeEnum;
import com.ixleria.android.model.LastLearningCGBJ;
import com.ixleria.android.model.StudyRecord;
import com.ixleria.android.model.StudyRecordDataSource;
import com.ixleria.android.model.StudyRecordDataSource_Live;
import com.ixleria.android.model.StudyRecord_Live;
import com.ixleria.android.model.entry.CGBJModule;
import com.ixleria.android.model.entry.CGBJNode;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.android.utils.download.DownLoadDao;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class CGBJWeekTaskPresenterImpl extends AbsCGBJWeekPresenter {
    /**
     * Serves only the week task request in getServerWeekTaskData.
     */
    private CoachApis.CoachService apiService = CoachApis.coachService();
    /**
     * Serves only the live parameter request in getLivePlayParam.
     */
    private CourseApis.CourseService commonApiService = CourseApis.courseService();

    @Override
    public void requestWeekTaskData(final long productId, final String orderNo, final int week, final long userProductId, final long courseId) {
        // Loading is hidden later by whichever path ends first: a delivered response, a server
        // error, a null server body, or the fallback fetch.
        if (getView() != null) {
            getView().showLoading();
        }
        // The server request is started from inside this local chain, so its result passes through
        // the same annotation steps as the cached response.
        getLocalWeekTaskData(productId, orderNo, week, userProductId, courseId);
    }

    /**
     * 获取数据库中的数据
     *
     */
    private void getLocalWeekTaskData(final long productId, final String orderNo, final int week, final long userProductId, final long courseId) {
        // This emitter can emit twice, the cached response first and then the server one, and both
        // pass through the same marking steps below. With no cache and no network the chain
        // fails instead.
        Observable.create(new ObservableOnSubscribe<CGBJWeekTaskResponse>() {
            @Override
            public void subscribe(ObservableEmitter<CGBJWeekTaskResponse> emitter) {
                CGBJHomeCacheData cgbjHomeCacheData = new CGBJHomeCacheData();
                // The cache key is product, order number and week, the same key
                // getServerWeekTaskData writes after each successful fetch, so a repeat visit
                // shows the last server response at once.
                CGBJWeekTaskResponse obj = cgbjHomeCacheData.getCGBJWeekTaskData(productId, orderNo, week);
                if (obj != null) {
                    emitter.onNext(obj);
                }
                // Offline with a cache hit, only the cached data arrives and the subscriber hides
                // loading; the server is not asked.
                if (AppUtils.isNetworkConnected()) {
                    getServerWeekTaskData(productId, orderNo, week, new LoadCallback<CGBJWeekTaskResponse>() {
                        @Override
                        public void onLoadSuccess(CGBJWeekTaskResponse cgbjWeekTaskResponse) {
                            // By the time this runs, getServerWeekTaskData has already written the
                            // response to the cache.
                            emitter.onNext(cgbjWeekTaskResponse);
                        }

                        @Override
                        public void onLoadFail(IxleriaException exception) {
                            // Reached only when the server answered with a null body while a view
                            // was attached; request errors hide loading inside
                            // getServerWeekTaskData and never call onLoadFail. The hide is
                            // scheduled on the Android main thread.
                            AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                                @Override
                                public void run() {
                                    if (getView() != null) {
                                        getView().hideLoading();
                                    }
                                }
                            });
                        }
                    });
                } else if (obj == null) {
                    // Nothing can come, so the chain fails; its server fallback then hides loading
                    // and tells that there is no network.
                    emitter.onError(new IxleriaException(""));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) {
                // Hands the subscription to addSubscrebe as soon as the chain is subscribed,
                // before any emission.
                addSubscrebe(disposable);
            }
        }).map(new Function<CGBJWeekTaskResponse, CGBJWeekTaskResponse>() {
            @Override
            public CGBJWeekTaskResponse apply(CGBJWeekTaskResponse cgbjWeekTaskResponse) {
                // These map steps sit after observeOn(mainThread), so this download lookup and the
                // study record queries below run on the main thread, once per emission.
                DownloadManager mDownloadManager = DownloadManager.getInstance(BaseApplication.getBaseApplication());
                List<IxleriaDownLoadInfo> downLoadInfoList = DownLoadDao.queryByUser(AppPrefs.getUserId(), userProductId, courseId);
                Map<Long, Integer> stateMap = new HashMap<>();
                Map<Long, String> pathMap = new HashMap<>();
                // Records are keyed by task id, which video nodes match against nodeId;
                // getPriority supplies the stored state and getCategory the root path. If two
                // records share a task id, the later one in the list wins.
                for (IxleriaDownLoadInfo info : downLoadInfoList) {
                    stateMap.put(info.getTaskId(), info.getPriority());
                    pathMap.put(info.getTaskId(), info.getCategory());
                }
                // A response without a body goes on to the view without any download or progress
                // marks.
                if (cgbjWeekTaskResponse == null || cgbjWeekTaskResponse.getObj() == null) {
                    return cgbjWeekTaskResponse;
                }
                // Subject mode holds nodes under modules and skips modules with no children;
                // otherwise nodes hang directly off the body. Both branches apply the same rules,
                // and refushCourseState repeats them, so a change here has to be made in all four
                // places.
                if (cgbjWeekTaskResponse.getObj().isBySubject()) {
                    List<CGBJModule> moduleList = cgbjWeekTaskResponse.getObj().getSubjectList();
                    for (CGBJModule module : moduleList) {
                        if (module.getChildren() != null) {
                            for (CGBJNode child : module.getChildren()) {
                                // Every node is stamped with the caller's userProductId and
                                // courseId, whatever its type.
                                child.setUserProductId(userProductId);
                                child.setCourseId(courseId);
                                Integer state = -1;
                                if (child.getType() == CourseNodeTypeEnum.LIVE.value) {
                                    // Live nodes ask the download manager for a task built from
                                    // liveId, consumerType and groupId; when none is found,
                                    // downLoadState keeps the value the node already had, whereas
                                    // video nodes fall back to -1.
                                    DownloadTask task = new DownloadTask((int) child.getLiveId(), String.valueOf(child.getConsumerType()),
                                            (int) child.getGroupId(), userProductId, 0, 0, 1013, child.getName());
                                    task = mDownloadManager.queryTask(task);
                                    if (task != null) {
                                        child.downLoadState = task.getDownStatus();
                                    }
                                } else if (child.getType() == CourseNodeTypeEnum.VIDEO.value) {
                                    state = stateMap.get(child.getNodeId());
                                    // Example: with no record for node 55 the state becomes -1 and
                                    // the root path ""; a record with priority 3 and category "/x"
                                    // gives 3 and "/x".
                                    child.downLoadState = state == null ? -1 : state;
                                    String path = pathMap.get(child.getNodeId());
                                    child.downloadRootPath = path == null ? "" : path;
                                    // When nothing is queued and the DAO reports no active
                                    // download, a STARTED or WAIT state is shown as PAUSED. Only
                                    // the node's field changes; the stored records stay as they
                                    // are.
                                    if (DownloadQueue.getInstance().isEmpty() && !DownLoadDao.isDownloading()) {
                                        if ((child.downLoadState == DownLoadTaskState.STARTED.code
                                                || child.downLoadState == DownLoadTaskState.WAIT.code)) {
                                            child.downLoadState = DownLoadTaskState.PAUSED.code;
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // A null child list throws here, which sends the chain to the error consumer
                    // and its server fetch.
                    for (CGBJNode child : cgbjWeekTaskResponse.getObj().getChildren()) {
                        child.setUserProductId(userProductId);
                        child.setCourseId(courseId);
                        Integer state = -1;
                        if (child.getType() == CourseNodeTypeEnum.LIVE.value) {
                            DownloadTask task = new DownloadTask((int) child.getLiveId(), String.valueOf(child.getConsumerType()),
                                    (int) child.getGroupId(), userProductId, 0, 0, 1013, child.getName());
                            task = mDownloadManager.queryTask(task);
                            if (task != null) {
                                child.downLoadState = task.getDownStatus();
                            }
                        } else if (child.getType() == CourseNodeTypeEnum.VIDEO.value) {
                            state = stateMap.get(child.getNodeId());
                            child.downLoadState = state == null ? -1 : state;
                            String path = pathMap.get(child.getNodeId());
                            child.downloadRootPath = path == null ? "" : path;
                            // Same pause rule as in the subject branch; refushCourseState checks
                            // only the DAO, not the queue.
                            if (DownloadQueue.getInstance().isEmpty() && !DownLoadDao.isDownloading()) {
                                if ((child.downLoadState == DownLoadTaskState.STARTED.code
                                        || child.downLoadState == DownLoadTaskState.WAIT.code)) {
                                    child.downLoadState = DownLoadTaskState.PAUSED.code;
                                }
                            }
                        }
                    }
                }
                return cgbjWeekTaskResponse;
            }
        }).map(new Function<CGBJWeekTaskResponse, CGBJWeekTaskResponse>() {
            @Override
            public CGBJWeekTaskResponse apply(CGBJWeekTaskResponse cgbjWeekTaskResponse) {
                // Live records depend only on user and userProductId, so they are read before the
                // body check. Node records need the course id carried in the body, which may
                // differ from the courseId argument.
                List<StudyRecord_Live> liveStudyRecords = new StudyRecordDataSource_Live().queryStudyRecord(AppPrefs.getUserId(), userProductId);
                if (cgbjWeekTaskResponse == null || cgbjWeekTaskResponse.getObj() == null) {
                    return cgbjWeekTaskResponse;
                }
                List<StudyRecord> nodeStudyRecords = new StudyRecordDataSource().queryStudyRecord(AppPrefs.getUserId(), userProductId, cgbjWeekTaskResponse.getObj().getCourseId());
                // Progress is applied when at least one live or node record exists.
                if (liveStudyRecords.size() > 0 || nodeStudyRecords.size() > 0) {
                    HashMap<String, String> liveProcesss = new HashMap<>();
                    HashMap<String, String> nodeProcesss = new HashMap<>();
                    // Progress maps key on the id as a string, so a later record with the same id
                    // overwrites an earlier one.
                    for (StudyRecord_Live studyRecord_live : liveStudyRecords) {
                        liveProcesss.put("" + studyRecord_live.getLiveId(), studyRecord_live.getProcess());
                    }
                    // Node progress is stored by pathId and looked up below by the node's nodeId.
                    for (StudyRecord studyRecord : nodeStudyRecords) {
                        nodeProcesss.put("" + studyRecord.getPathId(), studyRecord.getProcess());
                    }
                    if (cgbjWeekTaskResponse == null || cgbjWeekTaskResponse.getObj() == null) {
                        return cgbjWeekTaskResponse;
                    }
                    // Same subject and flat split as the download step, with the same stamping of
                    // userProductId and courseId.
                    if (cgbjWeekTaskResponse.getObj().isBySubject()) {
                        List<CGBJModule> moduleList = cgbjWeekTaskResponse.getObj().getSubjectList();
                        for (CGBJModule module : moduleList) {
                            if (module.getChildren() != null) {
                                for (CGBJNode child : module.getChildren()) {
                                    child.setUserProductId(userProductId);
                                    child.setCourseId(courseId);
                                    // Only LIVE nodes use the live map; every other type, video or
                                    // not, is looked up in the node map. A node with no matching
                                    // record keeps whatever studyProcess it already had.
                                    if (child.getType() == CourseNodeTypeEnum.LIVE.value) {
                                        if (liveProcesss.containsKey("" + child.getLiveId())) {
                                            child.setStudyProcess(liveProcesss.get("" + child.getLiveId()));
                                        }
                                    } else {
                                        if (nodeProcesss.containsKey("" + child.getNodeId())) {
                                            child.setStudyProcess(nodeProcesss.get("" + child.getNodeId()));
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        for (CGBJNode child : cgbjWeekTaskResponse.getObj().getChildren()) {
                            child.setUserProductId(userProductId);
                            child.setCourseId(courseId);
                            if (child.getType() == CourseNodeTypeEnum.LIVE.value) {
                                if (liveProcesss.containsKey("" + child.getLiveId())) {
                                    child.setStudyProcess(liveProcesss.get("" + child.getLiveId()));
                                }
                            } else {
                                if (nodeProcesss.containsKey("" + child.getNodeId())) {
                                    child.setStudyProcess(nodeProcesss.get("" + child.getNodeId()));
                                }
                            }
                        }
                    }
                }
                return cgbjWeekTaskResponse;
            }
        }).subscribe(new Consumer<CGBJWeekTaskResponse>() {
            @Override
            public void accept(CGBJWeekTaskResponse cgbjWeekTaskResponse) {
                if (cgbjWeekTaskResponse != null) {
                    if (getView() != null) {
                        getView().hideLoading(); // 当有网络缓存被读取回来，就取消网络加载动画，实现的本地数据优先加载
                        // hideLoading runs on the first delivery, so a later server response
                        // arrives without the loader showing again.
                        getView().getWeekDataSuccess(cgbjWeekTaskResponse);
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // Any failure in the chain falls back to a server fetch, whose result is marked
                // and shown as a refresh is; either way loading is hidden.
                getServerWeekTaskData(productId, orderNo, week, new LoadCallback<CGBJWeekTaskResponse>() {
                    @Override
                    public void onLoadSuccess(CGBJWeekTaskResponse cgbjWeekTaskResponse) {
                        if (getView() != null) {
                            getView().hideLoading();
                        }
                        // refushCourseState re-marks this response and also sets the last-studied
                        // flag, which the local chain's steps do not set.
                        refushCourseState(productId, orderNo, week, userProductId, courseId, cgbjWeekTaskResponse);
                    }

                    @Override
                    public void onLoadFail(IxleriaException exception) {
                        if (getView() != null) {
                            getView().hideLoading();
                        }
                    }
                });
            }
        });
    }

    /**
     * 网络获取每周的任务列表的信息
     */
    private void getServerWeekTaskData(final long productId, final String orderNo, final int week, final LoadCallback<CGBJWeekTaskResponse> callback) {
        // sid and the query values go into the map that getRequestMap turns into the request map;
        // productId, orderNo and week are also passed as separate arguments.
        Map<String, String> map = new HashMap<>();
        map.put("sid", AppPrefs.getSid());
        map.put("orderNo", orderNo);
        map.put("productId", "" + productId);
        map.put("week", "" + week);
        Observable<CGBJWeekTaskResponse> observable = apiService.getChuGuoWeekTask(productId, orderNo, week, NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(map));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback<CGBJWeekTaskResponse>() {
            @Override
            public void onRequestPre() {
            }

            @Override
            public void onRequestError(IxleriaException ixleriaException) {
                // Errors go to BaseApplication.dealWithException and loading is hidden, but the
                // callback is not told, so callers get neither onLoadSuccess nor onLoadFail.
                BaseApplication.dealWithException(ixleriaException);
                if (getView() != null) {
                    getView().hideLoading();
                }
            }

            @Override
            public void onRequestComplete() {
            }

            @Override
            public void requestSuccess(CGBJWeekTaskResponse response) {
                // With no view attached, the response is neither cached nor passed to the
                // callback, and the request ends with no further effect.
                if (getView() != null) {
                    if (response != null) {
                        CGBJHomeCacheData cgbjHomeCacheData = new CGBJHomeCacheData();
                        // Caching comes before the callback, so the next local load for the same
                        // product, order and week reads this response.
                        cgbjHomeCacheData.insertCGBJWeekTaskData(productId, orderNo, week, response);
                        if (callback != null) {
                            callback.onLoadSuccess(response);
                        }
                    } else {
                        if (callback != null) {
                            // A null body is reported to the callback as a failure with an empty
                            // message.
                            callback.onLoadFail(new IxleriaException(""));
                        }
                    }
                }
            }
        });
    }

    @Override
    public void refushCourseState(final long productId, final String orderNo, final int week, final long userProductId, final long courseId, final CGBJWeekTaskResponse response) {
        Observable.create(new ObservableOnSubscribe<CGBJWeekTaskResponse>() {
            @Override
            public void subscribe(ObservableEmitter<CGBJWeekTaskResponse> emitter) {
                // Emits the given response once and never completes; a null response emits
                // nothing, so the view is not called.
                if (response != null) {
                    emitter.onNext(response);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) {
                addSubscrebe(disposable);
            }
        }).map(new Function<CGBJWeekTaskResponse, CGBJWeekTaskResponse>() {
            @Override
            public CGBJWeekTaskResponse apply(CGBJWeekTaskResponse cgbjWeekTaskResponse) {
                // Same download marking as in getLocalWeekTaskData, except that the PAUSED rewrite
                // below does not check DownloadQueue.
                DownloadManager mDownloadManager = DownloadManager.getInstance(BaseApplication.getBaseApplication());
                List<IxleriaDownLoadInfo> downLoadInfoList = DownLoadDao.queryByUser(AppPrefs.getUserId(), userProductId, courseId);
                Map<Long, Integer> stateMap = new HashMap<>();
                Map<Long, String> pathMap = new HashMap<>();
                for (IxleriaDownLoadInfo info : downLoadInfoList) {
                    stateMap.put(info.getTaskId(), info.getPriority());
                    pathMap.put(info.getTaskId(), info.getCategory());
                }
                if (cgbjWeekTaskResponse == null || cgbjWeekTaskResponse.getObj() == null) {
                    return cgbjWeekTaskResponse;
                }
                // Both branches mirror the ones in getLocalWeekTaskData and have to change
                // together with them.
                if (cgbjWeekTaskResponse.getObj().isBySubject()) {
                    List<CGBJModule> moduleList = cgbjWeekTaskResponse.getObj().getSubjectList();
                    for (CGBJModule module : moduleList) {
                        if (module.getChildren() != null) {
                            for (CGBJNode child : module.getChildren()) {
                                child.setUserProductId(userProductId);
                                child.setCourseId(courseId);
                                Integer state = -1;
                                if (child.getType() == CourseNodeTypeEnum.LIVE.value) {
                                    DownloadTask task = new DownloadTask((int) child.getLiveId(), String.valueOf(child.getConsumerType()),
                                            (int) child.getGroupId(), userProductId, 0, 0, 1013, child.getName());
                                    task = mDownloadManager.queryTask(task);
                                    if (task != null) {
                                        child.downLoadState = task.getDownStatus();
                                    }
                                } else if (child.getType() == CourseNodeTypeEnum.VIDEO.value) {
                                    state = stateMap.get(child.getNodeId());
                                    child.downLoadState = state == null ? -1 : state;
                                    String path = pathMap.get(child.getNodeId());
                                    child.downloadRootPath = path == null ? "" : path;
                                    // Only the DAO is checked here, so a STARTED or WAIT video
                                    // shows as PAUSED even while DownloadQueue still holds tasks.
                                    if (!DownLoadDao.isDownloading()) {
                                        if ((child.downLoadState == DownLoadTaskState.STARTED.code
                                                || child.downLoadState == DownLoadTaskState.WAIT.code)) {
                                            child.downLoadState = DownLoadTaskState.PAUSED.code;
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    for (CGBJNode child : cgbjWeekTaskResponse.getObj().getChildren()) {
                        child.setUserProductId(userProductId);
                        child.setCourseId(courseId);
                        Integer state = -1;
                        if (child.getType() == CourseNodeTypeEnum.LIVE.value) {
                            DownloadTask task = new DownloadTask((int) child.getLiveId(), String.valueOf(child.getConsumerType()),
                                    (int) child.getGroupId(), userProductId, 0, 0, 1013, child.getName());
                            task = mDownloadManager.queryTask(task);
                            if (task != null) {
                                child.downLoadState = task.getDownStatus();
                            }
                        } else if (child.getType() == CourseNodeTypeEnum.VIDEO.value) {
                            state = stateMap.get(child.getNodeId());
                            child.downLoadState = state == null ? -1 : state;
                            String path = pathMap.get(child.getNodeId());
                            child.downloadRootPath = path == null ? "" : path;
                            if (!DownLoadDao.isDownloading()) {
                                if ((child.downLoadState == DownLoadTaskState.STARTED.code
                                        || child.downLoadState == DownLoadTaskState.WAIT.code)) {
                                    child.downLoadState = DownLoadTaskState.PAUSED.code;
                                }
                            }
                        }
                    }
                }
                return cgbjWeekTaskResponse;
            }
        }).map(new Function<CGBJWeekTaskResponse, CGBJWeekTaskResponse>() {
            @Override
            public CGBJWeekTaskResponse apply(CGBJWeekTaskResponse cgbjWeekTaskResponse) {
                // Same progress step as in getLocalWeekTaskData: live records match by liveId,
                // node records by pathId against nodeId, and only nodes with a record are updated.
                List<StudyRecord_Live> liveStudyRecords = new StudyRecordDataSource_Live().queryStudyRecord(AppPrefs.getUserId(), userProductId);
                if (cgbjWeekTaskResponse == null || cgbjWeekTaskResponse.getObj() == null) {
                    return cgbjWeekTaskResponse;
                }
                List<StudyRecord> nodeStudyRecords = new StudyRecordDataSource().queryStudyRecord(AppPrefs.getUserId(), userProductId, cgbjWeekTaskResponse.getObj().getCourseId());
                if (liveStudyRecords.size() > 0 || nodeStudyRecords.size() > 0) {
                    HashMap<String, String> liveProcesss = new HashMap<>();
                    HashMap<String, String> nodeProcesss = new HashMap<>();
                    for (StudyRecord_Live studyRecord_live : liveStudyRecords) {
                        liveProcesss.put("" + studyRecord_live.getLiveId(), studyRecord_live.getProcess());
                    }
                    for (StudyRecord studyRecord : nodeStudyRecords) {
                        nodeProcesss.put("" + studyRecord.getPathId(), studyRecord.getProcess());
                    }
                    if (cgbjWeekTaskResponse == null || cgbjWeekTaskResponse.getObj() == null) {
                        return cgbjWeekTaskResponse;
                    }
                    if (cgbjWeekTaskResponse.getObj().isBySubject()) {
                        List<CGBJModule> moduleList = cgbjWeekTaskResponse.getObj().getSubjectList();
                        for (CGBJModule module : moduleList) {
                            if (module.getChildren() != null) {
                                for (CGBJNode child : module.getChildren()) {
                                    child.setUserProductId(userProductId);
                                    child.setCourseId(courseId);
                                    if (child.getType() == CourseNodeTypeEnum.LIVE.value) {
                                        if (liveProcesss.containsKey("" + child.getLiveId())) {
                                            child.setStudyProcess(liveProcesss.get("" + child.getLiveId()));
                                        }
                                    } else {
                                        if (nodeProcesss.containsKey("" + child.getNodeId())) {
                                            child.setStudyProcess(nodeProcesss.get("" + child.getNodeId()));
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        for (CGBJNode child : cgbjWeekTaskResponse.getObj().getChildren()) {
                            child.setUserProductId(userProductId);
                            child.setCourseId(courseId);
                            if (child.getType() == CourseNodeTypeEnum.LIVE.value) {
                                if (liveProcesss.containsKey("" + child.getLiveId())) {
                                    child.setStudyProcess(liveProcesss.get("" + child.getLiveId()));
                                }
                            } else {
                                if (nodeProcesss.containsKey("" + child.getNodeId())) {
                                    child.setStudyProcess(nodeProcesss.get("" + child.getNodeId()));
                                }
                            }
                        }
                    }
                }
                return cgbjWeekTaskResponse;
            }
        }).map(new Function<CGBJWeekTaskResponse, CGBJWeekTaskResponse>() {
            @Override
            public CGBJWeekTaskResponse apply(CGBJWeekTaskResponse cgbjWeekTaskResponse) {
                // The node id argument is 0L; the value from queryLastLearing is then compared
                // with each node's getNodeId.
                LastLearningCGBJ lastLearningCGBJ = new LastLearningCGBJ(AppPrefs.getUserId(), productId, courseId, week, 0L);
                long lastLearningId = lastLearningCGBJ.queryLastLearing();
                // Example with lastLearningId 42: node 42 with lastStudy false becomes true, node
                // 7 with true becomes false, and a node whose lastStudy is null is left alone. A
                // result of 0 or less leaves every flag as the server sent it.
                if (lastLearningId > 0) {
                    if (cgbjWeekTaskResponse == null || cgbjWeekTaskResponse.getObj() == null) {
                        return cgbjWeekTaskResponse;
                    }
                    if (cgbjWeekTaskResponse.getObj().isBySubject()) {
                        List<CGBJModule> moduleList = cgbjWeekTaskResponse.getObj().getSubjectList();
                        for (CGBJModule module : moduleList) {
                            if (module.getChildren() != null) {
                                for (CGBJNode child : module.getChildren()) {
                                    // A node whose lastStudy is null never gets a flag, even when
                                    // its id matches.
                                    if (child.getLastStudy() != null) {
                                        if (child.getNodeId() == lastLearningId) {
                                            child.setLastStudy(true);
                                        } else {
                                            if (child.getLastStudy()) {
                                                child.setLastStudy(false);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // The flat list follows the same rule as the subject branch.
                        for (CGBJNode child : cgbjWeekTaskResponse.getObj().getChildren()) {
                            if (child.getLastStudy() != null) {
                                if (child.getNodeId() == lastLearningId) {
                                    child.setLastStudy(true);
                                } else {
                                    if (child.getLastStudy()) {
                                        child.setLastStudy(false);
                                    }
                                }
                            }
                        }
                    }
                }
                return cgbjWeekTaskResponse;
            }
        }).subscribe(new Consumer<CGBJWeekTaskResponse>() {
            @Override
            public void accept(CGBJWeekTaskResponse cgbjWeekTaskResponse) {
                if (cgbjWeekTaskResponse != null) {
                    if (getView() != null) {
                        // This path does not hide loading; the fallback in getLocalWeekTaskData
                        // hides it before calling refushCourseState.
                        getView().getWeekDataSuccess(cgbjWeekTaskResponse);
                    }
                }
            }
        }, new Consumer<Throwable>() {
            // Errors in this chain, such as a null child list, are dropped and the view is not
            // called.
            @Override
            public void accept(Throwable throwable) {
            }
        });
    }

    /**
     * 获取直播参数
     */
    @Override
    public void getLivePlayParam(final long consumerType, final long liveId, final int playType, final int clickPosition, final CGBJNode mNode,
                                 final long userProductId, final long productId, final long productLine, final long courseId, final long seasonId, final String orderNo) {
        // The request is made only while a view is attached, and mNode must be non-null because
        // its group id is sent.
        if (getView() != null) {
            getView().showLoading();
            Map<String, String> map = new HashMap<>();
            map.put("sid", AppPrefs.getSid());
            map.put("consumerType", String.valueOf(consumerType));
            map.put("courseId", "" + courseId);
            map.put("liveId", "" + liveId);
            // The live group id comes from the clicked node, not from a separate argument.
            map.put("liveGroupId", "" + mNode.getGroupId());
            map.put("orderNo", orderNo);
            map.put("productId", "" + productId);
            map.put("productLine", "" + productLine);
            map.put("seasonId", "" + seasonId);
            map.put("userType", "1");
            // getRequestMap turns the parameter map into the final request map, which is all the
            // live parameter call receives.
            Observable<LiveParam> observable = commonApiService.getLiveParams(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(map));
            NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback<LiveParam>() {
                @Override
                public void onRequestPre() {
                }

                @Override
                public void onRequestError(IxleriaException ixleriaException) {
                    // Loading is hidden and the error handled only if the view is still attached.
                    if (getView() != null) {
                        getView().hideLoading();
                        BaseApplication.dealWithException(ixleriaException);
                    }
                }

                @Override
                public void onRequestComplete() {
                }

                @Override
                public void requestSuccess(LiveParam liveParam) {
                    // A response that arrives after the view is gone is dropped: no loader change
                    // and no play event.
                    if (getView() != null) {
                        getView().hideLoading();
                        // The play event carries the LiveParam as obj, liveId as arg and the
                        // clicked node as extra. The tag is playType followed by "_-1", for example 2 gives
                        // "2_-1".
                        EventMessage eventMessage = EventMessage.obtain(getView());
                        eventMessage.what = 10041; // 播放直播
                        eventMessage.obj = liveParam;
                        eventMessage.tag = playType + "_-1";
                        eventMessage.arg = liveId;
                        eventMessage.extra = mNode;
                        eventMessage.send();
                    }
                }
            });
        }
    }
}
