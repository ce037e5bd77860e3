/*
 * Loads and prepares ChuGuo course data for the batch download screens and queues chosen videos
 * for download. Each public method builds an RxJava chain that works off the main thread and
 * registers its disposable through addSubscrebe; results reach the attached view on the main
 * thread as an EventMessage (code 10002 for modules, 10013 for nodes). loadCourses reads a cached
 * course and drops modules without videos. loadNodes builds the node tree, copies stored download
 * records onto the nodes and prunes it with pruneNodes. downLoadNodes stores and enqueues one
 * download per usable video node.
 */
package com.ixleria.android.chuguo.batchdownload.node;

import com.ixleria.android.DownloadQueue;
import com.ixleria.android.batchdownload.CourseDownLoadPresenter;
import com.ixleria.android.chuguo.data.ChuGuoCourseFetchTask;
import com.ixleria.android.chuguo.data.ChuGuoNodeManager;
import com.ixleria.android.chuguo.model.ChuGuoCourseResponse;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.CourseNodeTypeEnum;
import com.ixleria.android.model.SelectModel;
import com.ixleria.android.model.entry.ChuGuoModule;
import com.ixleria.android.model.entry.ChuGuoNode;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.PlayUrlBuilder;
import com.ixleria.android.utils.download.DownLoadDao;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ChuGuoNodePresenter extends CourseDownLoadPresenter<ChuGuoModule, ChuGuoNode> {
    @Override
    public void loadCourses(ChuGuoModule course) {
        getView().showLoading();
        Observable.create(new ObservableOnSubscribe<List<ChuGuoModule>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<ChuGuoModule>> e) throws Exception {
                List<ChuGuoModule> modules = new ArrayList<>();
                ChuGuoCourseFetchTask task = new ChuGuoCourseFetchTask(AppPrefs.getUserId(), course.getUserProductId());
                ChuGuoCourseResponse response = task.loadCachedCourse();
                if (response != null && response.getObj() != null && response.getObj().getModules() != null) {
                    modules = response.getObj().getModules();
                }
                if (e != null && !e.isDisposed()) {
                    e.onNext(modules);
                }
            }
        }).map(new Function<List<ChuGuoModule>, List<ChuGuoModule>>() {
            @Override
            public List<ChuGuoModule> apply(@NonNull List<ChuGuoModule> modules) throws Exception {
                prepareModules(modules);
                return modules;
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        addSubscrebe(disposable);
                    }
                }).subscribe(new Consumer<List<ChuGuoModule>>() {
            @Override
            public void accept(@NonNull List<ChuGuoModule> modules) throws Exception {
                // The loading indicator shown at the start is hidden before the modules are posted
                // to the view.
                getView().hideLoading();

                EventMessage msg = EventMessage.obtain(getView());
                msg.what = 10002;
                msg.obj = modules;
                msg.send();
            }
        });
    }

    /**
     * Works in two passes. First, each module with nodes gets a fresh SelectModel whose allCount
     * is its video count; then modules whose allCount is zero are removed in place. A module with
     * null or empty nodes keeps whatever selectModel it already had, and that value decides its
     * removal. Example: modules with 3 and 0 videos leave only the first.
     */
    private void prepareModules(List<ChuGuoModule> modules) {
        for (ChuGuoModule ut : modules) {
            if (ut.getNodes() == null || ut.getNodes().size() == 0) {
                continue;
            }

            SelectModel selectModel = new SelectModel();
            selectModel.allCount = countVideos(ut.getNodes());
            ut.selectModel = selectModel;
        }

        // Removal goes through the iterator so the list can shrink while it is walked.
        Iterator<ChuGuoModule> itUt = modules.iterator();
        while (itUt.hasNext()) {
            ChuGuoModule ut = itUt.next();

            if (ut.selectModel.allCount == 0) {
                itUt.remove();
            }
        }
    }

    /**
     * Counts VIDEO-type nodes at any depth with a breadth-first walk over a queue seeded with the
     * top-level nodes. Nodes of other types are not counted, but their children are still visited.
     * Example: one section holding two videos and a subsection with one video gives 3. Null or
     * empty input gives 0.
     */
    private int countVideos(List<ChuGuoNode> nodes) {
        int videoCount = 0;

        if (nodes==null||nodes.size()==0) {
            return videoCount;
        }

        LinkedList<ChuGuoNode> toQuery = new LinkedList<>();
        for (ChuGuoNode node : nodes) {
            toQuery.add(node);
        }

        while (!toQuery.isEmpty()) {
            ChuGuoNode node = toQuery.removeFirst();
            if (node.getType() == CourseNodeTypeEnum.VIDEO.value) {
                videoCount++;
            }

            List<ChuGuoNode> children = node.getChildren();
            if (children == null || children.size() == 0) {
                continue;
            }

            for (ChuGuoNode child : children) {
                toQuery.add(child);
            }
        }

        return videoCount;
    }

    /**
     * The work happens inside subscribe on an io thread. No value is emitted, so the stored and
     * queued downloads are the call's whole effect.
     */
    @Override
    public void downLoadNodes(List<ChuGuoNode> nodes, boolean isFree) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> e) throws Exception {
                // One timestamp is taken for the whole batch, so every play URL built in this call
                // shares the same begin time.
                long beginTime = System.currentTimeMillis();
                for (ChuGuoNode node : nodes) {
                    // Null entries, non-video nodes and nodes with a video id of zero or less are
                    // skipped; a node whose play URL comes back null is skipped as well.
                    if (node == null || node.getType() != CourseNodeTypeEnum.VIDEO.value || node.getVideoID() <= 0) {
                        continue;
                    }

                    String playUrl = PlayUrlBuilder.buildPlayUrl(beginTime, node.getCourseId(), node.getNodeId(), node.getVideoID(), node.getHlsType(), node.getIsFree(), node.isRecommend(), false);
                    if (playUrl != null) {
                        IxleriaDownLoadInfo downLoadInfo = new IxleriaDownLoadInfo(AppPrefs.getUserId(),
                                node.getUserProductId(),
                                node.getCourseId(),
                                node.getNodeId(),
                                node.getVideoID(),
                                node.getName(),
                                playUrl,
                                AppPrefs.getDownloadRootPath(),
                                node.getVideoSize(),
                                IxleriaDownLoadProductType.CHUGUO);
                        // Recommended nodes get one retry; all others get none.
                        downLoadInfo.setRetryCount(node.isRecommend() ? 1 : 0);
                        // The record is stored through DownLoadDao before the same info object is
                        // handed to the download queue.
                        DownLoadDao.insert(downLoadInfo);
                        DownloadQueue.getInstance().enqueue(downLoadInfo);
                    }
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        addSubscrebe(disposable);
                    }
                }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean aBoolean) throws Exception {

            }
        });
    }

    @Override


    public void loadNodes(ChuGuoModule course) {
        Observable.create(new ObservableOnSubscribe<List<ChuGuoNode>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<ChuGuoNode>> e) throws Exception {
                // Nodes come from ChuGuoNodeManager.loadNodes for the course and are linked into
                // parent/child form before download records are matched.
                ChuGuoNodeManager nodeManager = new ChuGuoNodeManager(course.getUserId(), course.getUserProductId(), course.getCourseId(),course.getModuleId(),course.getLearningSubjectId());
                List<ChuGuoNode> nodes = nodeManager.linkParentChildren(nodeManager.loadNodes(course.getCourseId()));

                List<IxleriaDownLoadInfo> downLoads = DownLoadDao.queryByCourse(course.getUserId(),
                        course.getUserProductId(), course.getCourseId());
                // Each node takes getPriority() from the first stored record whose task id equals
                // its node id; a node without a record keeps its existing downLoadState. The match
                // is a nested scan, so its cost grows with nodes times records.
                for (ChuGuoNode node : nodes) {
                    for (IxleriaDownLoadInfo downLoad : downLoads) {
                        if (node.getNodeId() == downLoad.getTaskId()) {
                            node.downLoadState = downLoad.getPriority();
                            break;
                        }
                    }
                }

                // Pruning needs the download states set above, because it marks sections complete
                // from their children's states.
                pruneNodes(nodes);

                if (e != null) {
                    e.onNext(nodes);
                }
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        addSubscrebe(disposable);
                    }
                }).subscribe(new Consumer<List<ChuGuoNode>>() {
            @Override
            public void accept(@NonNull List<ChuGuoNode> nodes) throws Exception {
                postNodes(nodes);
            }

            private void postNodes(List<ChuGuoNode> nodes) {
                EventMessage msg = EventMessage.obtain(getView());
                msg.what = 10013;
                msg.obj = nodes;
                msg.send();
            }
        });
    }

    /**
     * Trims the flat node list and the parent/child links in three passes. It removes every node
     * that is neither VIDEO nor JIEDIAN, then removes JIEDIAN nodes left with no children, then
     * marks a JIEDIAN complete when all its remaining children have a non-negative download state.
     * Each removed node is also taken out of its parent's children, so the list and the tree stay
     * in step. The list is reversed for the last two passes and put back at the end.
     */
    protected void pruneNodes(List<ChuGuoNode> nodes) {
        if (nodes == null) {
            return;
        }

        Iterator<ChuGuoNode> itNode = nodes.iterator();
        while (itNode.hasNext()) {
            ChuGuoNode node = itNode.next();
            if (node.getType() == CourseNodeTypeEnum.VIDEO.value || node.getType() == CourseNodeTypeEnum.JIEDIAN.value) {
                continue;
            }

            if (node.getParent() != null && node.getParent().getChildren() != null) {
                node.getParent().getChildren().remove(node);
            }
            itNode.remove();
        }

        // Walk from the deepest nodes up so that emptied sections also empty their parents
        Collections.reverse(nodes);

        itNode = nodes.iterator();
        while (itNode.hasNext()) {
            ChuGuoNode node = itNode.next();
            if (node.getType() != CourseNodeTypeEnum.JIEDIAN.value) {
                continue;
            }

            // The list is reversed here, so a subsection is checked before its section. Removing
            // an empty subsection also removes it from the section's children, so the section can
            // be found empty later in this same pass. Example: section S holding only section T
            // with no videos loses T first, then S itself.
            if (node.getChildren() == null || node.getChildren().size() == 0) {
                if (node.getParent() != null) {
                    node.getParent().getChildren().remove(node);
                }
                itNode.remove();
            }
        }

        // The order is still reversed, so inner sections are marked COMPLETE before outer ones
        // read their state. A section whose children all have non-negative states, completed
        // subsections included, becomes complete too.
        for (ChuGuoNode node : nodes) {
            if (node.getType() != CourseNodeTypeEnum.JIEDIAN.value) {
                continue;
            }

            if (node.getChildren() == null) {
                continue;
            }

            if (isAllDownloaded(node.getChildren())) {
                node.downLoadState = DownLoadTaskState.COMPLETE.code;
            }
        }

        // The second reverse puts the surviving nodes back in their original order.
        Collections.reverse(nodes);
    }

    /**
     * Returns false if any child has a negative download state and true otherwise, including for
     * an empty list.
     */
    private boolean isAllDownloaded(List<ChuGuoNode> children) {
        boolean allDownloaded = true;
        for (ChuGuoNode node : children) {
            if (node.downLoadState < 0) {
                allDownloaded = false;
            }
        }

        return allDownloaded;
    }
}
