/*
 * Implements the week-task download presenter by running each action inside an RxJava Observable
 * that does storage and queue work on a background scheduler and delivers its result on the
 * Android main thread. Bulk starts walk a module tree or a flat node list and keep only live and
 * video nodes. They skip live nodes the DownloadManager already has and video nodes DownLoadDao
 * already stores. Live nodes go onto the shared DownloadQueue as DownloadTask objects, and video
 * nodes as stored IxleriaDownLoadInfo rows. Single-node start, pause and remove rebuild an
 * IxleriaDownLoadInfo from the node and act on DownLoadDao and, for start and pause, the queue.
 * Every subscription's Disposable goes to addSubscrebe, and finished bulk starts and removals
 * report back through EventMessage codes 10020 and 10008.
 */
package com.ixleria.android.chuguobj.weektask.download;

import com.download.DownloadManager;
import com.download.DownloadTask;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.DownloadQueue;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.CourseNodeTypeEnum;
import com.ixleria.android.model.entry.CGBJModule;
import com.ixleria.android.model.entry.CGBJNode;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.LiveStatusUtils;
import com.ixleria.android.utils.PlayUrlBuilder;
import com.ixleria.android.utils.download.DownLoadDao;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 周任务-下载presenter
 */

public class WeekCGBJDownloadPresenterImpl extends AbsCGBJDownloadPresenter {

    /**
     * Queues every eligible live or video node found among the modules' children. The lookups of
     * existing work use only the first module's user product id and course id, so the whole list
     * is treated as one product and course. Modules with null children and null nodes are skipped.
     * On a null or empty list nothing is emitted and no event is sent.
     */
    @Override
    public void startDownloadSubjectAll(final List<CGBJModule> modules) {

        // Subscription starts right away: this block runs on a computation thread, and the emitted
        // value is observed on the main thread, where the view event is posted.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                if (modules != null && modules.size() != 0) {
                    DownloadManager downloadManager = DownloadManager.getInstance(IxleriaApp.getInstance());

                    // 已加入下载的直播任务
                    List<DownloadTask> downloadTasks = downloadManager.getTasksSince(modules.get(0).getUserProductId());
                    // Live ids are kept as strings, and nodes are matched through the same string
                    // conversion, so a live id of 42 from a task and 42 from a node compare equal
                    // whatever their boxed numeric types are.
                    List<String> downloadTaskIds = new ArrayList<>();
                    if (null != downloadTasks) {
                        for (DownloadTask downloadTask : downloadTasks) {
                            downloadTaskIds.add(downloadTask.getLiveId() + "");
                        }
                    }
                    // Holds the task ids of rows DownLoadDao already has for this user, product
                    // and course; a video node whose node id appears here is not queued again.
                    List<Long> downloadSuccessIds = new ArrayList<>();
                    List<IxleriaDownLoadInfo> dbTask = DownLoadDao.queryDownloads(AppPrefs.getUserId(), modules.get(0).getUserProductId(), modules.get(0).getCourseId());
                    Map<Long, IxleriaDownLoadInfo> downLoadInfoMap = new HashMap<>();
                    for (IxleriaDownLoadInfo storedInfo : dbTask) {
                        downLoadInfoMap.put(storedInfo.getTaskId(), storedInfo);
                        downloadSuccessIds.add(storedInfo.getTaskId());
                    }
                    // One timestamp serves every play URL built in this pass.
                    long timestamp = System.currentTimeMillis();
                    for (CGBJModule module : modules) {
                        if (module.getChildren() == null) {
                            continue;
                        }
                        for (CGBJNode node : module.getChildren()) {
                            if (null == node)
                                continue;
                            // Only live and video nodes are downloadable here; any other type is
                            // passed over.
                            if (node.getType() != CourseNodeTypeEnum.LIVE.value && node.getType() != CourseNodeTypeEnum.VIDEO.value) {
                                continue;
                            }
                            if (node.getType() == CourseNodeTypeEnum.LIVE.value) {
                                // A live node whose live id is already among the manager's tasks
                                // is not enqueued a second time.
                                if (downloadTaskIds.contains(node.getLiveId() + "")) {
                                    continue;
                                }
                                int status = LiveStatusUtils.getLiveStatus(Long.valueOf(node.getStartTime()), Long.valueOf(node.getEndTime()), node.isSupportReplay());
                                // Only a live node for which getLiveStatus returns 3 is turned
                                // into a task; every other status skips it.
                                if (status != 3)
                                    continue;
                                // The node is converted to a DownloadTask, prepared by
                                // LiveStatusUtils and only then handed to the shared queue.
                                DownloadTask downloadTask = LiveStatusUtils.toDownloadTask(node);
                                LiveStatusUtils.prepareTask(downloadTask);
                                DownloadQueue.getInstance().enqueue(downloadTask);
                            } else {
                                if (downloadSuccessIds.contains(node.getNodeId())) {
                                    continue;
                                }
                                String url = PlayUrlBuilder.buildPlayUrl(timestamp, node.getCourseId(), node.getNodeId(), node.getItemId().intValue(), node.getHlsType(), 0, false, false);
                                // When no play URL can be built, the node is skipped before any
                                // row is written.
                                if (null == url) continue;
                                IxleriaDownLoadProductType ixleriaDownLoadProductType = IxleriaDownLoadProductType.CHUGUOBANJIAO;
                                IxleriaDownLoadInfo downLoadInfo = new IxleriaDownLoadInfo(AppPrefs.getUserId(), node.getUserProductId(), node.getCourseId(),
                                        node.getLearningSubjectId(), node.getNodeId(), node.getItemId().intValue(), node.getName(), url, AppPrefs.getDownloadRootPath(), node.getVideoSize(), ixleriaDownLoadProductType);
                                // The row is stored through DownLoadDao before the same info
                                // object is put on the queue.
                                DownLoadDao.insert(downLoadInfo);

                                DownloadQueue.getInstance().enqueue(downLoadInfo);
                            }

                        }
                    }
                    // A single true is emitted only after the whole tree has been walked;
                    // onComplete is never called, so the subscriber sees at most one item.
                    if (e != null && !e.isDisposed()) {
                        e.onNext(true);
                    }
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<io.reactivex.disposables.Disposable>() {
                    @Override
                    public void accept(io.reactivex.disposables.Disposable disposable) throws Exception {
                        // Each subscription's Disposable is handed to the base presenter's
                        // addSubscrebe as soon as it is created.
                        addSubscrebe(disposable);
                    }
                })
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {

                        // Posts event 10020 to the current view once the bulk pass has finished.
                        EventMessage result = EventMessage.create(getView());
                        result.what = 10020;
                        result.send();
                    }
                });
    }

    /**
     * Same flow as startDownloadSubjectAll for a flat node list: lookups use the first node's user
     * product id and course id, null nodes are skipped, and a null or empty list emits nothing.
     * Here the live status is tested before the duplicate check, which leaves the outcome
     * unchanged because a node must pass both.
     */
    @Override
    public void startDownloadCourseAll(final List<CGBJNode> nodes) {

        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                if (nodes != null && nodes.size() != 0) {
                    DownloadManager downloadManager = DownloadManager.getInstance(IxleriaApp.getInstance());
                    // 已加入下载的直播任务
                    List<DownloadTask> downloadTasks = downloadManager.getTasksSince(nodes.get(0).getUserProductId());
                    List<String> downloadTaskIds = new ArrayList<>();
                    if (null != downloadTasks) {
                        for (DownloadTask downloadTask : downloadTasks) {
                            downloadTaskIds.add(downloadTask.getLiveId() + "");
                        }
                    }
                    List<Long> downloadSuccessIds = new ArrayList<>();
                    List<IxleriaDownLoadInfo> dbTask = DownLoadDao.queryDownloads(AppPrefs.getUserId(), nodes.get(0).getUserProductId(), nodes.get(0).getCourseId());
                    for (IxleriaDownLoadInfo storedInfo : dbTask) {
                        downloadSuccessIds.add(storedInfo.getTaskId());
                    }
                    long timestamp = System.currentTimeMillis();
                    for (CGBJNode node : nodes) {
                        if (null == node)
                            continue;
                        if (node.getType() != CourseNodeTypeEnum.LIVE.value && node.getType() != CourseNodeTypeEnum.VIDEO.value) {
                            continue;
                        }
                        if (node.getType() == CourseNodeTypeEnum.LIVE.value) {
                            int status = LiveStatusUtils.getLiveStatus(Long.valueOf(node.getStartTime()), Long.valueOf(node.getEndTime()), node.isSupportReplay());
                            if (status != 3)
                                continue;
                            if (downloadTaskIds.contains(node.getLiveId() + "")) {
                                continue;
                            }
                            DownloadTask downloadTask = LiveStatusUtils.toDownloadTask(node);
                            LiveStatusUtils.prepareTask(downloadTask);
                            DownloadQueue.getInstance().enqueue(downloadTask);
                        } else {
                            if (downloadSuccessIds.contains(node.getNodeId())) {
                                continue;
                            }
                            // As in the module walk, the single pass timestamp is reused for every
                            // URL.
                            String url = PlayUrlBuilder.buildPlayUrl(timestamp, node.getCourseId(), node.getNodeId(), node.getItemId().intValue(), node.getHlsType(), 0, false, false);
                            if (null == url) continue;
                            IxleriaDownLoadProductType ixleriaDownLoadProductType = IxleriaDownLoadProductType.CHUGUOBANJIAO;
                            IxleriaDownLoadInfo downLoadInfo = new IxleriaDownLoadInfo(AppPrefs.getUserId(), node.getUserProductId(), node.getCourseId(),
                                    node.getLearningSubjectId(), node.getNodeId(), node.getItemId().intValue(), node.getName(), url, AppPrefs.getDownloadRootPath(), node.getVideoSize(), ixleriaDownLoadProductType);
                            // The row is stored before the info is enqueued, in the same order as
                            // the module-wide start.
                            DownLoadDao.insert(downLoadInfo);
                            DownloadQueue.getInstance().enqueue(downLoadInfo);
                        }

                    }
                    if (e != null && !e.isDisposed()) {
                        e.onNext(true);
                    }
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<io.reactivex.disposables.Disposable>() {
                    @Override
                    public void accept(io.reactivex.disposables.Disposable disposable) throws Exception {
                        addSubscrebe(disposable);
                    }
                })
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {

                        // Uses the same 10020 code as startDownloadSubjectAll.
                        EventMessage result = EventMessage.create(getView());
                        result.what = 10020;
                        result.send();
                    }
                });
    }

    /**
     * Starts one video node without checking its type or any existing download. A non-positive
     * item id stops here with a toast, on the caller's thread, before any background work begins.
     */
    @Override
    public void startDownload(final CGBJNode node) {
        if (node.getItemId().intValue() <= 0) {
            BaseApplication.toast(R.string.videoId_is_null);
            return;
        }

        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {

                // The URL uses the current time; a null URL ends the block without emitting, so
                // nothing is stored or queued.
                String url = PlayUrlBuilder.buildPlayUrl(System.currentTimeMillis(), node.getCourseId(), node.getNodeId(), node.getItemId().intValue(), node.getHlsType(), 0, false, false);
                if (null == url)
                    return;
                IxleriaDownLoadProductType ixleriaDownLoadProductType = IxleriaDownLoadProductType.CHUGUOBANJIAO;
                // The info combines node fields, the new URL, the current user id and the download
                // root path, always with the CHUGUOBANJIAO product type.
                IxleriaDownLoadInfo downLoadInfo = new IxleriaDownLoadInfo(AppPrefs.getUserId(), node.getUserProductId(), node.getCourseId(),
                        node.getLearningSubjectId(), node.getNodeId(), node.getItemId().intValue(), node.getName(), url, AppPrefs.getDownloadRootPath(), node.getVideoSize(), ixleriaDownLoadProductType);

                // The matching stored row is deleted first; the fresh info is then inserted
                // through insertAll as a one-element list and enqueued.
                DownLoadDao.delete(downLoadInfo);

                List<IxleriaDownLoadInfo> downLoadInfos = new ArrayList<>();
                downLoadInfos.add(downLoadInfo);
                DownLoadDao.insertAll(downLoadInfos, ixleriaDownLoadProductType);
                DownloadQueue.getInstance().enqueue(downLoadInfo);

                if (e != null && !e.isDisposed()) {
                    e.onNext(true);
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<io.reactivex.disposables.Disposable>() {
                    @Override
                    public void accept(io.reactivex.disposables.Disposable disposable) throws Exception {
                        addSubscrebe(disposable);
                    }
                })
                .subscribe(new Consumer<Boolean>() {
                    // No view update follows a single start.
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                    }
                });
    }

    /**
     * Rebuilds the node's info with a fresh play URL, records it as paused through DownLoadDao,
     * then passes it to the queue. A null URL ends the block early. The block never emits, so the
     * subscriber below never runs.
     */
    @Override
    public void pauseDownLoad(final CGBJNode node) {

        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {

                String url = PlayUrlBuilder.buildPlayUrl(System.currentTimeMillis(), node.getCourseId(), node.getNodeId(), node.getItemId().intValue(), node.getHlsType(), 0, false, false);
                if (null == url)
                    return;
                IxleriaDownLoadProductType ixleriaDownLoadProductType = IxleriaDownLoadProductType.CHUGUOBANJIAO;
                IxleriaDownLoadInfo downLoadInfo = new IxleriaDownLoadInfo(AppPrefs.getUserId(), node.getUserProductId(), node.getCourseId(),
                        node.getLearningSubjectId(), node.getNodeId(), node.getItemId().intValue(), node.getName(), url, AppPrefs.getDownloadRootPath(), node.getVideoSize(), ixleriaDownLoadProductType);

                DownLoadDao.pause(downLoadInfo);

                DownloadQueue.getInstance().enqueue(downLoadInfo);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<io.reactivex.disposables.Disposable>() {
                    @Override
                    public void accept(io.reactivex.disposables.Disposable disposable) throws Exception {
                        addSubscrebe(disposable);
                    }
                })
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                    }
                });

    }

    /**
     * Deletes the node's stored download row on an io thread. Then, on the main thread, it hides
     * the view's loading state and shows a success toast when a view is attached. Event 10008
     * carrying the node is sent whether or not a view is attached.
     */
    @Override
    public void removeDownLoad(final CGBJNode node) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {

                // No play URL is built for removal. The course id field is set again before
                // the delete runs.
                IxleriaDownLoadInfo downLoadInfo = new IxleriaDownLoadInfo(AppPrefs.getUserId(), node.getUserProductId(), node.getCourseId(),
                        node.getLearningSubjectId(), node.getNodeId(), node.getItemId().intValue(), node.getName(), "", AppPrefs.getDownloadRootPath(), node.getVideoSize(), IxleriaDownLoadProductType.CHUGUOBANJIAO);
                downLoadInfo.setCompletedSize(node.getCourseId());

                DownLoadDao.delete(downLoadInfo);

                // Emitting true is what lets the main-thread callback below run.
                if (e != null && !e.isDisposed()) {
                    e.onNext(true);
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<io.reactivex.disposables.Disposable>() {
                    @Override
                    public void accept(io.reactivex.disposables.Disposable disposable) throws Exception {
                        addSubscrebe(disposable);
                    }
                })
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (getView() != null) {
                            getView().hideLoading();
                            getView().toast(getView().getContext().getString(R.string.del_success));
                        }
                        EventMessage result = EventMessage.create(getView());
                        result.what = 10008;
                        result.obj = node;
                        result.send();

                    }
                });
    }
}
